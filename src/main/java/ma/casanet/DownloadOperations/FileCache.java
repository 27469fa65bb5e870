package ma.casanet.DownloadOperations;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

/**
 * The app's one file cache: a copy of each downloaded document under the app's cache dir, keyed
 * by its URL string.
 */
public class FileCache {

	private static FileCache fileCache;
	private final File dir;

	private FileCache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	/**
	 * With a context, the cache in that app's cache dir; with null, the one already made (or null).
	 */
	public static synchronized FileCache getFileCache(Context context) {
		if (context != null) {
			File dir = new File(context.getCacheDir(), "files");
			if (fileCache == null || !fileCache.dir.equals(dir))
				fileCache = new FileCache(dir);
		}
		return fileCache;
	}

	private File file(String key) throws IOException {
		return new File(dir, URLEncoder.encode(key, "UTF-8"));
	}

	public InputStream get(String key) throws IOException {
		File file = file(key);
		return file.exists() ? new FileInputStream(file) : null;
	}

	public void put(String key, InputStream input) throws IOException {
		File tmp = File.createTempFile("put", null, dir);
		OutputStream out = new FileOutputStream(tmp);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = input.read(buffer)) != -1)
				out.write(buffer, 0, n);
		} finally {
			out.close();
			input.close();
		}
		if (!tmp.renameTo(file(key))) {
			tmp.delete();
			throw new IOException("cannot store " + key);
		}
	}

	public void delete(String key) throws IOException {
		file(key).delete();
	}
}
