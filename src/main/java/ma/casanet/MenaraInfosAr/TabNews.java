/*
 * Runs the Arabic news screen: nine icon tabs, each tied to its own ListView and XML feed URL,
 * plus a banner ad, a one-time interstitial, analytics events and GCM push registration. onCreate
 * builds the tabs, stores connectivity in the shared DataManager, registers for push, selects the
 * A-la-une tab through configureFirstRubrique and then reads push flags from the MSPerfsFile
 * preferences to open a push or breaking-news screen. Each tab change or reload sets the rubric
 * label, active ListView and active URL together and gives a Downloader the single shared Parser,
 * whose last list onItemClick later passes on. onDestroy resets the stored flags and unregisters
 * the receiver that onCreate registered.
 */
package ma.casanet.MenaraInfosAr;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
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
import com.google.ads.InterstitialAd;
import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import ma.casanet.AdaptersubClass.RequestResultAdapterSubClass;
import ma.casanet.DownloadOperations.Downloader;
import ma.casanet.DownloadOperations.FileCache;
import ma.casanet.MenaraInfos2.CommonUtilities;
import ma.casanet.MenaraInfos2.Main;
import ma.casanet.MenaraInfos2.PushViewActivity;
import ma.casanet.MenaraInfos2.R;
import ma.casanet.MenaraInfos2.ServerUtilities;
import ma.casanet.ParseOperations.ArticleData;
import ma.casanet.ParseOperations.ArticleLieParser;
import ma.casanet.ParseOperations.DataManager;
import ma.casanet.ParseOperations.FluxData;
import ma.casanet.ParseOperations.Parser;
import ma.casanet.apropos.AproposActivity;
import ma.casanet.description.DescriptionActivity;
import ma.casanet.galleries.GaleriesLister;
import ma.casanet.meteo.MeteoMenara;
import ma.casanet.others.OtherRubriques;

/**
 * The activity is its own tab-change, item-click, click and ad listener, so the TabHost, all nine
 * lists and both ad objects call back into this one instance.
 */
public class TabNews extends TabActivity implements TabHost.OnTabChangeListener ,View.OnClickListener,android.widget.AdapterView.OnItemClickListener , AdListener{

/**
 * initView adds the tabs in this same order, so the A-la-une tag ends up at index 8; onTabChanged
 * matches the tag it receives against these values to choose which feed to load.
 */
private static final String 
INSOLITE_TAB_TAG="insolite",
PEOPLE_TAB_TAG="people",
TECHNOLOGIE_TAB_TAG="technologie",
ECONOMIE_AR_TAB_TAG="economiear",
MONDE_AR_TAB_TAG="mondear",
SPORT_AR_TAB_TAG="sportar",
FAITS_DIVERS_AR_TAB_TAG="faitsDivers",
MAROC_AR_TAB_TAG="marocar",
UNE_AR_TAB_TAG="unear";

/**
 * One ListView per tab; activeListview points at the list of the current rubric, and onItemClick,
 * the options menu and both reload methods reach the list only through it.
 */
private ListView uneListView,marocListView,mondeListView,economieListView,sportlistView,technologielistView,faitsDiverslistView,peoplelistView,insolitelistView,activeListview;
private TextView artitle,arDescription;
/**
 * rubrique holds the label of the current tab; reloadRubrique, reloadFeeds and onItemClick compare
 * it against the same literals onTabChanged stores, so a new tab must use identical text in every
 * one of those places.
 */
private String rubrique,activeURL,rubriqueToRefresh;
private View theView;
/**
 * Created in configureFirstRubrique and handed to every Downloader and to the cache parse in
 * onTabChanged; its most recent list is what onItemClick sends on, so it must exist before any
 * feed is loaded.
 */
private Parser parserP;
private TabHost tabHost;
private MyHorizontalScrollView tabHostScrollView;
private Downloader downloader;
private ArticleLieParser artPushParser;
private ArrayList<ArticleData> arrayToPass;
/**
 * fromOnCreate lets the first onTabChanged call after initView do nothing but clear the flag;
 * firstLaunch is set to true in configureFirstRubrique and back to false by each reload.
 */
private boolean fromOnCreate,firstLaunch;
private Bundle extras;
/**
 * Static, so the value is shared by every instance of the class; onDestroy sets it back to
 * noLaunched.
 */
public static String launched="noLaunched";
private AdView adView;
private InterstitialAd interstitial = null;
/**
 * Keys inside the MSPerfsFile preferences; onCreate and onStart read the push flags, onCreate
 * writes PREF_LAUNCHED as YES, and onDestroy writes every key back to its default.
 */
private static final String PREFS_FILENAME="MSPerfsFile",PREF_LAUNCHED="launch",PREF_PUSH_FR="pushUneFR",PREF_PUSH_AR="pushUneAR",PREF_PUSH_BREAKING_NEWS="pushBrNews",PREF_PUSH_NOUVEAUTE="pushNouveaute";
private static SharedPreferences mPrefs;
/**
 * DataManager.sharedInstance() is fetched into this static field in onCreate, onResume and
 * onItemClick; every connectivity, mode, push and interstitial flag the screen uses lives in that
 * shared object.
 */
private static DataManager dataManager=null;
/**
 * Assigned in onCreate by ATTag.init with the three values below; onStop calls ATTag.sendNow after
 * each visible session.
 */
public static ATTag attag = null;
private static String	SUBDOMAIN = "YOUR_XITI_SUBDOMAIN",
						SITEID    = "YOUR_XITI_SITE_ID",
						SUBSITE   = "3";


@Override
public void onCreate(Bundle savedInstanceState) {
    // setContentView has to run first because initView looks every view up by id in the main
    // layout.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main);
	// DEBUT ATTAG
	attag=ATTag.init(this, SUBDOMAIN, SITEID, SUBSITE);					
	attag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired);
	
	
	mPrefs = getPreferences(MODE_PRIVATE);
	mPrefs = getSharedPreferences(PREFS_FILENAME, MODE_PRIVATE);
		

	
	 // DataManager must be fetched before notifyAppForInternetConnexion and
	 // registerForPushNotification, which both write to it, and initView must run before
	 // configureFirstRubrique, which selects a tab on the TabHost built there.
	 dataManager = DataManager.sharedInstance();  
	 // Stores this activity in a static DataManager field, so code holding the DataManager can
	 // reach the current screen.
	 DataManager.mainActivity = TabNews.this;
	 
	 
	// On prend la main !
	initView();
	// init infos de connexion
	notifyAppForInternetConnexion();
	// Register app for push notification
	registerForPushNotification();
	// Configurons la premiere rubrique 
	configureFirstRubrique();
	// Chargement des publicités
	loadPub();
	
