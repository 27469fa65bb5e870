/*
 * Downloads one XML push message in the background, parses it with the given PushParser and shows
 * its description and link as HTML in the given WebView. The URL must be the first argument to
 * execute. onPreExecute opens a progress dialog, doInBackground calls downloadSinglLink, and
 * onPostExecute renders the result and closes the dialog. Text fetched from the network is saved
 * in FileCache under its URL, and that copy is served when no connection is available. The result
 * field holds the text between the network read and the cache write.
 */
package ma.casanet.DownloadOperations;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import ma.casanet.MenaraInfos2.PushMessage;
import ma.casanet.ParseOperations.PushParser;
import ma.casanet.utils.InternetFetcher;
import ma.casanet.utils.WaitForInternet;

public class MessagePushDownloader extends AsyncTask<String, Void, StringBuffer>
{
	private Activity context;
	private String urlString;
	private ProgressDialog Dialog;
	private WebView wb;
	private PushParser parser;
	private StringBuffer result;

	public MessagePushDownloader(String _url, PushParser _parser,
			WebView _webView, Activity _context) {
		this.parser = _parser;
		this.urlString = _url;
		this.context = _context;
		this.wb = _webView;
	}

	@Override
	protected StringBuffer doInBackground(String... params) {

		StringBuffer downloadResult = new StringBuffer();

		// With no parameters the task yields an empty buffer, which onPostExecute handles like a
		// failure and only closes the dialog.
		if (params.length != 0) {

			String url = params[0];

			try {

				downloadResult = downloadSinglLink(url);

			} catch (IOException e) {
				e.printStackTrace();

				// A failed download also becomes an empty buffer rather than null, so the UI takes
				// the same path as for missing parameters.
				downloadResult = new StringBuffer("");
			}
		}

		return downloadResult;
	}

	// Download function: cached copy when offline, network otherwise
	public StringBuffer downloadSinglLink(String urlString) throws IOException {

		// If registering the fetcher with WaitForInternet throws SecurityException, the fetcher is
		// told directly that the connection succeeded.
		InternetFetcher utils = new InternetFetcher(getContext());
		try {

			WaitForInternet.setCallback(utils);

		} catch (SecurityException se) {

			utils.onConnectionSuccess();

		}

		URL url = new URL(urlString);

		InputStream in = null;

		StringBuffer result = null;

		// There are three outcomes. A cached copy with no connection is read from the cache. Any
		// connection fetches from the network and refreshes the copy, even when one is cached. No
		// connection and no copy returns null.
		if (getFile(getContext(), urlString) != null
				&& utils.isInternetAvailable() == false) {

			setResult(new StringBuffer(readStream(getFile(getContext(),
					urlString))));

			result = getResult();

		} else if (utils.isInternetAvailable()) {
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setUseCaches(false);

			try {
				in = new BufferedInputStream(urlConnection.getInputStream(),
						8192);

				setResult(new StringBuffer(readStream(in)));

			} catch (IOException e) {
				in = null; // a read cut short is not cached
				throw e;
			} finally {
				if (in != null) {

					// The cache stores the UTF-8 bytes of the joined text, so a later offline read
					// through readStream decodes to the same string.
					putFile(getContext(), urlString,
							fromString(getResult().toString()));
				}

				urlConnection.disconnect();
			}

			result = getResult();

		} else {

			result = null;
		}

		return result;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		Dialog = new ProgressDialog(getContext());
		Dialog.setMessage("Chargement en cours...");
		Dialog.show();

	}

	@Override
	protected void onPostExecute(StringBuffer result) {
		// A null result (offline with nothing cached) and an empty one (failure) both skip
		// rendering and only dismiss the dialog that onPreExecute created.
		if (result != null && result.length() > 0) {

			PushMessage pushMessage = getParser()._parseXml(result.toString());

			String css = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" name='viewport'>"
					+ "<style>div,p,span,body { background: none; text-align:justify; font-size: 15px; color: white;font-family: Arial;} a { color: red; } html{-webkit-text-size-adjust: none;} h5 { color:#488AC7;}</style></head><body>";

			String htmlString = "<div style= \" background-color: trasparent;\"> "
					+ pushMessage.getDescription()
					+ " <br><br> "
					+ "<a href =\""
					+ pushMessage.getLien()
					+ "\" >"
					+ pushMessage.getLien() + "</a> </div>";

			htmlString = css + htmlString + "</body></html>";

			wb.setHorizontalScrollBarEnabled(false);
			wb.setVerticalScrollBarEnabled(false);

			wb.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);

			// An alpha of 0 makes the WebView fully transparent, so its white text shows over
			// whatever lies behind it.
			wb.setBackgroundColor(0x00000000);

			Dialog.dismiss();

		} else {

			Dialog.dismiss();
		}

	}

	/**
	 * Decodes the stream as UTF-8 line by line and joins the lines with no separator, so
	 * "<a>\n<b>" becomes "<a><b>". An I/O error is printed and rethrown to the caller.
	 */
	private String readStream(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in,
				"UTF-8"), 8192);

		StringBuilder total = new StringBuilder();
		try {

			String line;
			while ((line = reader.readLine()) != null) {
				total.append(line);
			}
			reader.close();

		} catch (IOException e1) {
			e1.printStackTrace();
			throw e1;
		}
		return total.toString();
	}

	public Activity getContext() {
		return context;
	}

	public void setContext(Activity context) {
		this.context = context;
	}

	public String getUrlString() {
		return urlString;
	}

	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}

	public PushParser getParser() {
		return parser;
	}

	public void setParser(PushParser parser) {
		this.parser = parser;
	}

	public void setResult(StringBuffer result) {
		this.result = result;
	}

	public StringBuffer getResult() {
		return result;
	}

	/**
	 * Looks up the URL in the shared FileCache. downloadSinglLink treats a null return as having
	 * no cached copy.
	 */
	public InputStream getFile(Context context, String uniqueId)
			throws IOException {
		FileCache cache = FileCache.getFileCache(context);
		cache.get(uniqueId);
		InputStream file2 = cache.get(uniqueId);
		return file2;
	}

	public void putFile(Context context, String uniqueId, InputStream input)
			throws IOException {
		FileCache cache = FileCache.getFileCache(context);
		cache.put(uniqueId, input);
	}

	public void deleteFile(Context context, String uniqueId) throws IOException {
		FileCache cache = FileCache.getFileCache(context);
		cache.delete(uniqueId);
	}

	/**
	 * Turns text into an in-memory stream of its UTF-8 bytes, the form putFile takes.
	 */
	public static InputStream fromString(String str)
			throws UnsupportedEncodingException {
		byte[] bytes = str.getBytes("UTF-8");
		return new ByteArrayInputStream(bytes);
	}
}
