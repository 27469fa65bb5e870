/*
 * Fetches one related-article feed in the background. It serves a cached copy when FileCache
 * already holds text for the URL, and otherwise downloads it when InternetFetcher reports a
 * connection. doInBackground runs downloadSinglLink for each URL given to execute and passes the
 * last result to onPostExecute on the UI thread. There the text is parsed by the ArticleLieParser
 * built in the constructor, and the current article is wrapped in an HTML page.
 * DescriptionArticleLieActivity is then started with that page and the article's id, title, link,
 * section and language flag. An empty result or a missing article ends in a Toast instead.
 */
package ma.casanet.DownloadOperations;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import ma.casanet.ParseOperations.ArticleData;
import ma.casanet.ParseOperations.ArticleLieParser;
import ma.casanet.description.DescriptionArticleLieActivity;
import ma.casanet.utils.InternetFetcher;
import ma.casanet.utils.WaitForInternet;

public class ArticleLieDownloader  extends AsyncTask<String , Float,StringBuffer > {
    private StringBuffer result ;
    private String url ;
    private ArticleLieParser parser ;
    private Activity contextAct ;
    private boolean fromArabe ;
    private String rubrique ;
    private ProgressDialog Dialog ;
    /**
     * Only turned into the "forPush" extra, "YES" or "NO", for the description screen.
     */
    private boolean forPush ;


    public boolean isForPush() {
        return forPush;
    }

    public void setForPush(boolean forPush) {
        this.forPush = forPush;
    }

    // Read a file from cache
    public InputStream getFile(final Context context, final String uniqueId) throws IOException {
        // Entries are keyed by the full URL string in downloadSinglLink, and a null return is what
        // sends that method to its network branch.
        final FileCache cache = FileCache.getFileCache(context);
        cache.get(uniqueId);
        return cache.get(uniqueId);
    }

    // Save a file to cache
    public void putFile(final Context context, final String uniqueId,InputStream  input) throws IOException {
        final FileCache cache = FileCache.getFileCache(context);
        cache.put(uniqueId, input);
    }