	//Recupération du shared preference , et PUSH NOTIFICATIONS !!
	SharedPreferences.Editor editor = mPrefs.edit();
	// A tous les lancement de l'application , l'etat launch est YES
	editor.putString(PREF_LAUNCHED, "YES");
	// on sauvegarde les changements
	editor.commit();
	// on recupére l'etat PREF_PUSH_NOUVEAUTE 
	String pushNouveaute =  mPrefs.getString(PREF_PUSH_NOUVEAUTE, "");
	// On verifie si l'utilisateur a recu un push
	String onUneAR =  mPrefs.getString(PREF_PUSH_AR, "");
	// le cas ou l'utilisateur a recu un push
	if(onUneAR.equalsIgnoreCase("OK"))	{
		// On reinitialise l'etat PREF_PUSH_AR
		
		editor = mPrefs.edit();
	
		// Three cases are tried in order and at most one applies: an A-la-une push flag equal to
		// OK (ignoring case) is only cleared here, because configureFirstRubrique has just loaded
		// that rubric; a novelty flag opens PushViewActivity; otherwise the breaking-news flag is
		// checked.
		editor.putString(PREF_PUSH_AR, "");
		// on sauvegarde les changements
		editor.commit();
	}
	// le cas ou l'utilisateur a recu une nouveauté 
	else if(pushNouveaute.equalsIgnoreCase("PUSH_NOUVEAUTE")){
	
		editor = mPrefs.edit();
		// The novelty flag is written back with the value it already holds, so it stays set until
		// onDestroy clears it; PushViewActivity is started only after the commit.
		editor.putString(PREF_PUSH_NOUVEAUTE, "PUSH_NOUVEAUTE");
		// sauvegarde des changements
		editor.commit();
		// lancement de la popup qui affiche la nouveauté ==> PushViewActivity
		Intent intent = new Intent(TabNews.this,PushViewActivity.class);
		startActivity(intent);
		}
		// le cas ou l'utilisateur a recu une breaking news
		else{
			
		
			// A missing key defaults to NOPUSH, which never equals OK, so with no stored flag
			// nothing is opened and only PREF_LAUNCHED is rewritten below.
			String typePush =  mPrefs.getString(PREF_PUSH_BREAKING_NEWS, "NOPUSH");
			
			editor = mPrefs.edit();
			 // The flag and the launching intent's extras are both required; with the flag set but
			 // no extras, the flag is left as it is and the next onCreate tries again.
			 if(typePush.equalsIgnoreCase("OK") && getIntent().getExtras() != null){
					// Recuperation des informations sur l'article
					String  languePushMessage = getIntent().getExtras().getString("PUSH_MSG_LANGUAGE");
					// The three extras are copied under the same keys, so BreakingNewsActivity
					// reads exactly what the push intent carried; an absent extra is passed on as
					// null by getString.
					String id_Article  = getIntent().getExtras().getString("ID_ARTICLE");
					String messageNews = getIntent().getExtras().getString("MESSAGE_NEWS");
									
					// preparation des changements dans le shared preferences
					editor = mPrefs.edit();
					
					editor.putString(PREF_LAUNCHED, "YES");
					// on reinitialise l'etat breaking news
					editor.putString(PREF_PUSH_BREAKING_NEWS, "");
					// on sauvegarde les changements
					editor.commit();
					// On lance la classe BreakingNewsActivity pour présenter l'article en question
					Intent intent = new Intent(TabNews.this,BreakingNewsActivity.class);			
					// ajout des attributs dont BreakingNewsActivity a besoin pour pourvoir effectuer sa tache
					intent.putExtra("PUSH_MSG_LANGUAGE", languePushMessage);
					intent.putExtra("ID_ARTICLE", id_Article);
					intent.putExtra("MESSAGE_NEWS", messageNews);
					// lancement de l'activité
					startActivity(intent);
			 }
			 
			// Runs on every pass through this branch, whether or not a screen was opened.
			editor = mPrefs.edit();
			editor.putString(PREF_LAUNCHED, "YES");
			// on sauvegarde les changements
			
				editor.commit();
			}
	
}


@Override
public void onStart(){
	// The Flurry session opened here is closed in onStop, so the event and page view logged below
	// belong to this visible period.
	super.onStart();
	// DEBUT FLURRY
	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	
	FlurryAgent.logEvent("Affichage écran de rubriques en Arabe");
	FlurryAgent.onPageView();
	// FIN FLURRY
	// DEBUT ATTAG
	ATParams atp=new ATParams();
	atp.setPage("Android_Affichage  écran de rubriques en Arabe");
	atp.xt_sendTag();
	
	// Arabic mode is set again on every start, restart and resume, so the shared flag holds this
	// value whenever this screen is in front.
	dataManager.setFromArabe(true);
	// On scrolle le tab 
	tabHostScrollView.scrollTo(493, 0);
	
	// The A-la-une flag is checked on each start and not only in onCreate, so a flag set while the
	// activity was stopped is also handled.
	mPrefs = getSharedPreferences(PREFS_FILENAME, MODE_PRIVATE);
	// on recupére l'etat PREF_PUSH_AR
	String onUneAR =  mPrefs.getString(PREF_PUSH_AR, "");
	// le cas ou l'utilisateur a recu un push 
	if(onUneAR.equalsIgnoreCase("OK")){
			
			// On reinitialise l'etat PREF_PUSH_AR
			SharedPreferences.Editor editor = mPrefs.edit();
			
			// After clearing, the A-la-une feed is refreshed: reloadRubrique when it is already
			// the current rubric, otherwise configureFirstRubrique switches to tab index 8 and
			// onTabChanged loads it.
			editor.putString(PREF_PUSH_AR, "");
			// on sauvegarde les changements
			editor.commit();
			// On rafraichi la page si la rubrique A la une est active
			if(getRubrique()=="مستجدات ")
	  			  	reloadRubrique();
	  		else
	  			  configureFirstRubrique();
	}
}

/**
 * Ends the analytics session begun in onStart and flushes queued ATTag hits before the activity
 * stops.
 */
@Override
public void onStop(){
	// DEBUT FLURRY
	FlurryAgent.onEndSession(this);
	// FIN FLURRY
	// DEBUT ATTAG
	ATTag.sendNow();
	// FIN ATTAG
	super.onStop();
	
}

/**
 * Fetches the singleton again and puts both mode flags back, fromArabe true and fromLie false,
 * each time the activity returns to the front.
 */
public void onResume(){
	super.onResume();
	
	dataManager = DataManager.sharedInstance();
	dataManager.setFromArabe(true);
	dataManager.setFromLie(false);
}
/**
 * Click handler for the tab strip; each call shifts the scroll offset by 50 pixels, so from 493 a
 * left click asks for 443 and a right click for 543.
 */
public void goToLeft(View v){
	
	tabHostScrollView.scrollTo(tabHostScrollView.getScrollX()-50, 0);
}
public void goToRight(View v){
	// Prints the current offset to standard output before moving.
	System.out.println("\n\n\n"+tabHostScrollView.getScrollX()+"\n\n\n");
	tabHostScrollView.scrollTo(tabHostScrollView.getScrollX()+50, 0);
}


@Override
public void onRestart(){
	super.onRestart();
	dataManager.setFromArabe(true);
	dataManager.setFromLie(false);
	
}

/**
 * getActiveNetworkInfo returns null when there is no default network, which counts as offline, as
 * does a network that exists but is not connected.
 */
public boolean isConnectedToInternet(){
    
    ConnectivityManager cm =
        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
 
    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
    if (networkInfo != null && networkInfo.isConnected())
        return true;
 
    return false;
  }


/**
 * interstitial is created once per activity instance; while it is non-null later calls do nothing,
 * so at most one interstitial request is made per instance.
 */
