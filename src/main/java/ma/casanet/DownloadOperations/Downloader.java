/*
 * Downloads article text in the background and shows the parsed articles in a ListView.
 * doInBackground fetches each URL through downloadSinglLink. That method uses the network whenever
 * InternetFetcher reports a connection, saving each complete body in FileCache under its URL, and
 * falls back to the cached copy only when offline. onPostExecute, on the UI thread, parses the
 * text with the supplied Parser and fills the list with a RequestResultAdapterSubClass over the
 * parsed articles. It also registers the Activity as the item click listener. The constructor must
 * be given the parser, list and Activity that onPostExecute relies on; a failed download ends in a
 * Toast.
 */
package ma.casanet.DownloadOperations;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ma.casanet.AdaptersubClass.RequestResultAdapterSubClass;
import ma.casanet.MenaraInfos2.R;
import ma.casanet.MenaraInfosAr.TabNews;
import ma.casanet.ParseOperations.JSONParser;
import ma.casanet.ParseOperations.Parser;
import ma.casanet.utils.InternetFetcher;
import ma.casanet.utils.WaitForInternet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Downloader extends AsyncTask < String,Float /*Tool to show progress*/
        ,StringBuffer /*result*/> {

    /**
     * Filled by parseJson from the array found under ListeArticles, then Article.
     */
    JSONArray articles = null;
    // ALL JSON node names
    private static final String TAG_ARTICLES = "ListeArticles";
    private static final String TAG_ARTICLE = "Article";
    private static final String TAG_ID = "idArticle";
    private static final String TAG_TITRE = "titre";
    private static final String TAG_CORPSTEXT = "corpstext";
    private static final String TAG_DATE = "date";
    private static final String TAG_DESCRIPTION = "description";
    private static final String TAG_AUTEUR = "auteur";
    private static final String TAG_IMAGE_P = "imageP";
    private static final String TAG_IMAGE_G = "imageG";
    private static final String TAG_IMAGE_M = "imageM";
    private static final String TAG_SOURCE = "source";
    private static final String TAG_ARTICLES_LIES = "articlesLies";
    private static final String TAG_FREIND_URL = "freindUrl";

    // url to make request
    private static String jsonUrl = "http://www.news-portal.example/sites/default/files/public/maroc3.json";


    /**
     * preferences, dateOfMAJ, oldDateOfMAJ, rubriqueDownLoaded and context2 are only stored and
     * returned by their accessors within this class.
     */
    private SharedPreferences preferences ;

    private ProgressDialog Dialog ;

    private StringBuffer result ;
    private String url , rubriqueDownLoaded;
    private Parser parser;
    private Activity context;
    private TabNews context2;
    private ListView listview ;
    private Date dateOfMAJ ;
    private Date oldDateOfMAJ ;

    public Downloader(String url, Parser parser, ListView listview, Activity context) {
        setParser(parser);
        setContext(context);
        setListview(listview);
        this.url = url;
    }

    public Date getDateOfMAJ() {
        return dateOfMAJ;
    }

    public void setDateOfMAJ(Date dateOfMAJ) {
        this.dateOfMAJ = dateOfMAJ;
    }

    public String getRubriqueDownLoaded() {
        return rubriqueDownLoaded;
    }

    public void setRubriqueDownLoaded(String rubriqueDownLoaded) {
        this.rubriqueDownLoaded = rubriqueDownLoaded;
    }

    public Date getOldDateOfMAJ() {
        return oldDateOfMAJ;
    }

    public void setOldDateOfMAJ(Date oldDateOfMAJ) {
        this.oldDateOfMAJ = oldDateOfMAJ;
    }

    /**
     * Fetches each URL in order on a fresh connection with the HTTP cache off and reads each body
     * to the end; nothing is written to FileCache, and an IOException on one URL propagates and
     * skips the rest.
     */
    public void DownloadAllInBackground(String ... urls) throws IOException {
        for(String urlString : urls) {
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setUseCaches(false);

            try {
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                readStream(in) ;
            } finally {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Fetches the JSON at jsonUrl with JSONParser, then walks the Article array, reading id,
     * title, friendly URL and the three image fields of each entry.
     */
    public void parseJson () {
        // Creating JSON Parser instance
        JSONParser jParser = new JSONParser();

        // getting JSON string from URL
        JSONObject json = jParser.getJSONFromUrl(jsonUrl);

        // Getting Array of Articles
        JSONObject jo;
        // A missing key or wrong value type throws JSONException, which is printed and ends the
        // walk at that entry.
        try {
            jo = json.getJSONObject(TAG_ARTICLES);
            articles = jo.getJSONArray(TAG_ARTICLE);

        // looping through All Articles
        for(int i = 0; i < articles.length(); i++){
            JSONObject c = articles.getJSONObject(i);
            // Storing each json item in variable
            String id = c.getString(TAG_ID);
            String name = c.getString(TAG_TITRE);
            String url= c.getString(TAG_FREIND_URL);
            String imageG= c.getString(TAG_IMAGE_G);
            String imageM= c.getString(TAG_IMAGE_M);
            String imageP= c.getString(TAG_IMAGE_P);
        }
        } catch (JSONException e) {
        e.printStackTrace();
    }
    }
    public StringBuffer downloadSinglLink(String urlString) throws IOException{

        InternetFetcher utils = new InternetFetcher(getContext()) ;
        try {
            // If registering the callback throws SecurityException, the fetcher's success hook is
            // called directly instead.
            WaitForInternet.setCallback(utils);
        }catch (SecurityException ex) {
            utils.onConnectionSuccess() ;
        }
        URL url = new URL(urlString);
        HttpURLConnection urlConnection = null;
        InputStream in = null ;
        // Unlike ArticleLieDownloader, the cache is read only when offline: a cached URL online is
        // fetched again, offline it returns the cached text, and offline with nothing cached it
        // returns null.
        if (getFile(getContext(),urlString)!= null && !utils.isInternetAvailable()) {
            setResult(new StringBuffer(readStream(getFile(getContext(),urlString)))) ;
            return getResult() ;
        }else if (utils.isInternetAvailable()) {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setUseCaches(false);
            try {
                in = new BufferedInputStream(urlConnection.getInputStream(), 8192);
                setResult(new StringBuffer(readStream(in))) ;

            } catch (IOException e) {
                in = null ; // a read cut short is not cached
                throw e ;
            }finally {
                // in stays non-null only after a full read, so only complete bodies replace the
                // cached copy for this URL; the connection is disconnected either way.
                if (in != null) {
                    putFile(getContext(),urlString,fromString(getResult().toString()));
                }
                urlConnection.disconnect();
            }
            return getResult() ;
        }else
            return null ;
    }
    private String readStream(InputStream in) throws IOException {
        // readLine drops line terminators, so "a\nb" is returned as "ab"; an IOException is
        // printed and rethrown.
        BufferedReader r = new BufferedReader(new InputStreamReader(in , "utf-8"), 8192);
        StringBuilder total = new StringBuilder();
        String line;
        try {
            while ((line = r.readLine()) != null) {
                total.append(line);
            }
            r.close();

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return total.toString();
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
    public void setResult (StringBuffer result ) {
        this.result = result  ;
    }
    public StringBuffer getResult  (){
        return result ;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so the loading Toast appears as soon as
        // execute is called.
        Toast.makeText(context, "Chargement en cours ...", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected StringBuffer doInBackground(String ... params) {

        // Downloads every link in turn; stops at the first failure
        StringBuffer downloadResult = new StringBuffer() ;
        // A null from downloadSinglLink (offline, nothing cached) does not stop the loop; a later
        // URL can overwrite it, and only the last value reaches onPostExecute.
        for (String url:params) {
            try {
                downloadResult = downloadSinglLink(url);
            } catch (IOException e) {
                e.printStackTrace();
                // Resetting to an empty buffer makes onPostExecute show the error Toast rather
                // than parse text left from an earlier URL.
                downloadResult = new StringBuffer("");
                break ;
            }
        }

        return downloadResult ;
    }


    @Override
    protected void onProgressUpdate(Float ... values) {
    }


    @Override
    protected void onPostExecute(StringBuffer result) {

        // null (offline with no cache) and empty (failed download or no URLs) both take the error
        // branch.
        if (result != null && result.length()>0){
            // _parseXml fills the parser's data list, which the adapter below shows; the adapter
            // constructor takes that list as an ArrayList of ArticleData.
            getParser()._parseXml(result.toString());
            List<String> list1Strings = new ArrayList<String>() ;
            for (int i = 0 ; i < getParser().getData().size() ; i ++) {
                list1Strings.add(getParser().getData().get(i).get_titre().toString()) ;
            }

            getListview().setAdapter(new RequestResultAdapterSubClass(getContext(),R.layout.detailsviewlayout,getParser().getData()));
            // The cast requires the Activity to implement AdapterView.OnItemClickListener;
            // otherwise a ClassCastException is thrown here.
            getListview().setOnItemClickListener((AdapterView.OnItemClickListener) getContext());
        }else {
            Toast.makeText(context , "Une erreur s'est produite. \n Veuillez réessayer plus tard", Toast.LENGTH_LONG).show();
        }

    }

    public void setParser(Parser parser) {
        this.parser = parser;
    }

    public Parser getParser() {

        return parser;
    }

    public void setListview(ListView listview) {
        this.listview = listview;
    }

    public ListView getListview() {
        return listview;
    }
    public void setContext(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }

   // Read a file from cache
   public InputStream getFile(final Context context, final String uniqueId) throws IOException {
       // downloadSinglLink passes the full URL as uniqueId, and a non-null stream is what it
       // treats as a cache hit.
       final FileCache cache = FileCache.getFileCache(context);
       cache.get(uniqueId);
       return cache.get(uniqueId);
   }

    // Save a file to cache
    public void putFile(final Context context, final String uniqueId,InputStream  input) throws IOException {
        final FileCache cache = FileCache.getFileCache(context);
        cache.put(uniqueId, input);
    }

    /**
     * Removes the FileCache entry for uniqueId; since downloadSinglLink keys entries by URL,
     * passing a URL drops its cached body.
     */
    public void deleteFile(final Context context, final String uniqueId) throws IOException {
        final FileCache cache = FileCache.getFileCache(context);
        cache.delete(uniqueId);
    }

    /**
     * Encodes str as UTF-8 bytes in an in-memory stream, the form putFile takes;
     * ArticleLieDownloader also uses it to cache its downloads.
     */
    public static InputStream fromString(String str)
            throws UnsupportedEncodingException {
        byte[] bytes = str.getBytes("UTF-8");
        return new ByteArrayInputStream(bytes);
    }

    public void setContext2(TabNews context2) {
        this.context2 = context2;
    }

    public TabNews getContext2() {
        return context2;
    }
}
