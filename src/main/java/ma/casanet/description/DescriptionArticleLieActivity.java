/*
 * Shows one linked article that arrives through Intent extras: its HTML body goes into a WebView,
 * and its section name goes into a header label placed by language. A push flag turns that header
 * into a red alert banner. FlurryAgent events and ATParams page tags are sent on start, on each
 * share and when an ad is shown. The share menu either posts the title and article link to a
 * Facebook wall, logging in first when the session is invalid, or hands the same link to any app
 * that accepts ACTION_SEND. A banner ad is requested in onCreate and only put into the layout once
 * an ad arrives.
 */
package ma.casanet.description;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.at.ATParams;
import com.at.ATTag;
import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;
import java.net.MalformedURLException;

import ma.casanet.MenaraInfos2.R;
import ma.casanet.ParseOperations.ArticleData;
import ma.casanet.apropos.AproposActivity;

public class DescriptionArticleLieActivity extends Activity implements AdListener{
	private static final String FACEBOOK_APPID = "YOUR_FACEBOOK_APP_ID";
    private ArticleData currentArticle;
    private static final String FACEBOOK_PERMISSION = "publish_stream";
   private static final String TAG = "FacebookSample";
   /**
    * Created while the activity is constructed on the main thread, so runnables posted to it run
    * there; the worker thread in postMessageInThread uses it to show the toast.
    */
   private final Handler mFacebookHandler = new Handler();
   private FacebookConnector facebookConnector;
   private WebView webview;
   private TextView rubriqueTv;
   private Bundle extras;
   AdView adView;
   private String freindlyURL ;
   private String titre;
   /**
    * getFacebookMsg rebuilds this from the title and article id each time, so the values set in
    * onCreate are overwritten before a post.
    */
   private String MSG;
   private String AF;
   public boolean fromArabe;
   private String articleID;
   public String actualRubrique;
   /**
    * Static, so each onCreate replaces the tracker shared by all instances of this class; it is
    * built from the three constants below.
    */
   public static ATTag attag = null;
   
   private static String SUBDOMAIN = "logc279";  
   private static String SITEID = "YOUR_SITE_ID"; 
   private static String SUBSITE = "3";
    
	/**
	 * @return the currentArticle
	 */
	public ArticleData getCurrentArticle() {
		return currentArticle;
	}

	/**
	 * @param currentArticle the currentArticle to set
	 */
	public void setCurrentArticle(ArticleData currentArticle) {
		this.currentArticle = currentArticle;
	}

	public String getActualRubrique() {
		return actualRubrique;
	}

	public void setActualRubrique(String actualRubrique) {
		this.actualRubrique = actualRubrique;
	}
    
    /**
     * Posted to mFacebookHandler after a wall post succeeds, because a Toast has to be shown from
     * the main thread.
     */
    final Runnable mUpdateFacebookNotification = new Runnable() {
            public void run() {
            Toast.makeText(getBaseContext(), "Message bien posté sur votre mûr" , Toast.LENGTH_LONG).show();
            }
            };
            
    /**
     * Forwards every activity result, whatever its request code, to the Facebook object's
     * authorizeCallback so that a login started by facebookConnector.login() can finish;
     * facebookConnector is set in onCreate.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
    	facebookConnector.getFacebook().authorizeCallback(requestCode, resultCode, data);
    }
    
    private String getFacebookMsg()
    {
    	MSG = getTitre()+"\nhttp://www.news.example/fr/node/"+articleID;
        return MSG;
    }
    
    /**
     * The share is logged before the session check, so it counts even when login later fails. With
     * a valid session the post goes out at once; otherwise a SessionListener is handed to
     * SessionEvents.addAuthListener so the post follows a successful login.
     */
    public void postMessage() {
    	
    	FlurryAgent.logEvent("Partage Article Facebook");
    	
    	ATParams atp = new ATParams();
        atp.setPage("Android_Partage Article Facebook");
        atp.xt_sendTag();
    	
    	if (facebookConnector.getFacebook().isSessionValid()) {
                    postMessageInThread();
            }
            else {
            
            SessionListener mSessionListener = new SessionListener();
            SessionEvents.addAuthListener(mSessionListener);
            facebookConnector.login();     
                
            }
    }

    /**
     * The post runs on a new thread so the main thread is not held while postMessageOnWall works;
     * any exception is only logged under TAG, and then no toast appears.
     */
    private void postMessageInThread() {
            Thread t = new Thread() {  
                    public void run() {
                            try {
                                    facebookConnector.postMessageOnWall(getFacebookMsg());
                                    mFacebookHandler.post(mUpdateFacebookNotification);
                            } catch(Exception ex) {
                                    Log.e(TAG, "Error sending msg", ex);
                            }   
                    }
            };
            t.start();      
    }


    /**
     * onAuthSucceed sends the pending post; onAuthFail ignores the error, so a failed login ends
     * the share silently.
     */
    private class SessionListener implements SessionEvents.AuthListener {
            public void onAuthSucceed() {
            	postMessageInThread();
            }
            public void onAuthFail(String error) {
            }
    }