public void loadPubInterstitiel(){
	
	
	// init de la Pub "premier Montage"
	
	if(interstitial == null){
		interstitial = new InterstitialAd(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
		// SUITE INITIALISATION PUB
		AdRequest adRequest = new AdRequest();
		interstitial.loadAd(adRequest);
		// The listener is this activity, whose onReceiveAd shows the interstitial as soon as it
		// arrives.
		interstitial.setAdListener(this);
	
	}
}
/**
 * Stops with a NullPointerException whose message is the error_config string formatted with the
 * name of the missing setting.
 */
private void checkNotNull(Object reference, String name) {
    if (reference == null) {
        throw new NullPointerException(
                getString(R.string.error_config, name));
    }
}

/**
 * Registers the device for GCM push notifications and on the app server.
 */
public void registerForPushNotification()
{
	
	
	// Both settings are checked before anything else happens, so a missing one aborts before the
	// receiver below is registered.
	checkNotNull(CommonUtilities.SERVER_URL, "SERVER_URL");
    checkNotNull(CommonUtilities.SENDER_ID, "SENDER_ID");
    
    
    
    
    // Make sure the device has the proper dependencies.
    GCMRegistrar.checkDevice(this);
    // Make sure the manifest was properly set - comment out this line
    // while developing the app, then uncomment it when it's ready.
    GCMRegistrar.checkManifest(this);
    // Registered here and unregistered in onDestroy, tying the receiver's lifetime to this
    // activity.
    registerReceiver(mHandleMessageReceiver,
            new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
    // An empty registration id means the device has no GCM registration yet, so
    // GCMRegistrar.register is asked for one instead of contacting the server.
    final String regId = GCMRegistrar.getRegistrationId(this);
    // Push is marked active before the outcome is known; only a failed server registration in the
    // task below switches it off.
    dataManager.setPushActivated(true);
    if (regId.equals("")) {
        // Automatically registers application on startup.
        GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
    } else {
        // Device is already registered on GCM, register it on the server.
        final TabNews news=this;
            // Register on the server, but not on the UI thread.
            mRegisterTask = new AsyncTask<Void, Void, Void>() {

                // The server call runs on the task's background thread; on failure the GCM
                // registration is dropped and the DataManager push flag cleared, so device, server
                // and flag agree.
                @Override
                protected Void doInBackground(Void... params) {
                    boolean registered =
                            ServerUtilities.register(news, regId);
                    // Registration on the app server failed, so
                    // unregister the device from GCM.
                    if (!registered) {
                        GCMRegistrar.unregister(news);
                        dataManager.setPushActivated(false);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Runs on the UI thread when the task ends and clears the field, so
                    // mRegisterTask is non-null only while a registration is in progress.
                    mRegisterTask = null;
                }

            };
            mRegisterTask.execute(null, null, null);
    }
	
	
	

}


    /**
     * Holds the running server-registration task created in registerForPushNotification.
     */
    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * Receiving push messages
     * */
    private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
        // Receives DISPLAY_MESSAGE_ACTION broadcasts while registered and reads the EXTRA_MESSAGE
        // extra from each one.
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
        }
    };

    @Override
    public void onDestroy() {
        // Resets the interstitial gate, the static launched marker and every preference flag, so
        // the next onCreate starts with PREF_LAUNCHED set to NO and no pending push.
        dataManager.setIsinterstitielCalled(false);
        launched="noLaunched";
        mPrefs = getSharedPreferences(PREFS_FILENAME, MODE_PRIVATE);
       
	
		SharedPreferences.Editor editor = mPrefs.edit();
		// on commence par remmettre tout les valeurs du shared preferences à default
		editor.putString(PREF_LAUNCHED, "NO");
		editor.putString(PREF_PUSH_BREAKING_NEWS, "");
		editor.putString(PREF_PUSH_NOUVEAUTE, "");
		editor.putString(PREF_PUSH_AR, "");
		editor.putString(PREF_PUSH_FR, "");
		// sauvegarde des changements
		editor.commit();
        // Unregistered before the superclass teardown, matching the registerReceiver call in
        // registerForPushNotification.
        unregisterReceiver(mHandleMessageReceiver);
        super.onDestroy();
    }

public void initView(){
	
	// fromOnCreate is raised before the change listener is attached and the tabs are added, so the
	// first onTabChanged call finds it set.
	tabHostScrollView=(MyHorizontalScrollView)findViewById(R.id.horizontalScrollView1);
	
	fromOnCreate=true;
	// Chargement du TabHost et du listner de changement du tab
	tabHost=getTabHost();
	tabHost.setOnTabChangedListener(this);
	// Les ListView , les text views
	uneListView=(ListView)findViewById(R.id.laUne);
	artitle=(TextView)findViewById(R.id.atitle);
	arDescription=(TextView)findViewById(R.id.adescription);
	marocListView=(ListView)findViewById(R.id.maroc);
	mondeListView=(ListView)findViewById(R.id.monde);
	economieListView=(ListView)findViewById(R.id.economie);
	sportlistView=(ListView)findViewById(R.id.sport);
	technologielistView=(ListView)findViewById(R.id.technologie);
	faitsDiverslistView=(ListView)findViewById(R.id.faitsDivers);
	peoplelistView=(ListView)findViewById(R.id.people);
	insolitelistView=(ListView)findViewById(R.id.insolite);
	// Les Listner
	uneListView.setOnItemClickListener(this);
	marocListView.setOnItemClickListener(this);
	mondeListView.setOnItemClickListener(this);
	economieListView.setOnItemClickListener(this);
	sportlistView.setOnItemClickListener(this);
	technologielistView.setOnItemClickListener(this);
	faitsDiverslistView.setOnItemClickListener(this);
	peoplelistView.setOnItemClickListener(this);
	insolitelistView.setOnItemClickListener(this);
	// Chargement des icons de tab , + ajout des tabs
	Resources res = getResources(); 
			
			// Tabs are added in an order that fixes their indices: insolite 0, people 1,
			// technologie 2, economie 3, monde 4, sport 5, faits divers 6, maroc 7, une 8.
			// configureFirstRubrique relies on index 8, so inserting a tab shifts that number.
			// Each indicator has a null label and only an icon.
			tabHost.addTab(tabHost.newTabSpec(INSOLITE_TAB_TAG)
		            .setIndicator(null,res.getDrawable(R.drawable.monawaat))
		            .setContent(R.id.insolite));
			
			tabHost.addTab(tabHost.newTabSpec(PEOPLE_TAB_TAG)
		            .setIndicator(null,res.getDrawable(R.drawable.akhbar))
		            .setContent(R.id.people));
	
			tabHost.addTab(tabHost.newTabSpec(TECHNOLOGIE_TAB_TAG)
		            .setIndicator(null,res.getDrawable(R.drawable.tiknologia))
		            .setContent(R.id.technologie));
	
			tabHost.addTab(tabHost.newTabSpec(ECONOMIE_AR_TAB_TAG)
		            .setIndicator(null,res.getDrawable(R.drawable.i9tisad))
		            .setContent(R.id.economie));
	
			tabHost.addTab(tabHost.newTabSpec(MONDE_AR_TAB_TAG)
		            .setIndicator(null,res.getDrawable(R.drawable.dawlia))
		            .setContent(R.id.monde));

			tabHost.addTab(tabHost.newTabSpec(SPORT_AR_TAB_TAG)
		            .setIndicator(null,res.getDrawable(R.drawable.riada))
		            .setContent(R.id.sport));

			tabHost.addTab(tabHost.newTabSpec(FAITS_DIVERS_AR_TAB_TAG)
		            .setIndicator(null,res.getDrawable(R.drawable.faitsdivers))
		            .setContent(R.id.faitsDivers));
			
			tabHost.addTab(tabHost.newTabSpec(MAROC_AR_TAB_TAG)
		            .setIndicator(null,res.getDrawable(R.drawable.watania))
		            .setContent(R.id.maroc));

			
				tabHost.addTab(tabHost.newTabSpec(UNE_AR_TAB_TAG)
			            .setIndicator(null,res.getDrawable(R.drawable.mustajadat))
			            .setContent(R.id.laUne));
				// Looks up the same scroll view by id a second time and sets its Arabic and
				// first-time options before the initial scroll.
				MyHorizontalScrollView rubriqueScroll=(MyHorizontalScrollView)findViewById(R.id.horizontalScrollView1);
  			  	rubriqueScroll.setFromArabe(true);
  			  	rubriqueScroll.setFirstTime(true);
				// Initial scroll of 483 pixels; onStart later moves the strip to 493.
				tabHostScrollView.scrollTo(483, 0);

		
		
				
			
			
}
/**
 * Copies the current connectivity state into DataManager; it is called before each tab load so the
 * stored value is current at that moment.
 */
public void notifyAppForInternetConnexion(){
	 if(isConnectedToInternet())
	  	  dataManager.setConnectedInternet(true);
	  else
	  	  dataManager.setConnectedInternet(false);
}
/**
 * The DataManager flag limits interstitial loading to one call until onDestroy resets the flag.
 */
public void loadinterstitielIfNeeded(){
	if(!dataManager.isIsinterstitielCalled()){
		loadPubInterstitiel();
		dataManager.setIsinterstitielCalled(true);
	}
}
/**
 * Registers for push only while DataManager reports isAllreadyInstaled as false, setting it first
 * so a second call does nothing.
 */
public void registerPushIfNeeded(){
	if(!dataManager.isAllreadyInstaled()){
		  
	    	dataManager.setAllreadyInstaled(true);
	    	registerForPushNotification();
	    }
}

public void configureFirstRubrique(){
	
	// A fresh parser replaces any earlier one, so each call to this method, including the one from
	// onStart, starts with an empty parser.
	parserP = new Parser();
	
	// FLURRY
	FlurryAgent.logEvent("Affichage A la une AR");
	
	

	// Label, list and URL are set before setCurrentTab, so they are already correct even when tab
	// 8 is current and no onTabChanged call follows.
	setRubrique("مستجدات ");
	setActiveListview(uneListView);
	setActiveURL("http://www.news-portal.example/sites/default/files/public/xml_static/xml/laUnearabe");
  
	// Index 8 is the A-la-une tab, the last one initView adds.
	tabHost.setCurrentTab(8);
	firstLaunch=true;
}

/**
 * Only prints the old and new offsets to standard output.
 */
protected void onScrollChanged(int l, int t, int oldl, int oldt) {
  System.out.println(" oldl + oldt ==> "+oldl+" "+oldt);
  System.out.println(" l + t ==> "+l+" "+t);
  

  
}

/**
 * The ad callbacks other than onReceiveAd are empty; a failed request leaves the banner container
 * in whatever state hidePub or the layout left it.
 */
public void onDismissScreen(Ad ad) {
	
}

public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	
}

