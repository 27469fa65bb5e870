/*
 * Exercises FileCache as a store of one stream per URL. The first call creates a single instance
 * that later calls return, a second put for the same URL replaces the first, another URL keeps its
 * own entry, and delete removes an entry so that get returns null again.
 */
package ma.casanet.DownloadOperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

	private static final String URL = "http://www.news-portal.example/xml/laUnearabe?x=1";

	private static String read(InputStream in) throws IOException {
		// Decodes as UTF-8, so the Arabic entry compares equal to the text that was stored.
		return new String(in.readAllBytes(), "UTF-8");
	}

	@Test
	public void keepsEachUrlsCopyUntilDeleted() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		FileCache cache = FileCache.getFileCache(context);
		// Once the cache exists, the same instance comes back even when the context passed in is
		// null.
		assertSame(cache, FileCache.getFileCache(null));
		assertNull(cache.get(URL));
		cache.put(URL, Downloader.fromString("première"));
		cache.put(URL + "2", Downloader.fromString("autre"));
		// Same URL as the first put, so "première" must no longer be returned.
		cache.put(URL, Downloader.fromString("مستجدات"));
		assertEquals("مستجدات", read(cache.get(URL)));
		assertEquals("autre", read(cache.get(URL + "2")));
		cache.delete(URL);
		assertNull(cache.get(URL));
	}
}