    private String readStream(InputStream in) throws IOException {
        // readLine drops line terminators, so a body "<a>\n<b>" comes back as "<a><b>"; the reader
        // is closed after a full read, and an IOException is printed and rethrown to the caller.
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

    public Activity getContext () {
        return contextAct ;
    }

    public StringBuffer downloadSinglLink(String urlString) throws IOException {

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

        // A cache hit wins even when online, so once a URL has been stored, every later call
        // returns the cached text without contacting the server.
        if (getFile(contextAct,urlString)!= null) {
            setResult(new StringBuffer(readStream(getFile(contextAct,urlString)))) ;
            return getResult() ;
        }else if (utils.isInternetAvailable()) {
            urlConnection = (HttpURLConnection) url.openConnection();
            // Turning off the HTTP cache leaves FileCache as the only cached copy of the body.
            urlConnection.setUseCaches(false);

            try {
                in = new BufferedInputStream(urlConnection.getInputStream(), 8192);
                setResult(new StringBuffer(readStream(in))) ;
            } catch (IOException e) {
                in = null ; // a read cut short is not cached
                throw e ;
            }finally {
                // in stays non-null only after the whole body was read, so only complete downloads
                // are written to FileCache, re-encoded as UTF-8 by Downloader.fromString; the
                // connection is disconnected on both paths.
                if (in != null) {
                    putFile(contextAct,urlString,Downloader.fromString(getResult().toString()));
                }
                urlConnection.disconnect();
            }

            return getResult() ;
        }else
            return null ;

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
    }

    @Override
    protected void onPostExecute(StringBuffer result) {


        // null covers being offline with nothing cached, and an empty buffer covers execute() with
        // no URLs, since doInBackground then returns its initial empty StringBuffer.
        if (result != null && result.length()>0) {
            getParser().parseXml(result.toString());
            Intent i = new Intent(contextAct, DescriptionArticleLieActivity.class);
            // A null article means the parsed feed gave no current article, which leads to the
            // unavailable-article Toast.
            ArticleData articleLie = getParser().getCurrentArticleObject();
            if (articleLie != null) {
                articleLie.setOrdre(0);
                // The body text goes into the page as raw HTML, while title, date, source and
                // image URL are escaped with htmlEncode so characters such as & or < in them show
                // as text.
                String corpsText = articleLie.get_corpstext().toString();
                String titreHtml = TextUtils.htmlEncode(articleLie.get_titre().toString());
                String dateHtml = TextUtils.htmlEncode(articleLie.get_date().toString());
                String sourceHtml = TextUtils.htmlEncode(articleLie.get_source().toString());
                String imageMHtml = TextUtils.htmlEncode(articleLie.get_imageM().toString());
                String HTML = "";
                // Arabic pages align the body right and others justify it; in both, the image
                // block is added only when imageM is non-empty.
                if (fromArabe) {
                    HTML =
                            "<html><head></head><body align=\"right\">" + "<h3>" + titreHtml + "</h3>" +
                                    "<h4><span style=\"color: rgb(51, 153, 204);\">" + dateHtml + "&nbsp;&nbsp;" + sourceHtml +
                                    "</h4>" + "<p style=\"text-align: center;\"> </p>" + (articleLie.get_imageM().toString().length() > 0 ? "<div align=\"center\"><" +
                                    "img src=\"" + imageMHtml +
                                    "\" style=\"padding:2px;" +
                                    "border:1px solid #CCCCCC;\"" + "\"></div>" : "") + corpsText +
                                    "<h4><span style=\"color: rgb(51, 153, 204);\"></span></h4></body></html>";

                } else {
                    HTML =
                            "<html><head></head><body align=\"justify\">" + "<h3>" + titreHtml + "</h3>" +
                                    "<h4><span style=\"color: rgb(51, 153, 204);\">" + dateHtml + "&nbsp;&nbsp;" + sourceHtml +
                                    "</h4>" + "<p style=\"text-align: center;\"> </p>" + (articleLie.get_imageM().toString().length() > 0 ? "<div align=\"center\"><" +
                                    "img src=\"" + imageMHtml +
                                    "\" style=\"padding:2px;" +
                                    "border:1px solid #CCCCCC;\"" + "\"></div>" : "") + corpsText +
                                    "<h4><span style=\"color: rgb(51, 153, 204);\"></span></h4></body></html>";

                }

                if (forPush)
                    i.putExtra("forPush","YES");
                else
                    i.putExtra("forPush","NO");
                // AF carries "A" for Arabic and "F" otherwise, alongside the id, page, section,
                // friendly URL and title read by the description screen.
                i.putExtra("articleID", articleLie.get_idArticle().toString());
                i.putExtra("corpsText", HTML);
                i.putExtra("rubrique", rubrique);
                i.putExtra("freindlyURL", articleLie.get_freindUrl().toString());
                i.putExtra("title", articleLie.get_titre().toString());

                if (fromArabe) {
                    i.putExtra("AF", "A");
                } else {
                    i.putExtra("AF", "F");
                }
                contextAct.startActivity(i);
            } else {
                Toast.makeText(contextAct, "Article non disponible.\nVérifier votre connexion internet!", Toast.LENGTH_LONG).show();

            }
           }else {
            Toast.makeText(contextAct, "Une  erreur s'est produite Article Lie Dowloader. \n Veuillez réessayer plus tard", Toast.LENGTH_LONG).show();
        }

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArticleLieParser getParser() {
        return parser;
    }

    public void setParser(ArticleLieParser parser) {
        this.parser = parser;
    }

    /**
     * The parser field ends up holding a fresh ArticleLieParser set to the URL, with parse()
     * called here before execute; onPostExecute later reads that same instance.
     */
    public ArticleLieDownloader(String _url,ArticleLieParser _parser,Activity _context,boolean _fromArabe,String _actualRubrique) {
        contextAct = _context ;
        url = _url ;
        fromArabe = _fromArabe ;
        rubrique = _actualRubrique ;
        parser = _parser ;
        parser = new ArticleLieParser() ;
        parser.setUrlString(url);
        parser.parse();
    }

    @Override
    protected StringBuffer doInBackground(String ... params) {
        StringBuffer downloadResult = new StringBuffer() ;
        // Each URL overwrites downloadResult, so only the last one's text reaches onPostExecute;
        // an IOException is printed and the loop goes on, keeping the previous value (the initial
        // empty buffer if it was the first URL).
        for (String url:params) {
            try {
                downloadResult = downloadSinglLink(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return downloadResult ;
    }
}
