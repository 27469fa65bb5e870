/*
 * Shows French news sections as tabs of a TabHost, each tab holding a ListView filled from one XML
 * feed. On a tab change, onTabChanged first loads the stored copy of that feed into the single
 * shared Parser and binds it to the tab's list. It then starts a fresh Downloader task for the
 * same feed. The current section name (rubrique), active list and active feed address are kept in
 * fields so the reload paths, the options menu and the item click can act on whichever tab is
 * showing. Push messages and a preferences flag, read when the screen starts or resumes, trigger a
 * reload of the front-page section. Tapping an article builds an HTML page for DescriptionActivity
 * and hands the section's items over through the DataManager singleton. Banner ads are requested
 * by loadPub, inserted by onReceiveAd and taken down by hidePub.
 */
package ma.casanet.MenaraInfos2;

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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.at.ATParams;
import com.at.ATTag;
import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import ma.casanet.AdaptersubClass.RequestResultAdapterSubClass;
import ma.casanet.DownloadOperations.Downloader;
import ma.casanet.DownloadOperations.FileCache;
import ma.casanet.MenaraInfosAr.MyHorizontalScrollView;
import ma.casanet.MenaraInfosAr.TabNews;
import ma.casanet.ParseOperations.ArticleData;
import ma.casanet.ParseOperations.ArticleDataList;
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
 * The activity is its own listener for tab changes, list item clicks and ad events, so every list
 * and the ad view report back to the methods below.
 */