public void onLeaveApplication(Ad ad) {
	
}

public void onPresentScreen(Ad ad) {
	
}

public void onReceiveAd(Ad ad) {
	
	// The banner and the interstitial share this listener, so the arriving ad is told apart by
	// reference.
	if(ad==adView){
		// FLURRY	
		FlurryAgent.logEvent("Affichage Publicité");
		// XITI
		ATParams atp=new ATParams();
		atp.setPage("Android_Affichage  Publicité");
		atp.xt_sendTag();
	
		  LinearLayout llp = (LinearLayout)findViewById(R.id.bannerLinearLayout);
	      // Suprimer la vue precedente
	      if (adView!=null && llp.getChildCount()>0){
	    	  // A view can have only one parent, so the banner is removed before it is added
	    	  // again; otherwise addView would throw when a repeated loadPub request delivers
	    	  // another ad to the same AdView.
	    	  llp.removeView(adView);
	      }
		// Ajouter un layout 
	      llp.addView(adView);
	      LinearLayout bannerLinearLayout = (LinearLayout)findViewById(R.id.principalBannerLinearLayout);
	      // Shows again the outer container that hidePub sets to GONE.
	      bannerLinearLayout.setVisibility(View.VISIBLE);
	
	}
	else if(ad==interstitial){
		// Shown at once, on arrival, with no wait for a user action.
		interstitial.show();
	}
	
}

