/*
 * Shows a breaking-news push message as styled HTML. onCreate inflates the layout, sets up AdTech
 * in offline mode and makes the WebView transparent. onStart opens a Flurry session, sends a page
 * tag and reads the language, article ID and message from the intent extras. It then builds the
 * article link, clears the "pushBrNews" flag in the shared preferences file and loads the page
 * into the WebView. onStart looks up webView1, which is why onCreate must set the content view
 * first. onStop ends the Flurry session and sends pending AdTech hits.
 */
package ma.casanet.MenaraInfosAr;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.at.ATParams;
import com.at.ATTag;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import ma.casanet.MenaraInfos2.R;

public class BreakingNewsActivity extends Activity {

	private String linkString;
	private String messageNews;
	private static final String PREFS_FILENAME = "MSPerfsFile";
	private static final String PREF_LAUNCHED = "launch"; 
	private static final String PREF_PUSH_BREAKING_NEWS = "pushBrNews";
	private static SharedPreferences mPrefs;
	public static String launched = "noLaunched"; 
	public static ATTag attag = null;
	private static String SUBDOMAIN = "YOUR_AT_SUBDOMAIN";
	private static String SITEID = "YOUR_AT_SITE_ID";
	private static String SUBSITE = "3";
	private AdView adView;
	private WebView webView;

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("Affichage Breaking News");
		FlurryAgent.onPageView();
		ATParams atp = new ATParams();
		atp.setPage("Android_Affichage  Breaking News");
		atp.xt_sendTag();


		mPrefs = getSharedPreferences(PREFS_FILENAME, MODE_PRIVATE);
		// The launching intent must carry extras, and this language value is dereferenced below,
		// so it has to be present.
		String pushLang = getIntent().getExtras().getString("PUSH_MSG_LANGUAGE");
		String idArticle = getIntent().getExtras().getString("ID_ARTICLE");
		messageNews = getIntent().getExtras().getString("MESSAGE_NEWS");
		// The article ID becomes the final path segment; an ID of 123 ends the link with
		// /node/123.
		linkString = "http://www.newsportal.example/fr/node/"+idArticle;
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(PREF_PUSH_BREAKING_NEWS, "");
		// Clears the stored breaking-news flag once the message is shown, and commit writes it
		// synchronously.
		editor.commit();

		// Same view that onCreate looked up and configured.
		this.webView = (WebView) findViewById(R.id.webView1);


		String htmlString = null;
		// Case-insensitive: "AR" gives right-aligned text, and "FR" below gives left-aligned text;
		// both use white 15px Arial with red links.
		if(pushLang.equalsIgnoreCase("AR")){
			String css = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" name='viewport'><style>div,p,span,body { background: none; text-align:right; font-size: 15px; color: white;font-family: Arial;} a { color: red; } html{-webkit-text-size-adjust: none;} h5 { color:#488AC7;}</style></head><body>";
			// The message is inserted as raw HTML. Only the link is escaped with htmlEncode, so
			// quotes or ampersands in it cannot break the href attribute.
			htmlString = "<div style= \" background-color: trasparent;\"> " + messageNews + " <br><br> <a href =\""+TextUtils.htmlEncode(linkString)+"\" >إقرأ المقال على NewsPortal.example</a> </div>";
			htmlString = css + htmlString + "</body></html>";
		}else{
			if(pushLang.equalsIgnoreCase("FR")){
				String css = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" name='viewport'><style>div,p,span,body { background: none; text-align:left; font-size: 15px; color: white;font-family: Arial;} a { color: red; } html{-webkit-text-size-adjust: none;} h5 { color:#488AC7;}</style></head><body>";
				htmlString = "<div style= \" background-color: trasparent;\"> " + messageNews + " <br><br> <a href =\""+TextUtils.htmlEncode(linkString)+"\" >Article complet sur NewsPortal.example</a> </div>";
				htmlString = css + htmlString + "</body></html>";
			}
		}
		// For a language other than AR or FR, htmlString is still null when it reaches this call.
		// The UTF-8 encoding keeps the Arabic text intact.
		webView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
	}

	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(this);
		ATTag.sendNow();
		super.onStop();
	}

	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.breaking_news);

		// Set up here because onCreate runs before onStart sends the page tag.
		attag = ATTag.init(this, SUBDOMAIN, SITEID, SUBSITE);
		attag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired);

		// onStart replaces this with the named preferences file before writing.
		mPrefs = getPreferences(MODE_PRIVATE);

		this.webView = (WebView) findViewById(R.id.webView1);
		this.webView.setHorizontalScrollBarEnabled(false);
		this.webView.setVerticalScrollBarEnabled(false);
		this.webView.setBackgroundColor(0x00000000);
	}

	public boolean isConnectedToInternet() {
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network gives false, and a network that is still connecting counts as
		// connected.
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Joins UTF-8 lines with no separators, and on an IOException returns the partial text after
	 * printing the trace.
	 */
	public String readStream(InputStream in) throws UnsupportedEncodingException{
		BufferedReader r = new BufferedReader(new InputStreamReader(in, "utf-8"));
		StringBuilder total = new StringBuilder();
		String line;
		try {
			while ((line = r.readLine()) != null) {
				total.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return total.toString();
	}

}
