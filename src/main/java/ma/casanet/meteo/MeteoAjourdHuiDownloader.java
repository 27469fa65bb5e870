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
import ma.casanet.parser.temperatureinstantanee.ParserTmpInstantanee;
import ma.casanet.temperature.TemperatureInstantane;
import ma.casanet.utils.InternetFetcher;
import ma.casanet.utils.WaitForInternet;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Loads the XML at urlString, from the FileCache when offline and an entry exists, over HTTP otherwise,
 * then parses it into a TemperatureInstantane for MeteoMenara to display. The background step
 * returns only raw text; parsing and display run on the UI thread in onPostExecute.
 */
public class MeteoAjourdHuiDownloader extends AsyncTask<String, Integer, StringBuilder> {
    /**
     * the application's context
     */
    private MeteoMenara context;
    /**
     * the url
     */
    private String urlString;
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
    /*
    Ajourdhui parametres
     */
    TemperatureInstantane meteoItem;

    /**
     * Constructs the object with an url, the current weather item, and the activity
     *
     * @param _url     the url
     * @param meteo    the current weather item
     * @param activity the application's context
     */
    public MeteoAjourdHuiDownloader(String _url, TemperatureInstantane meteo, MeteoMenara activity) {
        this.urlString = _url;
        // This item is replaced, not filled in, by the parsed result in onPostExecute.
        this.meteoItem = meteo;
        this.context = activity;
    }

    /**
     * This method send the request
     *
     * @param params the task parameters, one request per parameter
     * @return The result of the request
     */
    @Override
    protected StringBuilder doInBackground(String... params) {
        StringBuilder result = null;
        // Every request goes to urlString, so the task's result is the last iteration's. A request
        // that throws keeps the previous result; with no parameters, or only failing ones, null is
        // returned and onPostExecute ignores it.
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
        // Without the network permission setCallback throws SecurityException; the fetcher's
        // success path is then called directly so the request still proceeds.
        try {
            WaitForInternet.setCallback(utils);
        } catch (SecurityException ex) {
            //No Internet permission !
            utils.onConnectionSuccess();
        }

        //offline, the cached file is read; otherwise it is downloaded
        URL url = new URL(this.urlString);
        InputStream in = null;
        // The cache is keyed by the full url string. The URL was parsed above, before this lookup,
        // so a malformed url throws even when a cached copy exists.
        if (getFile(getContext(), urlString) != null && !utils.isInternetAvailable()) {
            this.setResult(new StringBuilder(readStream(getFile(getContext(), urlString))));
            return getResult();
        } else {
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // The FileCache is the only response store, so the HTTP layer's cache is bypassed.
            urlConnection.setUseCaches(false);
            try {
                in = new BufferedInputStream(urlConnection.getInputStream(), 8192);
                this.setResult(new StringBuilder(readStream(in)));
            } catch (IOException e) {
                in = null;
                throw e;
            } finally {
                // in is non-null only once the whole body was read, so a failed connection or a
                // read cut short stores nothing. The cached copy is rebuilt from the text already
                // read because the stream is consumed.
                if (in != null) {
                    this.putFile(getContext(), urlString, Downloader.fromString(this.getResult().toString()));
                }
                // Runs on every path, including when getInputStream throws and the IOException
                // propagates to doInBackground.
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
        // A null or empty result leaves meteoItem unchanged and skips the display.
        if (null != result) {
            if (result.length() != 0) {
                meteoItem = _parseXml(result.toString());
                MeteoMenara.afficherResultatAjourdhui(meteoItem);
                MeteoMenara.afficherDate();
            }
        }
    }

    /**
     * The XML parsing is here
     *
     * @param xml
     * @return the result item
     */
    public TemperatureInstantane _parseXml(String xml) {
        // Returned as-is when parsing fails, so a parser error yields an empty item.
        TemperatureInstantane data = new TemperatureInstantane();
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true); // the handler reads localName
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            ParserTmpInstantanee dataHandler = new ParserTmpInstantanee();
            xr.setContentHandler(dataHandler);
            InputSource is = new InputSource(new StringReader(xml));
            is.setEncoding("utf-8");
            xr.parse(is);
            data = dataHandler.getFeed();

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
     *
     * @param context  the application's context
     * @param uniqueId the url
     * @return the InputStream if exists, null else
     * @throws IOException
     */
    public InputStream getFile(Context context, String uniqueId) throws IOException {
        // Returns null when nothing is stored for this url; sendRequest then downloads.
        FileCache cache = FileCache.getFileCache(context);
        cache.get(uniqueId);
        return cache.get(uniqueId);
    }

    /**
     * put a file on the cache
     *
     * @param context  the application's context
     * @param uniqueId the url
     * @param input    the InputStream of the string to put in the cache (comes from the online host)
     * @throws IOException
     */
    public void putFile(Context context, String uniqueId, InputStream input) throws IOException {
        FileCache cache = FileCache.getFileCache(context);
        cache.put(uniqueId, input);
    }

    /**
     * Delete the file for specific url for rafraichissement.
     *
     * @param context  the application's context
     * @param uniqueId the url
     * @throws IOException
     */
    public void deleteFile(Context context, String uniqueId) throws IOException {
        FileCache cache = FileCache.getFileCache(context);
        cache.delete(uniqueId);
    }

    /**
     * Get the Context
     *
     * @return the Context
     */
    public MeteoMenara getContext() {
        return this.context;
    }

    /**
     * Set the context
     *
     * @param context set the context
     */
    public void setContext(MeteoMenara context) {
        this.context = context;
    }

    /**
     * get the url
     *
     * @return the Content Url
     */
    public String getUrl() {
        return this.urlString;
    }

    /**
     * set the url
     *
     * @param url set the Content Url
     */
    public void setUrl(String url) {
        this.urlString = url;
    }

    /**
     * set result
     *
     * @param result if did not download but got result from the FileCache
     */
    public void setResult(StringBuilder result) {
        this.result = result;

    }

    /**
     * get result either from download, or from the cache
     *
     * @return the result either from download, or from the cache
     */
    public StringBuilder getResult() {
        return this.result;
    }

    /**
     * this method concertes the InputStream into a string
     *
     * @param in the InputStream that will be converted to string
     * @return the string which was an input stream
     * @throws IOException when the stream cannot be read to its end
     */
    private String readStream(InputStream in) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, "utf-8"), 8192);
        StringBuilder total = new StringBuilder();
        String line;
        try {
            while ((line = r.readLine()) != null) {
                // readLine strips terminators and lines are joined with nothing between them, so
                // "<a>\n<b>" becomes "<a><b>".
                total.append(line);
            }
            r.close();
        } catch (IOException e) {
            // A read error is passed on, so a partial body reaches neither the parser nor the
            // cache.
            e.printStackTrace();
            throw e;
        }
        return total.toString();
    }
}