public void onTabChanged(String tabName) {
	 // Every call except the first after initView hides the banner and requests a new one,
	 // repaints the tab strip, refreshes connectivity, then for a known tag sets rubric, list and
	 // URL and loads that feed twice: first from the cache on this thread, then from the network
	 // with a Downloader task. An unknown tag changes nothing beyond ads, colours and
	 // connectivity.
	 if(!fromOnCreate)
	 {
		 hidePub();
		 loadPub();
		dataManager.setFromLie(false);
		
		
		
		final TabHost th = getTabHost();
		// Paints every tab indicator black, then the current one in the highlight colour #1288E2,
		// so only the selected tab stands out.
		for (int i = 0; i < th.getTabWidget().getChildCount(); i++) {
		    th.getTabWidget().getChildAt(i).setBackgroundColor(Color.BLACK);
		}
		th.getTabWidget().getChildAt(th.getCurrentTab()).setBackgroundColor(Color.parseColor("#1288E2"));
		
			notifyAppForInternetConnexion();
			if(tabName.equals(UNE_AR_TAB_TAG)){
				setRubrique("مستجدات ");
				setActiveListview(uneListView);
				setActiveURL("http://www.news-portal.example/sites/default/files/public/xml_static/xml/laUnearabe");
				downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/laUnearabe",parserP,uneListView,this);
				
				
				// DEBUT FLURRY
				FlurryAgent.logEvent("Affichage A la une AR");
				// FIN FLURRY
			// DEBUT ATTAG
			ATParams atp=new ATParams();
			atp.setPage("Affichage A la une AR");
			atp.xt_sendTag();
			// FIN ATTAG
				
				try {
					// Cache first: downloader.getFile looks up a stored copy for this URL; a null
					// stream skips straight to the network download and leaves the list as it was.
					final InputStream in = downloader.getFile(this,
							"http://www.news-portal.example/sites/default/files/public/xml_static/xml/laUnearabe");
					 if (in != null) {
					  // get string
					  final String xmlCache = new StringBuffer(readStream(in))
					    .toString();
					  // readStream joins lines without separators; an empty result shows the
					  // toast, but the download below still runs.
					  if (xmlCache.length() > 0) {
					   
					   // Parses into the shared parser and fills the list at once, before the
					   // network task finishes.
					   parserP._parseXml(xmlCache);
					   uneListView.setAdapter(new RequestResultAdapterSubClass(TabNews.this,R.layout.detailsviewlayout,parserP.getData()));
						  
					  } else {
					   Toast.makeText(getBaseContext(),
					     "Une erreur s'est produite. \n Veuillez réessayer plus tard",
					     Toast.LENGTH_LONG).show();
					  }
					 }
					} catch (final UnsupportedEncodingException e) {
					 // Read failures are only printed; the download below is started either way.
					 e.printStackTrace();
					} catch (final IOException e) {
					 e.printStackTrace();}				
				
				// Started after the cache pass, with the same URL, parser and ListView given to
				// the constructor.
				downloader.execute(new String[] {downloader.getUrl()});
						
			}
			else if(tabName.equals(MAROC_AR_TAB_TAG)){
				// Same cache-then-download sequence as the first tab, for the tab at index 7.
				setRubrique("وطنية");
				setActiveListview(marocListView);
				setActiveURL("http://www.news-portal.example/sites/default/files/public/xml_static/xml/armaroc.xml");
				downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/armaroc.xml",parserP,marocListView,this);
				
				
				// DEBUT FLURRY
								FlurryAgent.logEvent("Affichage Maroc AR");
								// FIN FLURRY
							// DEBUT ATTAG
							ATParams atp=new ATParams();
							atp.setPage("Affichage Maroc AR");
							atp.xt_sendTag();
							// FIN ATTAG
								
								try {
									final InputStream in = downloader.getFile(this,
											"http://www.news-portal.example/sites/default/files/public/xml_static/xml/armaroc.xml");
									 if (in != null) {
									  // get string
									  final String xmlCache = new StringBuffer(readStream(in))
									    .toString();
									  if (xmlCache.length() > 0) {
									   
									   parserP._parseXml(xmlCache);
									   marocListView.setAdapter(new RequestResultAdapterSubClass(TabNews.this,R.layout.detailsviewlayout,parserP.getData()));
										  
									  } else {
									   Toast.makeText(getBaseContext(),
									     "Une erreur s'est produite. \n Veuillez réessayer plus tard",
									     Toast.LENGTH_LONG).show();
									  }
									 }
									} catch (final UnsupportedEncodingException e) {
									 e.printStackTrace();
									} catch (final IOException e) {
									 e.printStackTrace();}				
				downloader.execute(new String[] {downloader.getUrl()});
						
			}
			else if(tabName.equals(MONDE_AR_TAB_TAG)){
				// Tab index 4; setting the URL before the list here has no effect on the result,
				// since both setters only store a field.
				setRubrique("دولية");
				setActiveURL("http://www.news-portal.example/sites/default/files/public/xml_static/xml/armonde.xml");
				setActiveListview(mondeListView);
				downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/armonde.xml",parserP,mondeListView,this);
				
				
				
				// DEBUT FLURRY
				FlurryAgent.logEvent("Affichage Monde AR");
				// FIN FLURRY
			// DEBUT ATTAG
			ATParams atp=new ATParams();
			atp.setPage("Affichage Monde AR");
			atp.xt_sendTag();
			// FIN ATTAG
				
				try {
					final InputStream in = downloader.getFile(this,
							"http://www.news-portal.example/sites/default/files/public/xml_static/xml/armonde.xml");
					 if (in != null) {
					  // get string
					  final String xmlCache = new StringBuffer(readStream(in))
					    .toString();
					  if (xmlCache.length() > 0) {
					   
					   parserP._parseXml(xmlCache);
					   mondeListView.setAdapter(new RequestResultAdapterSubClass(TabNews.this,R.layout.detailsviewlayout,parserP.getData()));
						  
					  } else {
					   Toast.makeText(getBaseContext(),
					     "Une erreur s'est produite. \n Veuillez réessayer plus tard",
					     Toast.LENGTH_LONG).show();
					  }
					 }
					} catch (final UnsupportedEncodingException e) {
					 e.printStackTrace();
					} catch (final IOException e) {
					 e.printStackTrace();
					}				
				downloader.execute(new String[] {downloader.getUrl()});
						
			}
			else if(tabName.equals(ECONOMIE_AR_TAB_TAG)){
				// Tab index 3, same sequence as above.
				setRubrique("إقتصاد");
				setActiveURL("http://www.news-portal.example/sites/default/files/public/xml_static/xml/areconomie.xml");
				setActiveListview(economieListView);
				downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/areconomie.xml",parserP,economieListView,this);
				
				
				
				// DEBUT FLURRY
				FlurryAgent.logEvent("Affichage Economie AR");
				// FIN FLURRY
			// DEBUT ATTAG
			ATParams atp=new ATParams();
			atp.setPage("Affichage Economie AR");
			atp.xt_sendTag();
			// FIN ATTAG
				
				try {
					final InputStream in = downloader.getFile(this,
							"http://www.news-portal.example/sites/default/files/public/xml_static/xml/areconomie.xml");
					 if (in != null) {
					  // get string
					  final String xmlCache = new StringBuffer(readStream(in))
					    .toString();
					  if (xmlCache.length() > 0) {
					   
					   parserP._parseXml(xmlCache);
					   economieListView.setAdapter(new RequestResultAdapterSubClass(TabNews.this,R.layout.detailsviewlayout,parserP.getData()));
						  
					  } else {
					   Toast.makeText(getBaseContext(),
					     "Une erreur s'est produite. \n Veuillez réessayer plus tard",
					     Toast.LENGTH_LONG).show();
					  }
					 }
					} catch (final UnsupportedEncodingException e) {
					 e.printStackTrace();
					} catch (final IOException e) {
					 e.printStackTrace();}				
				downloader.execute(new String[] {downloader.getUrl()});
					
			}
			
			
		else if(tabName.equals(SPORT_AR_TAB_TAG)){
			// Tab index 5; from here on the adapter goes to getActiveListview(), which is the list
			// just set, so the effect matches naming the list directly.
			setRubrique("رياضة");
			
			setActiveListview(sportlistView);
			setActiveURL("http://www.news-portal.example/sites/default/files/public/xml_static/xml/arsport.xml");
			downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/arsport.xml",parserP,sportlistView,this);
			
			
			
			// DEBUT FLURRY
			FlurryAgent.logEvent("Affichage Sport AR");
			// FIN FLURRY
		// DEBUT ATTAG
		ATParams atp=new ATParams();
		atp.setPage("Affichage Sport AR");
		atp.xt_sendTag();
		// FIN ATTAG
			
			try {
				final InputStream in = downloader.getFile(this,
						"http://www.news-portal.example/sites/default/files/public/xml_static/xml/arsport.xml");
				 if (in != null) {
				  // get string
				  final String xmlCache = new StringBuffer(readStream(in))
				    .toString();
				  if (xmlCache.length() > 0) {
				   
				   parserP._parseXml(xmlCache);
				   getActiveListview().setAdapter(new RequestResultAdapterSubClass(TabNews.this,R.layout.detailsviewlayout,parserP.getData()));
					  
				  } else {
				   Toast.makeText(getBaseContext(),
				     "Une erreur s'est produite. \n Veuillez réessayer plus tard",
				     Toast.LENGTH_LONG).show();
				  }
				 }
				} catch (final UnsupportedEncodingException e) {
				 e.printStackTrace();
				} catch (final IOException e) {
				 e.printStackTrace();}			
			downloader.execute(new String[] {downloader.getUrl()});
	

	}
	
	else if(tabName.equals(TECHNOLOGIE_TAB_TAG)){
		// Tab index 2, same sequence as above.
		setRubrique("تكنولوجيا");
	
		setActiveListview(technologielistView);
		setActiveURL("http://www.news-portal.example/sites/default/files/public/xml_static/xml/artechnologies.xml");
		downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/artechnologies.xml",parserP,technologielistView,this);
		
		
		
		// DEBUT FLURRY
		FlurryAgent.logEvent("Affichage Technologie AR");
		// FIN FLURRY
	// DEBUT ATTAG
	ATParams atp=new ATParams();
	atp.setPage("Affichage Technologie AR");
	atp.xt_sendTag();
	// FIN ATTAG
		
		try {
			final InputStream in = downloader.getFile(this,
					"http://www.news-portal.example/sites/default/files/public/xml_static/xml/artechnologies.xml");
			 if (in != null) {
			  // get string
			  final String xmlCache = new StringBuffer(readStream(in))
			    .toString();
			  if (xmlCache.length() > 0) {
			   
			   parserP._parseXml(xmlCache);
			   getActiveListview().setAdapter(new RequestResultAdapterSubClass(TabNews.this,R.layout.detailsviewlayout,parserP.getData()));
				  
			  } else {
			   Toast.makeText(getBaseContext(),
			     "Une erreur s'est produite. \n Veuillez réessayer plus tard",
			     Toast.LENGTH_LONG).show();
			  }
			 }
			} catch (final UnsupportedEncodingException e) {
			 e.printStackTrace();
			} catch (final IOException e) {
			 e.printStackTrace();}			
		downloader.execute(new String[] {downloader.getUrl()});
			
	}
	
	
	else if(tabName.equals(FAITS_DIVERS_AR_TAB_TAG)){
		// Tab index 6, same sequence as above.
		setRubrique("حوادث");
		
		setActiveListview(faitsDiverslistView);
		setActiveURL("http://www.news-portal.example/sites/default/files/public/xml_static/xml/arfaitsdivers.xml");
		downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/arfaitsdivers.xml",parserP,faitsDiverslistView,this);
		
		
		
		// DEBUT FLURRY
		FlurryAgent.logEvent("Affichage Faits Divers AR");
		// FIN FLURRY
	// DEBUT ATTAG
	ATParams atp=new ATParams();
	atp.setPage("Affichage Faits Divers AR");
	atp.xt_sendTag();
	// FIN ATTAG
		
		try {
			final InputStream in = downloader.getFile(this,
					"http://www.news-portal.example/sites/default/files/public/xml_static/xml/arfaitsdivers.xml");
			 if (in != null) {
			  // get string
			  final String xmlCache = new StringBuffer(readStream(in))
			    .toString();
			  if (xmlCache.length() > 0) {
			   
			   parserP._parseXml(xmlCache);
			   getActiveListview().setAdapter(new RequestResultAdapterSubClass(TabNews.this,R.layout.detailsviewlayout,parserP.getData()));
				  
			  } else {
			   Toast.makeText(getBaseContext(),
			     "Une erreur s'est produite. \n Veuillez réessayer plus tard",
			     Toast.LENGTH_LONG).show();
			  }
			 }
			} catch (final UnsupportedEncodingException e) {
			 e.printStackTrace();
			} catch (final IOException e) {
			 e.printStackTrace();}			
		downloader.execute(new String[] {downloader.getUrl()});
			
	}
	
		else if(tabName.equals(PEOPLE_TAB_TAG)){
		// Tab index 1, same sequence as above.
		setRubrique("أخبار النجوم");
	
		setActiveListview(peoplelistView);
		setActiveURL("http://www.news-portal.example/sites/default/files/public/xml_static/xml/arpeople.xml");
		downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/arpeople.xml",parserP,peoplelistView,this);
	
	

	// DEBUT FLURRY
	FlurryAgent.logEvent("Affichage People AR");
	// FIN FLURRY
	// DEBUT ATTAG
	ATParams atp=new ATParams();
	atp.setPage("Affichage People AR");
	atp.xt_sendTag();
	// FIN ATTAG

	try {
		final InputStream in = downloader.getFile(this,
				"http://www.news-portal.example/sites/default/files/public/xml_static/xml/arpeople.xml");
		 if (in != null) {
		  // get string
		  final String xmlCache = new StringBuffer(readStream(in))
		    .toString();
		  if (xmlCache.length() > 0) {
		   
		   parserP._parseXml(xmlCache);
		   getActiveListview().setAdapter(new RequestResultAdapterSubClass(TabNews.this,R.layout.detailsviewlayout,parserP.getData()));
		  
		  } else {
		   Toast.makeText(getBaseContext(),
		     "Une erreur s'est produite. \n Veuillez réessayer plus tard",
		     Toast.LENGTH_LONG).show();
		  }
		 }
		} catch (final UnsupportedEncodingException e) {
		 e.printStackTrace();
		} catch (final IOException e) {
		 e.printStackTrace();}
	downloader.execute(new String[] {downloader.getUrl()});
	
}

else if(tabName.equals(INSOLITE_TAB_TAG)){
	// Tab index 0, same sequence as above.
	setRubrique("منوعات");
	setActiveListview(insolitelistView);
	setActiveURL("http://www.news-portal.example/sites/default/files/public/xml_static/xml/arinsolite.xml");
	downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/arinsolite.xml",parserP,insolitelistView,this);
	
	
	
	// DEBUT FLURRY
	FlurryAgent.logEvent("Affichage Insolite AR");
	// FIN FLURRY
// DEBUT ATTAG
ATParams atp=new ATParams();
atp.setPage("Affichage Insolite AR");
atp.xt_sendTag();
// FIN ATTAG
	
	try {
		final InputStream in = downloader.getFile(this,
				"http://www.news-portal.example/sites/default/files/public/xml_static/xml/arinsolite.xml");
		 if (in != null) {
		  // get string
		  final String xmlCache = new StringBuffer(readStream(in))
		    .toString();
		  if (xmlCache.length() > 0) {
		   
		   parserP._parseXml(xmlCache);
		   getActiveListview().setAdapter(new RequestResultAdapterSubClass(TabNews.this,R.layout.detailsviewlayout,parserP.getData()));
			  
		  } else {
		   Toast.makeText(getBaseContext(),
		     "Une erreur s'est produite. \n Veuillez réessayer plus tard",
		     Toast.LENGTH_LONG).show();
		  }
		 }
		} catch (final UnsupportedEncodingException e) {
		 e.printStackTrace();
		} catch (final IOException e) {
		 e.printStackTrace();}				
	downloader.execute(new String[] {downloader.getUrl()});
		
}
			
			
	}
	 else
	 fromOnCreate=false;
}

