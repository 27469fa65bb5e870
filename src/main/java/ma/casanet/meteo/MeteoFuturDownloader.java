package ma.casanet.meteo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import ma.casanet.DownloadOperations.Downloader;
import ma.casanet.DownloadOperations.FileCache;
import ma.casanet.parser.temperatureforecast.ParserTmpForecast;
import ma.casanet.temperature.Meteo;
import ma.casanet.utils.InternetFetcher;
import ma.casanet.utils.WaitForInternet;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 
 * this class is the <b>Downloader</b> and <b>Parser</b> all merged in one. It
 * handles <i>both Caches cases</i> and <i>the Connexion cases</i>.
 * 
 * <p>
 * It also tells the GUI to update.
 * 
 */
public class MeteoFuturDownloader extends AsyncTask<String, Integer, StringBuilder> {
	/**
	 * the application's context
	 */
	private MeteoMenara context;
	/**
	 * the url
	 */
	private String urlString;
	/**
	 * principal object 
	 */

	Meteo meteoItem;
	/**
	 * the result set when using the cache part
	 */
	private StringBuilder result;
	/**
	 * the dialog to display to let the user know that we are working
	 */
	private ProgressDialog dialog;
	/**
	 * the interesting event interface
	 */
	private InterestingEvent interestingEvent;

	
	/**
	 * Constructs the object with an url, the forecast item, and the
	 * activity
	 * @param _url
	 * 			the url
	 * @param meteo
	 * 			the forecast item
	 * @param activity
	 * 			the application's context
	 */
	public MeteoFuturDownloader(String _url,Meteo meteo, MeteoMenara activity) {
		this.urlString = _url;
		// This item is replaced by the parsed result in onPostExecute rather than filled in.
		this.meteoItem=meteo;
		this.context = activity;
	}


	/**
	 * This method send the request
	 * 
	 * @param params
	 *            the task parameters, one request per parameter
	 * @return The result of the request
	 */

