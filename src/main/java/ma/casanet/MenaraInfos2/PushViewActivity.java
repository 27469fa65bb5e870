/*
 * Shows a push message in a WebView. onCreate sets up AdTech in offline mode and clears the
 * "pushNouveaute" flag in the shared preferences file. It then makes the WebView transparent and
 * starts a MessagePushDownloader, passing it the push message URL, a new PushParser, the WebView
 * and this activity. onStart opens a Flurry session and sends a page tag each time the screen
 * becomes visible, and onStop ends that session and sends pending AdTech hits.
 * isConnectedToInternet and readStream are public helpers that holders of this activity, such as
 * the downloader, can call.
 */
package ma.casanet.MenaraInfos2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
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

import ma.casanet.DownloadOperations.MessagePushDownloader;
import ma.casanet.ParseOperations.PushParser;

public class PushViewActivity extends Activity {
	
	/**
	 * Preferences Attributes :
	 * <ul>
	 * <li>The First Launch Attribute</li>
	 * <li>The SharedPreferences file name</li>
	 * </ul>
	 */	
	private static final String PREFS_FILENAME = "MSPerfsFile";
	private static final String PREF_LAUNCHED = "launch"; 
	/**
	 * Preference key that onCreate resets to an empty string each time this screen is created.
	 */
	private static final String PREF_PUSH_NOUVEAUTE = "pushNouveaute";
	/**
	 * Static, so every instance shares it; onCreate assigns it before writing.
	 */
	private static SharedPreferences mPrefs;
	public static String launched = "noLaunched"; 
	
	private WebView webView;
	private PushParser parser;
	private MessagePushDownloader messagePushDownloader;
	
	/**
	 * AdTech Attributes :
	 * <ul>
	 * <li>public static Tag : to init the AdTech tag</li>
	 * <li>String Attributes (SUBDOMAIN, SITEID and SUBSITE) : to associate the application with AdTech</li>
	 * </ul>
	 */
	public static ATTag attag = null;	     
	private static String SUBDOMAIN = "YOUR_AT_SUBDOMAIN";
	private static String SITEID = "YOUR_AT_SITE_ID";
	private static String SUBSITE = "3";  
	private AdView adView;
	
	
	/**
	 * Starts the Flurry and AdTech sessions
	 */
	@Override
	public void onStart() {
	    super.onStart();
	    
	    /* Flurry Analytics */
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	    FlurryAgent.logEvent("Affichage Ecran Message Push");
	    FlurryAgent.onPageView();
	    
	    /* AdTech Analytics */
	    ATParams atp = new ATParams();
	    atp.setPage("Android_Ecran Message Push");
		// Sent on every onStart, so returning to the screen counts as another page view.
		atp.xt_sendTag();
	}
	
	
	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(this);
		// Sends queued AdTech hits before the activity stops, because onCreate configures the tag
		// for offline mode.
		ATTag.sendNow();
		super.onStop();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_view);		
		
		
		/* AdTech Init */
		attag = ATTag.init(this, SUBDOMAIN, SITEID, SUBSITE);
		attag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired);	
		
		
		mPrefs = getPreferences(MODE_PRIVATE);
		// Replaces the activity-private preferences from the previous line, so the editor below
		// writes to the named file.
		mPrefs = getSharedPreferences(PREFS_FILENAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(PREF_PUSH_NOUVEAUTE, "");
	     // commit writes synchronously, so the flag is cleared before the download starts.
	     editor.commit();
	     
	     this.parser = new PushParser();	
			this.webView = (WebView) findViewById(R.id.webView1);
			this.webView.setHorizontalScrollBarEnabled(false);
			this.webView.setVerticalScrollBarEnabled(false);
			// ARGB value with zero alpha, so the layout background shows through the page.
			this.webView.setBackgroundColor(0x00000000);
			String messageUrl = CommonUtilities.PUSH_MESSAGE_URL;			
			// The downloader receives the parser, the target WebView and this activity, and the
			// same URL is also given to execute below.
			this.messagePushDownloader = new MessagePushDownloader(messageUrl, this.parser, webView, this);			
			
				this.messagePushDownloader.execute(messageUrl);
	}	
	
	

	public boolean isConnectedToInternet() {
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network (no connection) yields false, and a network that is still
		// connecting counts as connected.
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Decodes the stream as UTF-8 and joins its lines with no separators, so "a\nb" becomes "ab".
	 * An IOException partway through is printed, and the text read so far is returned.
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