    /**
     * Logs out with the application context; URL and I/O errors are printed and not rethrown.
     */
    private void clearCredentials() {
            try {
                    facebookConnector.getFacebook().logout(getApplicationContext());
            } catch(MalformedURLException e) {
                    e.printStackTrace();
            } catch(IOException e) {
                    e.printStackTrace();
            }
    }
    
    
    /**
     * Opens the FlurryAgent session that onStop closes; the page view and ATParams tag go out each
     * time the activity becomes visible, not only when it is created.
     */
    @Override
	public void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
		FlurryAgent.logEvent("Affichage Article Lié");
		FlurryAgent.onPageView();
		ATParams atp = new ATParams();
        atp.setPage("Android_Affichage  Article Lié");
        atp.xt_sendTag();
	}
	
	@Override
	public void onStop()
	{
		FlurryAgent.onEndSession(this);
		ATTag.sendNow();
		super.onStop();
		
	}
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.articleliedetails);
		// Set up before loadPub and before onStart sends the first ATParams tag.
		attag = ATTag.init(this, SUBDOMAIN, SITEID, SUBSITE);
		
		
		attag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired); 
		
	    // The ad request starts before the extras are read; the banner only enters the layout
	    // later, in onReceiveAd.
	    loadPub();
	    
	    // Built before the menu can call postMessage, or onActivityResult can run, since both use
	    // facebookConnector directly.
	    facebookConnector = new FacebookConnector(FACEBOOK_APPID,this,this.getApplicationContext(), new String[] {FACEBOOK_PERMISSION});
	    ImageButton imageButtonRefresh =  (ImageButton) findViewById(R.id.refresh);
	    imageButtonRefresh.setVisibility(View.INVISIBLE);
	    webview=(WebView) findViewById(R.id.mywebView);
	    rubriqueTv=(TextView) findViewById(R.id.rubriqueid);
	    // Extras are null when the activity is started without any, and the screen then stays
	    // empty; when present, AF and forPush must be set, because equals is called on them
	    // directly.
	    extras = getIntent().getExtras();
	    if(extras !=null)
		{
			String corpsText = extras.getString("corpsText");
			String rubrique = extras.getString("rubrique");
			setFreindlyURL(extras.getString("freindlyURL"));
			setTitre(extras.getString("title"));
			setAF(extras.getString("AF"));
		    setArticleID(extras.getString("articleID"));
		    // "F" pins the section label to the left edge with a 10 px left margin and "A" pins it
		    // right with a 10 px right margin; any other value keeps the inflated params.
		    if (getAF().equals("F"))
		    {
		    	MSG = getTitre()+"\nhttp://www.news.example/fr/node/"+articleID;
		    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		    	params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				params.setMargins(10, 0, 0, 0);
				rubriqueTv.setLayoutParams(params);
		    }
		    else if (getAF().equals("A"))
		    {
		    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				params.setMargins(0, 0, 10, 0);
				rubriqueTv.setLayoutParams(params);
		    	MSG = getTitre()+"\nhttp://www.news.example/fr/node/"+articleID;
		    }	
			// The base URL lets relative links and images in the HTML resolve against the site
			// root; a null body or section leaves that view as inflated.
			if (corpsText !=null)
				webview.loadDataWithBaseURL("http://www.news.example/", corpsText, "text/html", "UTF-8",null);
			if (rubrique!=null)
				rubriqueTv.setText(rubrique);
			// Runs after the section text is set, so for a push the alert label replaces it; with
			// an AF other than F or A the section text stays but the header still turns red with
			// text size 26.
			if (extras.getString("forPush").equals("YES"))
			{
				((RelativeLayout) findViewById(R.id.desheaderrl)).setBackgroundColor(Color.RED);
				((TextView) findViewById(R.id.rubriqueid)).setTextSize(26);
				if (getAF().equals("F"))
				{
					rubriqueTv.setText("Alerte Info");
				}
				else if (getAF().equals("A"))
				{
					rubriqueTv.setText("خبر عاجل");
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.sharemenu, menu);
	    return true;
	}

	
	public void setWebview(WebView webview) {
		this.webview = webview;
	}
	public WebView getWebview() {
		return webview;
	}
	
	public void setRubriqueTv(TextView rubriqueTv) {
		this.rubriqueTv = rubriqueTv;
	}

	public TextView getRubriqueTv() {
		return rubriqueTv;
	}

	/**
	 * Opens the about screen; the View argument is ignored.
	 */
	public void showInfos(View view) {
		Intent intent = new Intent(this, AproposActivity.class);
		startActivity(intent);
	}
	
	 /**
	  * Returns true for the two share items to mark them handled; every other item goes to the
	  * superclass.
	  */
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	            // Handle item selection
	            switch (item.getItemId()) {
	            case R.id.facebookshare:
	            		 postMessage();
	                     return true;
	            case R.id.mailshare:
	            		 sendEmail();
	                     return true;
	            default:
	                    return super.onOptionsItemSelected(item);
	            }
	    }
	public void setFreindlyURL(String freindlyURL) {
		this.freindlyURL = freindlyURL;
	}
	public String getFreindlyURL() {
		return freindlyURL;
	}
	public void setTitre(String titre) {
		this.titre = titre;
	}
	public String getTitre() {
		return titre;
	}
	public void setAF(String aF) {
		AF = aF;
	}
	public String getAF() {
		return AF;
	}
	public void setArticleID(String articleID) {
		this.articleID = articleID;
	}
	public String getArticleID() {
		return articleID;
	}
	
	// Removes the underscores and replaces the first character of the id with the next one in the sequence
	public String traiterID(String iD)
	{
		String retID=null;
		// replaceAll takes a regex, but "_" has no special meaning there, so only underscores are
		// dropped; a null iD, or one made only of underscores, throws before any mapping, as
		// substring(0, 1) needs one character.
		iD = iD.replaceAll("_", "");
		String firstDigit=iD.substring(0, 1);
		// Digits 0 to 8 and letters a to d step up by one, 9 becomes a and e becomes 9; any other
		// first character, such as f or an uppercase letter, is kept.
		if (firstDigit.equals("0"))
		{
			firstDigit = "1";
		}
		else if (firstDigit.equals("1"))
		{
			firstDigit = "2";
		}
		else if (firstDigit.equals("2"))
		{
			firstDigit = "3";
		}
		else if (firstDigit.equals("3"))
		{
			firstDigit = "4";
		}
		else if (firstDigit.equals("4"))
		{
			firstDigit = "5";
		}
		else if (firstDigit.equals("5"))
		{
			firstDigit = "6";
		}
		else if (firstDigit.equals("6"))
		{
			firstDigit = "7";
		}
		else if (firstDigit.equals("7"))
		{
			firstDigit = "8";
		}
		else if (firstDigit.equals("8"))
		{
			firstDigit = "9";
		}
		else if (firstDigit.equals("9"))
		{
			firstDigit = "a";
		}
		else if (firstDigit.equals("a"))
		{
			firstDigit = "b";
		}
		else if (firstDigit.equals("b"))
		{
			firstDigit = "c";
		}
		else if (firstDigit.equals("c"))
		{
			firstDigit = "d";
		}
		else if (firstDigit.equals("d"))
		{
			firstDigit = "e";
		}
		else if (firstDigit.equals("e"))
		{
			firstDigit = "9";
		}
		
		// Example: "0_5a" loses its underscore to "05a", the leading 0 maps to 1, and the result
		// is "15a".
		retID= firstDigit+iD.substring(1);
		
		return retID;
	}

	/**
	 * Every finish, including the one the back key triggers, reports RESULT_OK with an empty
	 * Intent to the calling activity.
	 */
	@Override
	public void finish() {
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		super.finish();
	    }

	/**
	 * The AdView is created on the first call only and then reused; each call sends a new request,
	 * whose outcome arrives through the AdListener methods below.
	 */
	public void loadPub()
	{
		if (adView == null) {
			// Create the adView
		    adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		    adView.setAdListener(this);
		}
		 // Initiate a generic request to load it with an ad
	    AdRequest adRequest1 = new AdRequest();
	    adView.loadAd(adRequest1);
	}
	
	/**
	 * Subject is the title and body is the article link plus a line naming the site; startActivity
	 * throws ActivityNotFoundException when no installed app accepts plain-text ACTION_SEND.
	 */
	private void sendEmail() {
	      
		
		FlurryAgent.logEvent("Partage via mail");
        
        ATParams atp = new ATParams();
        atp.setPage("Android_Affichage  Partage via mail");
        atp.xt_sendTag();
		
		Intent it = new Intent(Intent.ACTION_SEND);   
	    it.putExtra(Intent.EXTRA_SUBJECT, getTitre());   
	    it.putExtra(Intent.EXTRA_TEXT,  "http://www.news.example/fr/node/"+articleID+"\n\nPar www.news.example"    );   
	    it.setType("text/plain");  
	    startActivity(it); 
	    }

	@Override
	public void onDismissScreen(Ad arg0) {
	}

	/**
	 * A failed request does nothing, so the banner container keeps its inflated visibility.
	 */
	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
	}

	@Override
	public void onPresentScreen(Ad arg0) {
	}

	@Override
	public void onReceiveAd(Ad ad) {
	// Reacts only to this activity's own AdView.
	if (ad == adView) {
		FlurryAgent.logEvent("Affichage Publicité");
		ATParams atp = new ATParams();
        atp.setPage("Android_Affichage  Affichage Publicité");
        atp.xt_sendTag();
		  LinearLayout layout = (LinearLayout) findViewById(R.id.bannerLinearLayout);
		  // When the layout already has children, adView is removed first, because addView throws
		  // if the view still has a parent, as happens when a later ad arrives for the same
		  // AdView; removeView does nothing if adView is not a child.
		  if (adView != null)
			  if (layout.getChildCount() > 0 )
				   layout.removeView( adView );
		  layout.addView(adView);
		  // The outer banner container is made visible only once an ad has been received.
		  LinearLayout layParent = (LinearLayout) findViewById(R.id.principalBannerLinearLayout);
		  layParent.setVisibility(View.VISIBLE);
		}
	}

}