public class Main extends TabActivity implements TabHost.OnTabChangeListener,
		View.OnClickListener, AdapterView.OnItemClickListener, AdListener {

	/**
	 * Static and reassigned on each onStart; only the push flag stored under PREF_PUSH_FR is read
	 * through it here.
	 */
	private static SharedPreferences mPrefs;
	/**
	 * onStart treats the value "OK" under this key as a one-shot request to refresh the front
	 * page, then blanks it.
	 */
	private static final String PREF_PUSH_FR = "pushUneFR";
	private static final String PREF_PUSH_AR = "pushUneAR";
	/**
	 * Name of the shared preferences file that onStart opens to look for the push flag.
	 */
	private static final String PREFS_FILENAME = "MSPerfsFile";
	/**
	 * Registered in registerForPushNotification for the DISPLAY_MESSAGE_ACTION broadcast.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
		}
	};

	/**
	 * Non-null only while a server registration runs in the background; onPostExecute resets it
	 * and onDestroy cancels it if still set.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * Assigned in loadFirstRubrique, which onCreate calls before it attaches the click listener to
	 * this list.
	 */
	private ListView uneListView;
	/**
	 * Looked up in onCreate before any tab is added, because onTabChanged binds adapters to them.
	 */
	private ListView marocListView, mondeListView, economieListView,
			sportlistView, faitsDiverslistView, peoplelistView,
			insolitelistView, technologielistView;
	private ArticleLieParser artPushParser;

	/**
	 * Static tracker handle created once in onCreate from the three values below.
	 */
	public static ATTag attag = null;
	/**
	 * Configuration strings passed unchanged to ATTag.init in onCreate.
	 */
	private static String SUBDOMAIN = "YOUR_AT_SUBDOMAIN";
	private static String SITEID = "YOUR_AT_SITE_ID";
	private static String SUBSITE = "3";

	/**
	 * Created lazily by the first loadPub and reused afterwards; onReceiveAd acts only when the
	 * loaded ad is this same instance.
	 */
	private AdView adView;
	/**
	 * The list of the tab that is showing, set by onTabChanged; reloads, the menu refresh and
	 * onItemClick all write to or read from it.
	 */
	private ListView activeListview;

	/**
	 * Replaced by a new instance for every load, since an AsyncTask may be executed only once.
	 */
	private Downloader downloader;
	/**
	 * Feed address of the current tab, used by the Actualités menu item to download it again.
	 */
	private String activeURL;
	/**
	 * One parser shared by every tab, so its data always holds the feed parsed last, whatever tab
	 * that was.
	 */
	private Parser parser;
	/**
	 * Static copy of the tab host used by onTabChanged to recolour the tab indicators.
	 */
	private static TabHost th;
	private Scroller mScroller;

	private View theView;
	private View anim;

	/**
	 * The reload methods compare this with ==, so a match relies on it holding the very literal
	 * passed to setRubrique in this class, since equal string literals are one shared object.
	 */
	private String rubrique;

	// tabs names
	private static final String UNE_TAB_TAG = "une";
	/**
	 * Tags given to newTabSpec; onTabChanged receives them back as tabName and tests them against
	 * the same text.
	 */
	private static final String SPORT_TAB_TAG = "sport";
	private static final String FAITS_DIVERS_TAB_TAG = "faitsDivers";
	private static final String ECONOMIE_TAB_TAG = "economie";
	private static final String TECHNOLOGIE_TAB_TAG = "technologie";

	private static final String INSOLITE_TAB_TAG = "insolite";

	private static final String PEOPLE_TAB_TAG = "people";
	private static final String MONDE_TAB_TAG = "monde";
	private static final String MAROC_TAB_TAG = "maroc";

	/**
	 * Application-wide singleton, fetched again in each lifecycle method and in onItemClick before
	 * use.
	 */
	private static DataManager dataManager;
	/**
	 * Captured each time the options menu is about to show.
	 */
	private Menu myMenu;

	/**
	 * Same host as th; set in onCreate and again in traitPush.
	 */
	private TabHost tabHost;
	/**
	 * Horizontal strip holding the tab indicators, scrolled by goToLeft, goToRight and traitPush.
	 */
	private MyHorizontalScrollView tabHostScrollView;
	private ImageButton btnArrowLeft, btnArrowRight;

	private String activeOtherURL;

	/**
	 * Moves the tab strip 50 pixels left of its current offset, for example from 120 to 70; the
	 * (View) signature matches what a layout onClick attribute calls.
	 */
	public void goToLeft(View v) {
		tabHostScrollView.scrollTo(tabHostScrollView.getScrollX() - 50, 0);
	}

	/**
	 * Moves the tab strip 50 pixels right of its current offset, for example from 70 to 120.
	 */
	public void goToRight(View v) {
		tabHostScrollView.scrollTo(tabHostScrollView.getScrollX() + 50, 0);
	}

	@Override
	protected void onDestroy() {
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * Throws a NullPointerException whose message is the error_config string formatted with the
	 * given name, so a missing setting is reported by name.
	 */
	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(getString(R.string.error_config,
					name));
		}
	}

	/**
	 * Registers for push messages: on first use it asks GCM for an ID, and with an ID already
	 * present it makes sure the app server knows it. The DataManager push flag records the
	 * outcome.
	 */
	public void registerForPushNotification() {
		checkNotNull(CommonUtilities.SERVER_URL, "SERVER_URL");
		checkNotNull(CommonUtilities.SENDER_ID, "SENDER_ID");

		// Both checks come from GCMRegistrar and run before any registration is attempted.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		// The receiver is registered on every call of this method.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				CommonUtilities.DISPLAY_MESSAGE_ACTION));
		final String regId = GCMRegistrar.getRegistrationId(this);
		// GCMRegistrar returns an empty string when this device holds no registration ID yet.
		if (regId.equals("")) {
			GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
			// The flag is set as soon as the request is sent, before GCM has answered.
			dataManager.setPushActivated(true);

		} else {
			// With an ID in hand, the flag is set at once if the app server already holds it;
			// otherwise it is sent there in the background.
			if (GCMRegistrar.isRegisteredOnServer(this)) {
				dataManager.setPushActivated(true);

			} else {
				final Context context = this;
				// Runs the server call off the UI thread; ServerUtilities.register reports success
				// as a boolean.
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						boolean registered = ServerUtilities.register(context,
								regId);
						if (!registered) {

							// On a failed server registration the GCM ID is dropped too and the
							// flag cleared, so a later call takes the first branch again.
							GCMRegistrar.unregister(context);
							dataManager.setPushActivated(false);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Clearing the field here lets onDestroy tell that no task is pending.
						mRegisterTask = null;
					}

				};
				// Starts the background registration.
				mRegisterTask.execute(null, null, null);

			}
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		dataManager = DataManager.sharedInstance();
		// Clears the Arabic and linked-article flags on the shared DataManager each time this
		// screen comes back.
		dataManager.setFromArabe(false);
		dataManager.setFromLie(false);
		// traitPush reads both messages itself, so it runs once for each non-empty message, up to
		// twice.
		String pushR = dataManager.getPushMessage();
		if (pushR != null && pushR.length() > 0)
			traitPush();

		String pushAr = dataManager.getPushMessageAr();
		if (pushAr != null && pushAr.length() > 0)
			traitPush();
		// Rebinds only when the parser holds items, so an empty result keeps the adapter that was
		// already there.
		if (parser.getData() != null && parser.getData().size() > 0)
			getActiveListview().setAdapter(
					new RequestResultAdapterSubClass(this,
							R.layout.detailsviewlayout, parser.getData()));
	}

	@Override
	public void onStart() {
		super.onStart();
		// The session opened here is closed in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("Affichage écran de rubriques en Français");
		FlurryAgent.onPageView();
		ATParams atp = new ATParams();
		atp.setPage("Affichage écran de rubriques en Français");
		atp.xt_sendTag();
		dataManager = DataManager.sharedInstance();
		dataManager.setFromArabe(false);
		dataManager.setFromLie(false);
		
		mPrefs = getPreferences(MODE_PRIVATE);

		// Replaces the activity-private preferences fetched just above with the named file that
		// holds the push flag.
		mPrefs = getSharedPreferences(PREFS_FILENAME, MODE_PRIVATE);
		// A missing key yields "", which does not match "OK", so nothing happens.
		if (mPrefs.getString(PREF_PUSH_FR, "").equalsIgnoreCase("OK")) {
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putString(PREF_PUSH_FR, "");
			editor.commit();
			// The flag is committed as blank before loading, so it is acted on once. If the front
			// page is current, it is downloaded again into the active list; otherwise only the
			// stored front-page copy is put into its list, without switching tabs.
			if (getRubrique() == "A la une")
				reloadRubrique();
			else
				loadFirstRubrique();
		}
	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(this);
		ATTag.sendNow();
		super.onStop();
	}
	
	/**
	 * getActiveNetworkInfo returns null when there is no active network, which counts as offline
	 * here.
	 */
	public boolean isConnectedToInternet() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int x = mScroller.getCurrX();
			int y = mScroller.getCurrY();
			System.out.println("\n x" + x + "\t y" + y + "\n");
		}

	}

	/**
	 * Acts on pending push messages held by DataManager; it can be called from onResume and
	 * onRestart.
	 */
	public void traitPush() {
		// +++ Flurry Analytics
		FlurryAgent.logEvent("Traitement de la réception du push");
		// --- Flurry Analytics
		tabHost = this.getTabHost();
		tabHostScrollView = (MyHorizontalScrollView) this
				.findViewById(R.id.horizontalScrollView1);
		// Both messages are read before either is handled.
		String pushRubrique = dataManager.getPushMessage();
		String pushRubriqueAr = dataManager.getPushMessageAr();
		// Each message is stored as the section to refresh. Only "A la une", compared ignoring
		// case, also switches to the front page, reloads it and clears the message.
		if (pushRubrique != null) {
			dataManager.setRubriqueToRefresh(pushRubrique);
			if (!pushRubrique.equalsIgnoreCase("BreakingNews")
					&& pushRubrique.equalsIgnoreCase("A la une")) {
				// Tab 0 is the front page because it is added first in onCreate. Switching runs
				// onTabChanged, which sets rubrique and the active list to the front page, so
				// reloadRubrique then takes its first branch.
				tabHost.setCurrentTab(0);
				tabHostScrollView.scrollTo(0, 0);
				reloadRubrique();
				// Clearing the message stops the next onResume or onRestart from handling it
				// again; other section names are not cleared here.
				dataManager.setPushMessage("");
			}
		}
		// The Arabic message is also written as the section to refresh, so when both are present
		// it replaces the French one set above.
		if (pushRubriqueAr != null) {
			dataManager.setRubriqueToRefresh(pushRubriqueAr);
			if (!pushRubriqueAr.equalsIgnoreCase("\u0178\u00d6\u00ff\u2265\u00ff\u2122\u00ff\u00a8\u00ff\u00d8\u00ff\u00df\u00ff\u2122")) {
				pushRubriqueAr.equalsIgnoreCase("BreakingNewsAr");
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		dataManager = DataManager.sharedInstance();
		dataManager.setFromArabe(false);
		dataManager.setFromLie(false);
		// A null or empty message means nothing is pending.
		String pushR = dataManager.getPushMessage();
		if (pushR != null && pushR.length() > 0)
			traitPush();

		String pushAr = dataManager.getPushMessageAr();
		if (pushAr != null && pushAr.length() > 0)
			traitPush();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		// The tracker handle is stored in the static attag field and configured right after.
		attag = ATTag.init(this, SUBDOMAIN, SITEID, SUBSITE);

		attag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired);

		tabHostScrollView = (MyHorizontalScrollView) this
				.findViewById(R.id.horizontalScrollView1);

		dataManager = DataManager.sharedInstance();
		// th and tabHost refer to the same host.
		th = getTabHost();

		// Records the current connectivity in DataManager before anything is loaded.
		checkInternetConnection();

		tabHost = getTabHost();
		// Registered before any addTab call: the first tab added becomes current, which invokes
		// this listener with "une".
		tabHost.setOnTabChangedListener(this);
		// Creates the shared parser and assigns uneListView, both of which onTabChanged and the
		// lines below use.
		loadFirstRubrique();

		marocListView = (ListView) findViewById(R.id.maroc);
		mondeListView = (ListView) findViewById(R.id.monde);
		economieListView = (ListView) findViewById(R.id.economie);
		sportlistView = (ListView) findViewById(R.id.sport);
		technologielistView = (ListView) findViewById(R.id.technologie);
		faitsDiverslistView = (ListView) findViewById(R.id.faitsDivers);
		peoplelistView = (ListView) findViewById(R.id.people);
		insolitelistView = (ListView) findViewById(R.id.insolite);
		// Every list reports clicks to onItemClick, which reads the tapped item through the active
		// list.
		uneListView.setOnItemClickListener(this);
		marocListView.setOnItemClickListener(this);
		mondeListView.setOnItemClickListener(this);
		economieListView.setOnItemClickListener(this);
		sportlistView.setOnItemClickListener(this);
		technologielistView.setOnItemClickListener(this);
		faitsDiverslistView.setOnItemClickListener(this);
		peoplelistView.setOnItemClickListener(this);
		insolitelistView.setOnItemClickListener(this);

		// The order of addTab calls sets the tab indices: une 0, maroc 1, faitsDivers 2, sport 3,
		// monde 4, economie 5, technologie 6, people 7, insolite 8.
		Resources res = getResources();
		// A null label with a drawable gives an icon-only indicator; setContent points the tab at
		// the ListView with that ID.
		tabHost.addTab(tabHost.newTabSpec(UNE_TAB_TAG)
				.setIndicator(null, res.getDrawable(R.drawable.alaune))
				.setContent(R.id.laUne));

		tabHost.addTab(tabHost.newTabSpec(MAROC_TAB_TAG)
				.setIndicator(null, res.getDrawable(R.drawable.marocmenu))
				.setContent(R.id.maroc));
		tabHost.addTab(tabHost.newTabSpec(FAITS_DIVERS_TAB_TAG)
				.setIndicator(null, res.getDrawable(R.drawable.faitsdiversmenu))
				.setContent(R.id.faitsDivers));
		tabHost.addTab(tabHost.newTabSpec(SPORT_TAB_TAG)
				.setIndicator(null, res.getDrawable(R.drawable.sportmenu))
				.setContent(R.id.sport));
		tabHost.addTab(tabHost.newTabSpec(MONDE_TAB_TAG)
				.setIndicator(null, res.getDrawable(R.drawable.mondemenu))
				.setContent(R.id.monde));
		tabHost.addTab(tabHost.newTabSpec(ECONOMIE_TAB_TAG)
				.setIndicator(null, res.getDrawable(R.drawable.economiemenu))
				.setContent(R.id.economie));
		tabHost.addTab(tabHost.newTabSpec(TECHNOLOGIE_TAB_TAG)
				.setIndicator(null,
						res.getDrawable(R.drawable.technologiemenu))
				.setContent(R.id.technologie));
		tabHost.addTab(tabHost.newTabSpec(PEOPLE_TAB_TAG)
				.setIndicator(null, res.getDrawable(R.drawable.peoplemenu))
				.setContent(R.id.people));
		tabHost.addTab(tabHost.newTabSpec(INSOLITE_TAB_TAG)
				.setIndicator(null, res.getDrawable(R.drawable.insolitemenu))
				.setContent(R.id.insolite));

		// Requests the first banner; it is shown only when onReceiveAd fires.
		loadPub();
	}

	/**
	 * Writes the result of isConnectedToInternet into DataManager.
	 */
	public void checkInternetConnection() {
		if (isConnectedToInternet())
			dataManager.setConnectedInternet(true);
		else
			dataManager.setConnectedInternet(false);
	}

		
	/**
	 * Creates a fresh shared parser and fills the front-page list from the stored copy of its feed
	 * only. The Downloader built here is not executed, so no network fetch happens. The section is
	 * set to "A la une" whether or not anything loaded.
	 */
	public void loadFirstRubrique() {

		uneListView = (ListView) findViewById(R.id.laUne);
		// A new parser drops whatever any earlier feed left in the shared one.
		parser = new Parser();
		// Built for its getFile lookup and left in the downloader field for later use.
		downloader = new Downloader(
				"http://www.news-site.example/sites/default/files/public/xml_static/xml/laUne",
				parser, uneListView, this);
		// +++ Flurry Analytics
		FlurryAgent.logEvent("Affichage à la une FR");
		ATParams atp = new ATParams();
		atp.setPage("Affichage A la une FR");
		atp.xt_sendTag();
		// --- Flurry Analytics
		try {
			// A null stream, meaning nothing is stored, skips parsing and leaves the list
			// unchanged with no message.
			InputStream in = downloader
					.getFile(
							this,
							"http://www.news-site.example/sites/default/files/public/xml_static/xml/laUne");
			if (in != null) {
				String xmlCache = new StringBuffer(readStream(in)).toString();
				// Text that parses to zero items shows the error toast here. Empty text shows
				// nothing.
				if (xmlCache.length() > 0) {
					parser._parseXml(xmlCache);
					if (parser.getData().size() > 0)
						uneListView.setAdapter(new RequestResultAdapterSubClass(
								this, R.layout.detailsviewlayout, parser
										.getData()));
					else
						Toast.makeText(
								getBaseContext(),
								"Une erreur s'est produite. \n Veuillez réessayer plus tard",
								Toast.LENGTH_LONG).show();
				}
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Set even when nothing loaded, so later reloads still target the front page.
		setRubrique("A la une");

	}

	@Override
	public void onTabChanged(String tabName) {

		// utilisation de la methode loadPub() pour actualiser le bandeau
		// publicitaire
		hidePub();
		// hidePub takes the banner down first, so it stays hidden until a new ad is received.
		loadPub();
		// All indicators are reset to black before the current one is coloured, so only one is
		// ever highlighted.
		for (int i = 0; i < th.getTabWidget().getChildCount(); i++) {
			th.getTabWidget().getChildAt(i)
					.setBackgroundColor(Color.BLACK); // unselected

		}
		// getCurrentTab gives the index set by the addTab order in onCreate.
		th.getTabWidget()
				.getChildAt(th.getCurrentTab())
				.setBackgroundColor(Color.parseColor("#1288E2")); // selected

		// Same connectivity check as checkInternetConnection, written inline.
		if (isConnectedToInternet())
			dataManager.setConnectedInternet(true);
		else
			dataManager.setConnectedInternet(false);
		// Each branch follows one pattern: it sets the section name, the active list and the
		// address, builds a Downloader bound to the shared parser and this list, and shows the
		// stored copy. It then starts the download. A tag matching no branch loads nothing.
		if (tabName.equals("une")) {
			setRubrique("A la une");
			setActiveListview(uneListView);
			setActiveURL("http://www.news-site.example/sites/default/files/public/xml_static/xml/laUne");
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/laUne",
					parser, uneListView, this);
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage à la une FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage A la une FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
			try {
				InputStream in = downloader
						.getFile(
								this,
								"http://www.news-site.example/sites/default/files/public/xml_static/xml/laUne");
				// A null stream skips straight to the download below with no message.
				if (in != null) {
					String xmlCache = new StringBuffer(readStream(in))
							.toString();
					// Unlike loadFirstRubrique, a parse giving zero items still sets an adapter,
					// leaving an empty list. The toast appears only when the stored text is empty.
					if (xmlCache.length() > 0) {
						parser._parseXml(xmlCache);
						uneListView
								.setAdapter(new RequestResultAdapterSubClass(
										this, R.layout.detailsviewlayout,
										parser.getData()));
					} else
						Toast.makeText(
								getBaseContext(),
								"Une erreur s'est produite. \n Veuillez r√©essayer plus tard",
								Toast.LENGTH_LONG).show();
				}

			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// Runs after the stored copy is bound, so the list shows that copy while the fresh one
			// is fetched into the same parser and list.
			downloader.execute(new String[] { downloader.getUrl() });
		} else if (tabName.equals("maroc")) {
			// This text must stay identical to the literals in reloadRubrique, reloadFeeds and
			// onItemClick, or those methods will not recognise the section.
			setRubrique("Maroc");
			setActiveListview(marocListView);
			setActiveURL("http://www.news-site.example/sites/default/files/public/xml_static/xml/maroc.xml");

			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/maroc.xml",
					parser, marocListView, this);
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique Maroc FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage Maroc FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
			try {
				InputStream in = downloader
						.getFile(
								this,
								"http://www.news-site.example/sites/default/files/public/xml_static/xml/maroc.xml");
				if (in != null) {
					String xmlCache = new StringBuffer(readStream(in))
							.toString();
					if (xmlCache.length() > 0) {
						parser._parseXml(xmlCache);
						marocListView
								.setAdapter(new RequestResultAdapterSubClass(
										this, R.layout.detailsviewlayout,
										parser.getData()));
					} else
						Toast.makeText(
								getBaseContext(),
								"Une erreur s'est produite. \n Veuillez r√©essayer plus tard",
								Toast.LENGTH_LONG).show();
				}

			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// Same download step as the front-page branch, bound to marocListView.
			downloader.execute(new String[] { downloader.getUrl() });

		} else if (tabName.equals("monde")) {
			setRubrique("Monde");
			setActiveURL("http://www.news-site.example/sites/default/files/public/xml_static/xml/monde.xml");
			setActiveListview(mondeListView);
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/monde.xml",
					parser, mondeListView, this);
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique Monde FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage Monde FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
			try {
				InputStream in = downloader
						.getFile(
								this,
								"http://www.news-site.example/sites/default/files/public/xml_static/xml/monde.xml");
				if (in != null) {
					String xmlCache = new StringBuffer(readStream(in))
							.toString();
					if (xmlCache.length() > 0) {
						parser._parseXml(xmlCache);
						mondeListView
								.setAdapter(new RequestResultAdapterSubClass(
										this, R.layout.detailsviewlayout,
										parser.getData()));
					} else
						Toast.makeText(
								getBaseContext(),
								"Une erreur s'est produite. \n Veuillez r√©essayer plus tard",
								Toast.LENGTH_LONG).show();
				}

			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			downloader.execute(new String[] { downloader.getUrl() });

		} else if (tabName.equals("economie")) {
			setRubrique("Economie");
			setActiveURL("http://www.news-site.example/sites/default/files/public/xml_static/xml/economie.xml");
			setActiveListview(economieListView);
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/economie.xml",
					parser, economieListView, this);
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique Economie FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage Economie FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
			try {
				InputStream in = downloader
						.getFile(
								this,
								"http://www.news-site.example/sites/default/files/public/xml_static/xml/economie.xml");
				if (in != null) {
					String xmlCache = new StringBuffer(readStream(in))
							.toString();
					if (xmlCache.length() > 0) {
						parser._parseXml(xmlCache);
						economieListView
								.setAdapter(new RequestResultAdapterSubClass(
										this, R.layout.detailsviewlayout,
										parser.getData()));
					} else
						Toast.makeText(
								getBaseContext(),
								"Une erreur s'est produite. \n Veuillez r√©essayer plus tard",
								Toast.LENGTH_LONG).show();
				}

			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			downloader.execute(new String[] { downloader.getUrl() });

		} else if (tabName.equals("sport")) {
			setRubrique("Sport");
			setActiveListview(sportlistView);
			setActiveURL("http://www.news-site.example/sites/default/files/public/xml_static/xml/sport.xml");
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/sport.xml",
					parser, sportlistView, this);
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique Sport FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage Sport FR");
			atp.xt_sendTag();
			// --- Flurry Analytics

			try {
				InputStream in = downloader
						.getFile(
								this,
								"http://www.news-site.example/sites/default/files/public/xml_static/xml/sport.xml");
				if (in != null) {
					String xmlCache = new StringBuffer(readStream(in))
							.toString();
					if (xmlCache.length() > 0) {
						parser._parseXml(xmlCache);
						sportlistView
								.setAdapter(new RequestResultAdapterSubClass(
										this, R.layout.detailsviewlayout,
										parser.getData()));
					} else
						Toast.makeText(
								getBaseContext(),
								"Une erreur s'est produite. \n Veuillez r√©essayer plus tard",
								Toast.LENGTH_LONG).show();
				}

			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			downloader.execute(new String[] { downloader.getUrl() });

		} else if (tabName.equals("technologie")) {
			setRubrique("Technologie");
			setActiveListview(technologielistView);
			// The section name here is "Technologie", and onItemClick stores this feed through
			// setFr_technologie.
			setActiveURL("http://www.news-site.example/sites/default/files/public/xml_static/xml/technologies.xml");
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/technologies.xml",
					parser, technologielistView, this);
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique Technologie FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage Technologie FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
			try {
				InputStream in = downloader
						.getFile(
								this,
								"http://www.news-site.example/sites/default/files/public/xml_static/xml/technologies.xml");
				if (in != null) {
					String xmlCache = new StringBuffer(readStream(in))
							.toString();
					if (xmlCache.length() > 0) {
						parser._parseXml(xmlCache);
						technologielistView
								.setAdapter(new RequestResultAdapterSubClass(
										this, R.layout.detailsviewlayout,
										parser.getData()));
					} else
						Toast.makeText(
								getBaseContext(),
								"Une erreur s'est produite. \n Veuillez r√©essayer plus tard",
								Toast.LENGTH_LONG).show();
				}

			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			downloader.execute(new String[] { downloader.getUrl() });

		} else if (tabName.equals("faitsDivers")) {
			setRubrique("Faits Divers");
			setActiveListview(faitsDiverslistView);
			setActiveURL("http://www.news-site.example/sites/default/files/public/xml_static/xml/faitsdivers.xml");
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/faitsdivers.xml",
					parser, faitsDiverslistView, this);
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique Faits Divers FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage Faits Divers FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
			try {
				InputStream in = downloader
						.getFile(
								this,
								"http://www.news-site.example/sites/default/files/public/xml_static/xml/faitsdivers.xml");
				if (in != null) {
					String xmlCache = new StringBuffer(readStream(in))
							.toString();
					if (xmlCache.length() > 0) {
						parser._parseXml(xmlCache);
						faitsDiverslistView
								.setAdapter(new RequestResultAdapterSubClass(
										this, R.layout.detailsviewlayout,
										parser.getData()));
					} else
						Toast.makeText(
								getBaseContext(),
								"Une erreur s'est produite. \n Veuillez r√©essayer plus tard",
								Toast.LENGTH_LONG).show();
				}

			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			downloader.execute(new String[] { downloader.getUrl() });

		} else if (tabName.equals("people")) {
			setRubrique("People");
			setActiveListview(peoplelistView);
			setActiveURL("http://www.news-site.example/sites/default/files/public/xml_static/xml/people.xml");
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/people.xml",
					parser, peoplelistView, this);
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique People FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage People FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
			try {
				InputStream in = downloader
						.getFile(
								this,
								"http://www.news-site.example/sites/default/files/public/xml_static/xml/people.xml");
				if (in != null) {
					String xmlCache = new StringBuffer(readStream(in))
							.toString();
					if (xmlCache.length() > 0) {
						parser._parseXml(xmlCache);
						peoplelistView
								.setAdapter(new RequestResultAdapterSubClass(
										this, R.layout.detailsviewlayout,
										parser.getData()));
					} else
						Toast.makeText(
								getBaseContext(),
								"Une erreur s'est produite. \n Veuillez r√©essayer plus tard",
								Toast.LENGTH_LONG).show();
				}

			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			downloader.execute(new String[] { downloader.getUrl() });

		} else if (tabName.equals("insolite")) {
			setRubrique("Insolite");
			setActiveListview(insolitelistView);
			setActiveURL("http://www.news-site.example/sites/default/files/public/xml_static/xml/insolite.xml");
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/insolite.xml",
					parser, insolitelistView, this);
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique Insolite FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage Insolite FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
			try {
				InputStream in = downloader
						.getFile(
								this,
								"http://www.news-site.example/sites/default/files/public/xml_static/xml/insolite.xml");
				if (in != null) {
					String xmlCache = new StringBuffer(readStream(in))
							.toString();
					if (xmlCache.length() > 0) {
						parser._parseXml(xmlCache);
						insolitelistView
								.setAdapter(new RequestResultAdapterSubClass(
										this, R.layout.detailsviewlayout,
										parser.getData()));
					} else
						Toast.makeText(
								getBaseContext(),
								"Une erreur s'est produite. \n Veuillez r√©essayer plus tard",
								Toast.LENGTH_LONG).show();
				}

			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// Last branch; a tag other than the nine added in onCreate falls through with only the
			// ad and colour updates done.
			downloader.execute(new String[] { downloader.getUrl() });

		}
	}

	/**
	 * Downloads the current section again into the active list, skipping the stored-copy step. The
	 * address is picked from getRubrique; a section name matching none of the branches, null
	 * included, loads nothing.
	 */
	public void reloadRubrique() {
		hidePub();
		loadPub();
		// Connectivity is stored first so the download and other screens see the current state.
		if (this.isConnectedToInternet())
			this.dataManager.setConnectedInternet(true);
		else
			this.dataManager.setConnectedInternet(false);
		// Comparison is by reference, so it only matches names set from these same literals by
		// setRubrique.
		if (this.getRubrique() == "A la une") {
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/laUne",
					parser, this.getActiveListview(), this);
			// The download runs asynchronously, so logging the analytics event after starting it
			// does not delay the fetch.
			downloader.execute(new String[] { downloader.getUrl() });
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage A la une FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage A la une FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
		} else if (this.getRubrique() == "Maroc") {
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/maroc.xml",
					parser, this.getActiveListview(), this);
			downloader.execute(new String[] { downloader.getUrl() });
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique Maroc FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage Maroc FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
		} else if (this.getRubrique() == "Monde") {
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/monde.xml",
					parser, this.getActiveListview(), this);
			downloader.execute(new String[] { downloader.getUrl() });
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique Monde FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage Monde FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
		} else if (this.getRubrique() == "Economie") {
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/economie.xml",
					parser, this.getActiveListview(), this);
			downloader.execute(new String[] { downloader.getUrl() });
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique Economie FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage Economie FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
		} else if (this.getRubrique() == "Sport") {
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/sport.xml",
					parser, this.getActiveListview(), this);
			downloader.execute(new String[] { downloader.getUrl() });
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique Sport FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage Sport FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
		} else if (this.getRubrique() == "Insolite") {
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/insolite.xml",
					parser, this.getActiveListview(), this);
			downloader.execute(new String[] { downloader.getUrl() });
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique Insolite FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage Insolite FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
		} else if (this.getRubrique() == "People") {
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/people.xml",
					parser, this.getActiveListview(), this);
			downloader.execute(new String[] { downloader.getUrl() });
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique People FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage People FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
		} else if (this.getRubrique() == "Technologie") {
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/technologies.xml",
					parser, this.getActiveListview(), this);
			downloader.execute(new String[] { downloader.getUrl() });
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique Technologie FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage Technologie FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
		} else if (this.getRubrique() == "Faits Divers") {
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/faitsdivers.xml",
					parser, this.getActiveListview(), this);
			downloader.execute(new String[] { downloader.getUrl() });
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique Faits Divers FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage Faits Divers FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
		}
	}

	/**
	 * Same logic as reloadRubrique; the View parameter lets a layout button call it through its
	 * onClick attribute.
	 */
	public void reloadFeeds(View view) {
		hidePub();
		loadPub();
		if (this.isConnectedToInternet())
			this.dataManager.setConnectedInternet(true);
		else
			this.dataManager.setConnectedInternet(false);
		// Compared by reference, as in reloadRubrique.
		if (this.getRubrique() == "A la une") {
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/laUne",
					parser, this.getActiveListview(), this);
			downloader.execute(new String[] { downloader.getUrl() });
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage A la une FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage A la une FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
		} else if (this.getRubrique() == "Maroc") {
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/maroc.xml",
					parser, this.getActiveListview(), this);
			downloader.execute(new String[] { downloader.getUrl() });
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique Maroc FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage Maroc FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
		} else if (this.getRubrique() == "Monde") {
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/monde.xml",
					parser, this.getActiveListview(), this);
			downloader.execute(new String[] { downloader.getUrl() });
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique Monde FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage Monde FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
		} else if (this.getRubrique() == "Economie") {
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/economie.xml",
					parser, this.getActiveListview(), this);
			downloader.execute(new String[] { downloader.getUrl() });
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique Economie FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage Economie FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
		} else if (this.getRubrique() == "Sport") {
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/sport.xml",
					parser, this.getActiveListview(), this);
			downloader.execute(new String[] { downloader.getUrl() });
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique Sport FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage Sport FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
		} else if (this.getRubrique() == "Insolite") {
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/insolite.xml",
					parser, this.getActiveListview(), this);
			downloader.execute(new String[] { downloader.getUrl() });
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique Insolite FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage Insolite FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
		} else if (this.getRubrique() == "People") {
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/people.xml",
					parser, this.getActiveListview(), this);
			downloader.execute(new String[] { downloader.getUrl() });
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique People FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage People FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
		} else if (this.getRubrique() == "Technologie") {
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/technologies.xml",
					parser, this.getActiveListview(), this);
			downloader.execute(new String[] { downloader.getUrl() });
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique Technologie FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage Technologie FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
		} else if (this.getRubrique() == "Faits Divers") {
			downloader = new Downloader(
					"http://www.news-site.example/sites/default/files/public/xml_static/xml/faitsdivers.xml",
					parser, this.getActiveListview(), this);
			downloader.execute(new String[] { downloader.getUrl() });
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Rubrique Faits Divers FR");
			ATParams atp = new ATParams();
			atp.setPage("Affichage Faits Divers FR");
			atp.xt_sendTag();
			// --- Flurry Analytics
		}
	}



	/**
	 * Creates the banner view once and asks it for a fresh ad on every call. The view is attached
	 * to the layout only later, in onReceiveAd.
	 */
	public void loadPub() {

		// +++ Advertising : Pub Dart

		if (adView == null) {
			// BANNER size, with this activity as listener so onReceiveAd can place the view.
			adView = new AdView(this, AdSize.BANNER, "/YOUR_NETWORK_CODE/YOUR_AD_UNIT");
			adView.setAdListener(this);
		}
		// Stored in theView; the banner itself is added to this layout in onReceiveAd.
		theView = findViewById(R.id.bannerLinearLayout);

		// A new request each call makes every tab change and reload fetch another ad.
		AdRequest adRequest1 = new AdRequest();
		adView.loadAd(adRequest1);
		// --- Advertising : Pub Dart
	}

	/**
	 * Detaches the banner and hides its outer container, so no space is shown until the next ad
	 * arrives.
	 */
	public void hidePub() {
		// +++ Advertising : Pub par défaut
		LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.bannerLinearLayout);
		// Removal depends only on the layout having any child; it does not test that the child is
		// adView.
		if (adView != null && bannerLayout.getChildCount() > 0) {
			bannerLayout.removeView(adView);
		}
		// Hiding the outer container collapses the banner area, since GONE takes no layout space.
		LinearLayout mainBannerLayout = (LinearLayout) findViewById(R.id.principalBannerLinearLayout);
		mainBannerLayout.setVisibility(View.GONE);
		// --- Advertising : Pub par défaut
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Keeps the latest Menu in myMenu each time the menu is about to be shown.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Keeps the reference as given.
		myMenu = menu;

		return true;
	}

	/**
	 * Fills the options menu from the menumenara resource; returning true lets it be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menumenara, menu);
		return true;
	}

	/**
	 * The first item downloads the active feed again; the other known items open the Arabic news,
	 * weather and gallery screens. Any other item goes to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean retour;
		// The tab strip is looked up by its framework ID, which TabActivity layouts use for the
		// tabs.
		TabWidget tabs = (TabWidget) this.findViewById(android.R.id.tabs);

		switch (item.getItemId()) {
		// Shows the tab strip and downloads the active feed into the active list, the pair set by
		// the last tab change.
		case R.id.idActualites:
			tabs.setVisibility(android.view.View.VISIBLE);

			// Uses the stored address rather than the section name, unlike reloadRubrique.
			downloader = new Downloader(this.getActiveURL(), parser,
					this.getActiveListview(), this);
			downloader.execute(new String[] { downloader.getUrl() });

			retour = true;
			break;

		// Each of these opens another activity and leaves this screen's state as it is.
		case R.id.idNewsArabe:
			Intent intent = new Intent(this, TabNews.class);
			startActivity(intent);
			retour = true;
			break;

		case R.id.idMeteo:
			Intent metreoIntent = new Intent(this, MeteoMenara.class);
			startActivity(metreoIntent);
			retour = true;
			break;

		case R.id.idEnImages:
			Intent galleriesIntent = new Intent(this, GaleriesLister.class);
			startActivity(galleriesIntent);
			retour = true;
			break;
		// Unhandled items fall back to the default handling, which decides the return value.
		default:
			retour = super.onOptionsItemSelected(item);
		}

		return retour;
	}

	/**
	 * Set on each tab change; the list given here is the one every reload and click uses
	 * afterwards.
	 */
	public void setActiveListview(ListView activeListview) {
		this.activeListview = activeListview;
	}

	public ListView getActiveListview() {
		return activeListview;
	}

	/**
	 * Set on each tab change together with the active list.
	 */
	public void setActiveURL(String activeURL) {
		this.activeURL = activeURL;
	}

	public String getActiveURL() {
		return activeURL;
	}

	/**
	 * Returns whatever FileCache.get yields for the given key.
	 */
	public InputStream getFile(Context context, String uniqueId)
			throws IOException {
		FileCache fileCache = FileCache.getFileCache(context);
		return fileCache.get(uniqueId);
	}

	/**
	 * Decodes the stream as UTF-8 and joins its lines with no separator. An IOException while
	 * reading is printed and the text gathered so far is returned.
	 */
	public String readStream(InputStream is)
			throws UnsupportedEncodingException {
		// The charset is named explicitly, so the result does not depend on the platform default.
		BufferedReader r = new BufferedReader(new InputStreamReader(is, "utf-8"));
		StringBuilder total = new StringBuilder();
		String line;
		try {
			// readLine strips line endings, so "a\nb" comes back as "ab".
			while ((line = r.readLine()) != null) {
				total.append(line);
			}
			r.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return total.toString();
	}

	/**
	 * Builds an HTML page for the tapped article, then starts DescriptionActivity with it and the
	 * section's whole item list. The item comes from the active list, while the list passed along
	 * comes from the shared parser. They match only when the parser last parsed the active
	 * section's feed.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(this, DescriptionActivity.class);
		// Adapter items are cast to ArticleData, so every list adapter must hold that type.
		String corpsText = ((ArticleData) (this.getActiveListview()
				.getItemAtPosition(position))).get_corpstext().toString();
		// The (?s) flag lets a table span several lines, and the lazy match removes each table on
		// its own: "A<table x>1</table>B<table y>2</table>C" gives "ABC". Only opening tags
		// written as "<table " followed by a space are matched.
		String corpstext;
		// tables are stripped from the article body
		corpstext = corpsText.replaceAll("(?s)<table (.*?)</table>", "");

		// Title, then date and source, then an image block only when the medium image text is
		// non-empty (an empty string adds nothing), then the cleaned body and the source again.
		String HTML = "<html><head></head><body align=\"justify\"><h3>"
				+ ((ArticleData) (this.getActiveListview()
						.getItemAtPosition(position))).get_titre().toString()
				+ "</h3>"
				+ "<h4><span style=\"color: rgb(51, 153, 204);\">"
				+ ((ArticleData) (this.getActiveListview()
						.getItemAtPosition(position))).get_date().toString()
				+ "&nbsp;&nbsp;"
				+ ((ArticleData) (this.getActiveListview()
						.getItemAtPosition(position))).get_source().toString()
				+ "</h4><p style=\"text-align: center;\"> </p>"
				+ (((ArticleData) (this.getActiveListview()
						.getItemAtPosition(position))).get_imageM().toString()
						.length() > 0 ? "<div align=\"center\"><img src=\""
						+ ((ArticleData) (this.getActiveListview()
								.getItemAtPosition(position))).get_imageM()
								.toString()
				+ "\" style=\"padding:2px;border:1px solid #CCCCCC;\"\"></div>" : "")
				+ corpstext + "<h4><span style=\"color: rgb(51, 153, 204);\">"
				+ ((ArticleData) (this.getActiveListview()
						.getItemAtPosition(position))).get_source().toString()
				+ "</span></h4></body></html>";
		// The page, section name, friendly URL and title travel as string extras under these keys.
		i.putExtra("corpsText", HTML);
		i.putExtra("rubrique", this.getRubrique());
		i.putExtra("freindlyURL",
				((ArticleData) (this.getActiveListview().getItemAtPosition(position)))
						.get_freindUrl().toString());
		i.putExtra("title", ((ArticleData) (this.getActiveListview()
				.getItemAtPosition(position))).get_titre().toString());
		// The extra AF is set to "F" here.
		i.putExtra("AF", "F");
		// The list position lets the next screen locate this item in the list passed below.
		i.putExtra("index", position);

		// Taken before the section branches; it is the shared parser's current data.
		ArticleDataList array = parser.getData();
		String rub = this.getRubrique();
		dataManager = DataManager.sharedInstance();
		// The same singleton records which section the article came from.
		dataManager.setRubriqueToRefresh(rub);
		FluxData flux = new FluxData();
		// Matching here ignores case. Each known section stores the parser's items in a FluxData
		// through its own setter. An unknown name stores nothing, but the activity still starts.
		if (rub.equalsIgnoreCase("A la une")) {
			flux.setType("A la une");
			flux.setElements(parser.getArrayList());
			dataManager.setFr_une(flux);
		} else if (rub.equalsIgnoreCase("Maroc")) {
			flux.setType("Maroc");
			flux.setElements(parser.getArrayList());
			dataManager.setFr_maroc(flux);
		} else if (rub.equalsIgnoreCase("Monde")) {
			flux.setType("Monde");
			flux.setElements(parser.getArrayList());
			dataManager.setFr_monde(flux);
		} else if (rub.equalsIgnoreCase("Economie")) {
			flux.setType("Economie");
			flux.setElements(parser.getArrayList());
			dataManager.setFr_economie(flux);
		} else if (rub.equalsIgnoreCase("Sport")) {
			flux.setType("Sport");
			flux.setElements(parser.getArrayList());
			dataManager.setFr_sport(flux);
		} else if (rub.equalsIgnoreCase("Technologie")) {
			flux.setType("Technologie");
			flux.setElements(parser.getArrayList());
			dataManager.setFr_technologie(flux);
		} else if (rub.equalsIgnoreCase("People")) {
			flux.setType("People");
			flux.setElements(parser.getArrayList());
			dataManager.setFr_people(flux);
		} else if (rub.equalsIgnoreCase("Faits Divers")) {
			flux.setType("Faits Divers");
			flux.setElements(parser.getArrayList());
			dataManager.setFr_faitsDivers(flux);
		} else if (rub.equalsIgnoreCase("Insolite")) {
			flux.setType("Insolite");
			flux.setElements(parser.getArrayList());
			dataManager.setFr_insolite(flux);
		}
		// putParcelableArrayListExtra takes an ArrayList of Parcelable items, so ArticleDataList
		// must be such a list.
		i.putParcelableArrayListExtra("List", array);
		startActivity(i);
	}
	

	/**
	 * Callers pass string literals, which the reference comparisons in the reload methods rely on.
	 */
	public void setRubrique(String rubrique) {
		this.rubrique = rubrique;
	}

	public String getRubrique() {
		return rubrique;
	}

	/**
	 * Opens the about screen; the View parameter suits a layout onClick attribute.
	 */
	public void showInfos(View view) {
		Intent intent = new Intent(this, AproposActivity.class);
		startActivity(intent);
	}

	public void setActiveOtherURL(String activeOtherURL) {
		this.activeOtherURL = activeOtherURL;
	}

	public String getActiveOtherURL() {
		return activeOtherURL;
	}

	public String shortenURL(String link) {
		return null;
	}

	/**
	 * Opens OtherRubriques with the feed address under "RubriqueURL" and the section name under
	 * "Rubrique".
	 */
	public void startOtherRubrique(String rubrique, String URL) {
		Intent intent = new Intent(this, OtherRubriques.class);
		intent.putExtra("RubriqueURL", URL);
		intent.putExtra("Rubrique", rubrique);
		startActivity(intent);
	}

	

	@Override
	public void onDismissScreen(Ad arg0) {
	}

	/**
	 * Nothing is done on a failed request, so the banner stays as hidePub left it, hidden, until
	 * an ad arrives.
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

	/**
	 * Puts a received banner on screen and shows its container; ads other than adView are ignored.
	 */
	@Override
	public void onReceiveAd(Ad ad) {
		// Identity comparison: only the view created in loadPub counts.
		if (ad == adView) {
			// +++ Flurry Analytics
			FlurryAgent.logEvent("Affichage Publicité");
			ATParams atp = new ATParams();
			atp.setPage("Android_Affichage Publicité");
			atp.xt_sendTag();
			// --- Flurry Analytics

			LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.bannerLinearLayout);
			// Any current child is removed before adding, since adding a view that already has a
			// parent throws an IllegalStateException.
			if (adView != null && bannerLayout.getChildCount() > 0) {
				bannerLayout.removeView(adView);
			}
			// The banner becomes the layout's child only here, after an ad has loaded.
			bannerLayout.addView(adView);
			LinearLayout mainBannerLayout = (LinearLayout) findViewById(R.id.principalBannerLinearLayout);
			// Makes the outer container visible again after hidePub set it to GONE.
			mainBannerLayout.setVisibility(View.VISIBLE);
		}
	}

}