/**
 * Empty; nothing in this class passes this activity to setOnClickListener.
 */
public void onClick(View v) {
	
}
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflates the menumenara menu; returning true lets it be shown.
	MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menumenara, menu);
    return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	// Handle item selection
	boolean  itemSelected;
	// Each known item starts another screen, except idNewsArabe, which stays here, makes the tab
	// strip visible and re-downloads the active URL into the active list. Any other id goes to the
	// superclass, whose result is returned.
	final TabWidget tabs=(TabWidget) findViewById(android.R.id.tabs);
    switch (item.getItemId()) {
        

        case R.id.idActualites:
        	
            itemSelected=true;
            Intent mainIntent = new Intent(this, Main.class);
         	startActivity(mainIntent);
            break;
        case R.id.idNewsArabe:
        	itemSelected=true;
        	tabs.setVisibility(View.VISIBLE);
        	// Uses the rubric chosen last; configureFirstRubrique sets the active URL and list in
        	// onCreate, so both are non-null by the time the menu can be used.
        	downloader = new Downloader(getActiveURL(),parserP,getActiveListview(),this);
        	downloader.execute(new String[] {downloader.getUrl()});
            
            break;
        case R.id.idMeteo:
        	itemSelected=true;
            Intent intent = new Intent(this, MeteoMenara.class);
            startActivity(intent);
                
            break;
        case R.id.idEnImages:
            itemSelected=true;
            Intent galleriesIntent = new Intent(this, GaleriesLister.class);
         	startActivity(galleriesIntent);
            
            break;
        default:
        	itemSelected = super.onOptionsItemSelected(item);
            break;
    }
    return itemSelected;
}

public void setActiveListview(ListView listView){
	activeListview=listView;
}
public ListView getActiveListview(){
	return activeListview;
}

public void setActiveURL(String url){
	activeURL=url;
}
public String getActiveURL(){
	return activeURL;
}
/**
 * Looks up the FileCache entry keyed by uniqueId and returns its stream unchanged.
 */
public InputStream getFile(final Context context, final String uniqueId) throws IOException {

    final FileCache fileCache = FileCache.getFileCache(context);
    final InputStream stream = fileCache.get(uniqueId);
    return stream;
}

/**
 * Decodes as UTF-8 and drops line breaks, so input lines <a> and <b> come out as <a><b>. On an
 * IOException the error is printed and the text read so far is returned.
 */
public String readStream(InputStream in) throws UnsupportedEncodingException {
  BufferedReader r = new BufferedReader(new InputStreamReader(in,"utf-8"));
  StringBuilder total = new StringBuilder();
  String line;
  try {
   while ((line = r.readLine()) != null) {
    total.append(line);
   }
   r.close();
  } catch (IOException e) {
   e.printStackTrace();
  }

  return total.toString();
 } 