	@Override
	protected StringBuilder doInBackground(String... params) {
		StringBuilder result = null;
		// All requests target urlString, so the last iteration's result wins. A throwing request
		// keeps the previous result; with no parameters, or only failures, null is returned and
		// onPostExecute does nothing.
		for (String param : params) {
			try {
				result = sendRequest();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}


	/**
	 * This method send the request
	 * 
	 * @return the result, either from the cache or downloaded
	 * @throws IOException
	 */
	public StringBuilder sendRequest() throws IOException {
		//check internet
		InternetFetcher utils = new InternetFetcher(getContext());
		// Lacking the network permission, setCallback throws SecurityException and the fetcher's
		// success path is invoked directly, so the request continues.
		try {
			WaitForInternet.setCallback(utils);
		} catch(SecurityException ex) {
			//No Internet permission !
			utils.onConnectionSuccess();
		}

		// offline, the cached file is read;
		// otherwise it is downloaded

		URL url = new URL(this.urlString);
		InputStream in = null;
		// Lookup uses the full url string as key. The URL above is parsed first, so a malformed
		// url throws before any cached copy is read.
		if (this.getFile(getContext(), urlString) != null && !utils.isInternetAvailable()) {
			this.setResult(new StringBuilder(
					readStream(this.getFile(getContext(), urlString))));
			return this.getResult();

		} else {
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			// Responses are stored only in the FileCache; the HTTP cache is bypassed.
			urlConnection.setUseCaches(false);
			try {
				in = new BufferedInputStream(urlConnection.getInputStream(),
						8192);
				this.setResult(new StringBuilder(readStream(in)));
			} catch (IOException e) {
				in = null;
				throw e;
			} finally {
				
				// in stays set only once the whole body was read, so nothing is cached for a failed
				// connection or a read cut short. The entry is built from the text already read,
				// since the stream is used up.
				if (in != null) {
					this.putFile(
							getContext(),
							urlString,
							Downloader.fromString(this.getResult().toString()));
				}
				// Reached on every path, including when the IOException from getInputStream
				// propagates.
				urlConnection.disconnect();
			}

			return this.getResult();
		}

	}



	 @Override
	 protected void onPreExecute() { 
		 super.onPreExecute();
	    }
	

	@Override
	protected void onPostExecute(StringBuilder result) {
		// Null or empty text leaves meteoItem unchanged and skips the display calls.
		if (null != result) {
			if (result.length() != 0) {
				 meteoItem=_parseXml(result.toString());

				MeteoMenara.afficherResultatDemainEtApres(meteoItem);
				MeteoMenara.afficherDate();
			}
		}

	}



	/**
	 * The XML parsing is here
	 * @param xml
	 * @return the result item
	 */
	public Meteo _parseXml(String xml) {
		System.out.println("got " + xml);
		// Returned unchanged if parsing fails, so an error gives an empty Meteo.
		Meteo data = new Meteo();
		try {
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true); // the handler reads localName
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			ParserTmpForecast dataHandler = new ParserTmpForecast();
			xr.setContentHandler(dataHandler);
			InputSource is = new InputSource(
					new StringReader(xml));
			is.setEncoding("utf-8");
			xr.parse(is);
			data = dataHandler.getData();

		} catch (ParserConfigurationException pce) {
			Log.e("SAX XML", "sax parse error", pce);
		} catch (SAXException se) {
			Log.e("SAX XML", "sax error", se);
		} catch (IOException ioe) {
			Log.e("SAX XML", "sax parse io error", ioe);
		}

		return data;
	}

	/**
	 * Get a file from the cache
	 * @param context
	 * 			the application's context
	 * @param uniqueId
	 * 			the url
	 * @return
	 * 		the InputStream if exists, null else
	 * @throws IOException
	 */
	public InputStream getFile(Context context, String uniqueId)
			throws IOException {
		FileCache cache = FileCache.getFileCache(context);
		cache.get(uniqueId);
		return cache.get(uniqueId);
	}

	/**
	 * put a file on the cache
	 * @param context
	 * 			the application's context
	 * @param uniqueId
	 * 			the url
	 * @param input
	 * 			the InputStream of the string to put in the cache (comes from
	 *            the online host)
	 * @throws IOException
	 */
	public void putFile(Context context, String uniqueId, InputStream input)
			throws IOException {
		FileCache cache = FileCache.getFileCache(context);
		cache.put(uniqueId, input);
	}

	/**
	 * Delete the file for specific url for rafraichissement.
	 * @param context
	 * 			the application's context
	 * @param uniqueId
	 * 			the url
	 * @throws IOException
	 */
	public void deleteFile(Context context, String uniqueId)
			throws IOException {
		FileCache cache = FileCache.getFileCache(context);
		cache.delete(uniqueId);
	}

	/**
	 * Get the Context
	 * @return the Context
	 */
	public MeteoMenara getContext() {
		return context;
	}

	/**
	 * Set the context
	 * @param context
	 * 			set the context
	 */
	public void setContext(MeteoMenara context) {
		this.context = context;
	}

	/**
	 * get the url
	 * @return the Content Url
	 */
	public String getUrl() {
		return urlString;
	}

	/**
	 * set the url
	 * @param url
	 * 			set the Content Url 
	 */
	public void setUrl(String url) {
		this.urlString = url;
	}



	/**
	 * set result
	 * @param result
	 * 		if did not download but got result from the FileCache  
	 */
	public void setResult(StringBuilder result) {
		this.result = result;
	}

	/**
	 * get result either from download, or from the cache
	 * @return the result
	 * 		 either from download, or from the cache
	 */
	public StringBuilder getResult() {
		return result;
	}



	/**
	 * this method concertes the InputStream into a string
	 * @param in
	 * 		the InputStream that will be converted to string
	 * @return the string which was an input stream
	 * @throws IOException when the stream cannot be read to its end
	 */
	private String readStream(InputStream in) throws IOException {
		BufferedReader r = new BufferedReader(
				new InputStreamReader(in, "utf-8"), 8192);
		StringBuilder total = new StringBuilder();
		String line;
		try {
			while ((line = r.readLine()) != null) {
				// Terminators are dropped and lines joined directly, so "<a>\n<b>" becomes
				// "<a><b>".
				total.append(line);
			}
			r.close();
		} catch (IOException e) {
			// A read error is passed on; the partial text is neither parsed nor cached.
			e.printStackTrace();
			throw e;
		}
		return total.toString();
	}
}