public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
	
	// Builds a full right-to-left HTML page for the tapped article and opens DescriptionActivity
	// with it, the rubric label, the article id, the position and the parser's list; before
	// starting, it records the rubric and stores the list in DataManager under that rubric's slot.
	Intent i = new Intent(this,DescriptionActivity.class);
	
	// (?s) lets the dot cross line breaks and .*? is non-greedy, so each <table ...>...</table>
	// block is removed separately; two tables with text between them lose only the tables, not
	// that text.
	final String corpsText=((ArticleData)(getActiveListview().getItemAtPosition(position))).get_corpstext().toString().replaceAll("(?s)<table (.*?)</table>", "");
	// Layout: title in h3, then date and source in a coloured h4, an optional centred image, the
	// cleaned body, and the source again at the end.
	final String HTML=new String(new StringBuilder("<html dir=\"rtl\" xml:lang=\"ar\"><head></head><body align=\"justify\"><h3>")
	.append(((ArticleData)(getActiveListview().getItemAtPosition(position))).get_titre().toString())
	.append("</h3>")
	.append("<h4><span style=\"color: rgb(51, 153, 204);\">")
	.append(((ArticleData)(getActiveListview().getItemAtPosition(position))).get_date().toString())
	.append("&nbsp;&nbsp;")
	.append(((ArticleData)(getActiveListview().getItemAtPosition(position))).get_source().toString())
	.append("</h4>")
	
	.append("<p style=\"text-align: center;\"> </p>")
	.append((((ArticleData)(getActiveListview().getItemAtPosition(position))).get_imageM().toString()).length()>0?"<div align=\"center\"><img src=\""+((ArticleData)(getActiveListview().getItemAtPosition(position))).get_imageM().toString()+"\" style=\"padding:2px;border:1px solid #CCCCCC;\"\"></div>":"")
	
	.append(corpsText)
	.append("<h4><span style=\"color: rgb(51, 153, 204);\">")
	.append(((ArticleData)(getActiveListview().getItemAtPosition(position))).get_source().toString())
	.append("</span>")
	.append("</h4>")
	.append("</body></html>").toString());
	
	// The finished page goes in the corpsText extra, next to the plain values DescriptionActivity
	// receives.
	i.putExtra("corpsText",HTML);
	i.putExtra("rubrique", getRubrique());
	i.putExtra("AF", "A");
	i.putExtra("articleID", ((ArticleData)(getActiveListview().getItemAtPosition(position))).get_idArticle().toString());
	i.putExtra("index", position);
	
	if(getRubrique().equalsIgnoreCase("مستجدات ")){
		i.putParcelableArrayListExtra("List", parserP.getArrayList());
	}
	else{
		i.putParcelableArrayListExtra("List", parserP.getArrayList());
	}

	parserP.getData();
	
	String rub=getRubrique();
	
	
	
	
	dataManager=DataManager.sharedInstance();
	// The rubric label is stored as the one to refresh, and the matching branch below puts a
	// FluxData with a type tag and the parser's list into that rubric's DataManager slot; a label
	// outside the nine changes no slot.
	dataManager.setRubriqueToRefresh(rub);
	
	FluxData flux=new FluxData();
	if(rub.equalsIgnoreCase("مستجدات ")){
		flux.setType("UneAr");
		flux.setElements(parserP.getArrayList());
		dataManager.setAr_une(flux);
	}
	else if(rub.equalsIgnoreCase("وطنية")){
		flux.setType("MarocAr");
		flux.setElements(parserP.getArrayList());
		dataManager.setAr_maroc(flux);
	}
	else if(rub.equalsIgnoreCase("دولية")){
		flux.setType("MondeAr");
		flux.setElements(parserP.getArrayList());
		dataManager.setAr_monde(flux);
	}
	else if(rub.equalsIgnoreCase("إقتصاد")){
		flux.setType("EconomieAr");
		flux.setElements(parserP.getArrayList());
		dataManager.setAr_economie(flux);
	}
	else if(rub.equalsIgnoreCase("رياضة")){
		flux.setType("SportAr");
		flux.setElements(parserP.getArrayList());
		dataManager.setAr_sport(flux);
	}
	else if(rub.equalsIgnoreCase("تكنولوجيا")){
		flux.setType("TechnologieAr");
		flux.setElements(parserP.getArrayList());
		dataManager.setAr_technologie(flux);
	}
	else if(rub.equalsIgnoreCase("أخبار النجوم")){
		flux.setType("PeopleAr");
		flux.setElements(parserP.getArrayList());
		dataManager.setAr_people(flux);
	}
	else if(rub.equalsIgnoreCase("حوادث")){
		flux.setType("FaitsDiversAr");
		flux.setElements(parserP.getArrayList());
		dataManager.setAr_faitsDivers(flux);
	}
	else if(rub.equalsIgnoreCase("منوعات")){
		flux.setType("InsoliteAr");
		flux.setElements(parserP.getArrayList());
		dataManager.setAr_insolite(flux);
	}
	// Started last, once DataManager already holds the flux.
	startActivity(i);
}
/**
 * Store the exact literal: reloadRubrique and reloadFeeds compare with ==, which matches only the
 * same interned string literal, not merely equal text.
 */
public void setRubrique(String rubrique){
	this.rubrique=rubrique;
}
public String getRubrique(){
	return rubrique;
}

public void setArtitle(TextView artitle){
	this.artitle=artitle;
}
public TextView getArtitle(){
	return artitle;
}
public void setArDescription(TextView arDescription){
	this.arDescription=arDescription;
}
public TextView getArDescription(){
	return arDescription;
}

public void showInfos(View v){
	// Only infosbutton opens a screen; any other view id does nothing.
	switch(v.getId()){
	case R.id.infosbutton:
		Intent intent = new Intent(this, AproposActivity.class);
	 	startActivity(intent);
		break;
	}
}
public void reloadRubrique(){
	// Re-downloads the current rubric's feed into the active list, with no cache pass, after
	// refreshing the banner and connectivity. The == checks match because rubrique holds the same
	// literals used in these branches, which Java interns; equal text built another way selects no
	// branch and nothing is downloaded.
	firstLaunch=false;
	 hidePub();
	 loadPub();   
	  if(isConnectedToInternet())
		  	dataManager.setConnectedInternet(true);
		else
		    dataManager.setConnectedInternet(false);
	  
	  if(getRubrique()=="مستجدات ")
	  {
		    // Each branch repeats the same download and analytics steps with its own URL and event
		    // name.
		    downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/laUnearabe",parserP,getActiveListview(),this);
		    downloader.execute(new String[] {downloader.getUrl()});
		    
		    // DEBUT FLURRY
			FlurryAgent.logEvent("Affichage A la une AR");
			// FIN FLURRY
		// DEBUT ATTAG
		ATParams atp=new ATParams();
		atp.setPage("Android_Affichage  A la une AR");
		atp.xt_sendTag();
		// FIN ATTAG	  
		  
	  }
	  else if(getRubrique()=="وطنية")
	  {
		  downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/armaroc.xml",parserP,getActiveListview(),this);
		  downloader.execute(new String[] {downloader.getUrl()});
		  
		  
		  // DEBUT FLURRY
			FlurryAgent.logEvent("Affichage Maroc AR");
			// FIN FLURRY
		// DEBUT ATTAG
		ATParams atp=new ATParams();
		atp.setPage("Affichage Maroc AR");
		atp.xt_sendTag();
		// FIN ATTAG
		
	  }
	  else if(getRubrique()=="دولية")
	  {
		  downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/armonde.xml",parserP,getActiveListview(),this);
		  downloader.execute(new String[] {downloader.getUrl()});
		  
		  
		  // DEBUT FLURRY
			FlurryAgent.logEvent("Affichage Monde AR");
			// FIN FLURRY
		// DEBUT ATTAG
		ATParams atp=new ATParams();
		atp.setPage("Affichage Monde AR");
		atp.xt_sendTag();
		// FIN ATTAG
	  }
	  else if(getRubrique()=="إقتصاد")
	  {
		  downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/areconomie.xml",parserP,getActiveListview(),this);
		  downloader.execute(new String[] {downloader.getUrl()});
		  
		  
		  // DEBUT FLURRY
			FlurryAgent.logEvent("Affichage Economie AR");
			// FIN FLURRY
		// DEBUT ATTAG
		ATParams atp=new ATParams();
		atp.setPage("Affichage Economie AR");
		atp.xt_sendTag();
		// FIN ATTAG
		
	  }
	  
	  else if(getRubrique()=="رياضة")
	  {
		  downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/arsport.xml",parserP,getActiveListview(),this);
		  downloader.execute(new String[] {downloader.getUrl()});
		  
		  
		  // DEBUT FLURRY
			FlurryAgent.logEvent("Affichage Sport AR");
			// FIN FLURRY
		// DEBUT ATTAG
		ATParams atp=new ATParams();
		atp.setPage("Affichage Sport AR");
		atp.xt_sendTag();
		// FIN ATTAG
		
	  }
	  
	  else if(getRubrique()=="تكنولوجيا")
	  {
		  downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/artechnologies.xml",parserP,getActiveListview(),this);
		  downloader.execute(new String[] {downloader.getUrl()});
		  
		  
		  // DEBUT FLURRY
			FlurryAgent.logEvent("Affichage Technologie AR");
			// FIN FLURRY
		// DEBUT ATTAG
		ATParams atp=new ATParams();
		atp.setPage("Affichage Technologie AR");
		atp.xt_sendTag();
		// FIN ATTAG
		
	  }
	  
	  else if(getRubrique()=="حوادث")
	  {
		  downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/arfaitsdivers.xml",parserP,getActiveListview(),this);
		  downloader.execute(new String[] {downloader.getUrl()});
		  
		  
		  // DEBUT FLURRY
			FlurryAgent.logEvent("Affichage Faits Divers AR");
			// FIN FLURRY
		// DEBUT ATTAG
		ATParams atp=new ATParams();
		atp.setPage("Affichage Faits Divers AR");
		atp.xt_sendTag();
		// FIN ATTAG
		
	  }
	  
		  else if(getRubrique()=="أخبار النجوم")
		  {
			  downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/arpeople.xml",parserP,getActiveListview(),this);
			  downloader.execute(new String[] {downloader.getUrl()});
			  
			  
			  // DEBUT FLURRY
				FlurryAgent.logEvent("Affichage People AR");
				// FIN FLURRY
			// DEBUT ATTAG
			ATParams atp=new ATParams();
			atp.setPage("Affichage People AR");
			atp.xt_sendTag();
			// FIN ATTAG
			
		  }
		  
		  else if(getRubrique()=="منوعات")
		  {
			  downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/arinsolite.xml",parserP,getActiveListview(),this);
			  downloader.execute(new String[] {downloader.getUrl()});
			  
			  
			  // DEBUT FLURRY
				FlurryAgent.logEvent("Affichage Insolite AR");
				// FIN FLURRY
			// DEBUT ATTAG
			ATParams atp=new ATParams();
			atp.setPage("Affichage Insolite AR");
			atp.xt_sendTag();
			// FIN ATTAG
			
		  }
	  
	 
}

public void reloadFeeds(View v){
	// Same steps as reloadRubrique; the View parameter gives it the signature Android needs for a
	// layout onClick handler, and the only other difference is the page name sent for the A-la-une
	// rubric.
	firstLaunch=false;
	 hidePub();
	 loadPub();
	
	  
	  if(isConnectedToInternet())
	  	dataManager.setConnectedInternet(true);
	else
	    dataManager.setConnectedInternet(false);
	  
	  if(getRubrique()=="مستجدات ")
	  {
		  downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/laUnearabe",parserP,getActiveListview(),this);
		  downloader.execute(new String[] {downloader.getUrl()});
	
	// DEBUT FLURRY
	FlurryAgent.logEvent("Affichage A la une AR");
	// FIN FLURRY
	// DEBUT ATTAG
	ATParams atp=new ATParams();
	atp.setPage("Affichage A la une AR");
	atp.xt_sendTag();
	// FIN ATTAG
	  }  
	  
	  else if(getRubrique()=="وطنية")
	  {
		  downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/armaroc.xml",parserP,getActiveListview(),this);
		  downloader.execute(new String[] {downloader.getUrl()});
		
	
	// DEBUT FLURRY
	FlurryAgent.logEvent("Affichage Maroc AR");
	// FIN FLURRY
	// DEBUT ATTAG
	ATParams atp=new ATParams();
	atp.setPage("Affichage Maroc AR");
	atp.xt_sendTag();
	// FIN ATTAG
	  }  
	  else if(getRubrique()=="دولية")
	  {
		  downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/armonde.xml",parserP,getActiveListview(),this);
		  downloader.execute(new String[] {downloader.getUrl()});
		  
	
	// DEBUT FLURRY
	FlurryAgent.logEvent("Affichage Monde AR");
	// FIN FLURRY
	// DEBUT ATTAG
	ATParams atp=new ATParams();
	atp.setPage("Affichage Monde AR");
	atp.xt_sendTag();
	// FIN ATTAG
	  }  
	  
	  else if(getRubrique()=="إقتصاد")
	  {
		  downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/areconomie.xml",parserP,getActiveListview(),this);	 
		  downloader.execute(new String[] {downloader.getUrl()});
		
	
	// DEBUT FLURRY
	FlurryAgent.logEvent("Affichage Economie AR");
	// FIN FLURRY
	// DEBUT ATTAG
	ATParams atp=new ATParams();
	atp.setPage("Affichage Economie AR");
	atp.xt_sendTag();
	// FIN ATTAG
	  }   
	  
	  else if(getRubrique()=="رياضة")
	  {
		  downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/arsport.xml",parserP,getActiveListview(),this);
		  downloader.execute(new String[] {downloader.getUrl()});
		
	
	// DEBUT FLURRY
	FlurryAgent.logEvent("Affichage Sport AR");
	// FIN FLURRY
	// DEBUT ATTAG
	ATParams atp=new ATParams();
	atp.setPage("Affichage Sport AR");
	atp.xt_sendTag();
	// FIN ATTAG
	  }  
	  
		  else if(getRubrique()=="تكنولوجيا")
		  {
			  downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/artechnologies.xml",parserP,getActiveListview(),this);
			  downloader.execute(new String[] {downloader.getUrl()});
			
		
		// DEBUT FLURRY
		FlurryAgent.logEvent("Affichage Technologie AR");
		// FIN FLURRY
		// DEBUT ATTAG
		ATParams atp=new ATParams();
		atp.setPage("Affichage Technologie AR");
		atp.xt_sendTag();
		// FIN ATTAG
		  }  
		
	  else if(getRubrique()=="حوادث")
	  {
		  downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/arfaitsdivers.xml",parserP,getActiveListview(),this);	
		  downloader.execute(new String[] {downloader.getUrl()});
		
	
	// DEBUT FLURRY
	FlurryAgent.logEvent("Affichage Faits Divers AR");
	// FIN FLURRY
	// DEBUT ATTAG
	ATParams atp=new ATParams();
	atp.setPage("Affichage Faits Divers AR");
	atp.xt_sendTag();
	// FIN ATTAG
	  }  
	  
		  else if(getRubrique()=="أخبار النجوم")
		  {
			  downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/arpeople.xml",parserP,getActiveListview(),this);
			  downloader.execute(new String[] {downloader.getUrl()});
			
		
		// DEBUT FLURRY
		FlurryAgent.logEvent("Affichage People AR");
		// FIN FLURRY
		// DEBUT ATTAG
		ATParams atp=new ATParams();
		atp.setPage("Affichage People AR");
		atp.xt_sendTag();
		// FIN ATTAG
		  }  
		
		  else if(getRubrique()=="منوعات")
		  {
			  downloader = new Downloader("http://www.news-portal.example/sites/default/files/public/xml_static/xml/arinsolite.xml",parserP,getActiveListview(),this);
			  downloader.execute(new String[] {downloader.getUrl()});  
			
		
		// DEBUT FLURRY
		FlurryAgent.logEvent("Affichage Insolite AR");
		// FIN FLURRY
		// DEBUT ATTAG
		ATParams atp=new ATParams();
		atp.setPage("Affichage Insolite AR");
		atp.xt_sendTag();
		// FIN ATTAG
		  }   
}

@Override
public void finish() {
  // Reports RESULT_OK with an empty Intent to whichever activity started this one for a result,
  // then finishes as usual.
  Intent data = new Intent();
  
  setResult(RESULT_OK, data);
  super.finish();
}


public void startOtherRubrique(String rubrique,String URL){
	
	
	
	// Opens OtherRubriques with the feed URL under RubriqueURL and the label under Rubrique.
	Intent intent = new Intent(this,OtherRubriques.class);
	intent.putExtra("RubriqueURL", URL);
	intent.putExtra("Rubrique",rubrique);
	
	
	startActivity(intent);
}
public void loadPub(){
	
	  
		// The AdView is built once and reused, and every call sends a new request; the banner goes
		// into the layout only when onReceiveAd fires, so after hidePub the container stays hidden
		// until an ad arrives.
		if(adView==null){
			// Create an ad.
		    adView = new AdView(this, AdSize.BANNER, "YOUR_BANNER_AD_UNIT_ID");
		    adView.setAdListener(this);
		    
		}
		    
	    theView = findViewById(R.id.bannerLinearLayout);
	    
	    // Initiate a generic request to load it with an ad.
	    AdRequest adRequest1 = new AdRequest();
	    adView.loadAd(adRequest1);
	    
}
public void hidePub(){
	
	// Detaches the banner and collapses its container with GONE so it takes no space; onTabChanged
	// and both reload methods call this just before loadPub.
	LinearLayout llp = (LinearLayout)findViewById(R.id.bannerLinearLayout);
    // Suprimer la vue precedente
    if (adView!=null && llp.getChildCount()>0){
  	  llp.removeView(adView);
    }
	LinearLayout bannerLinearLayout = (LinearLayout)findViewById(R.id.principalBannerLinearLayout);
    bannerLinearLayout.setVisibility(View.GONE);
	
}

}
