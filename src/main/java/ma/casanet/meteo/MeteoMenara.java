/*
 * Shows the current weather and a two-day forecast for one selected city, with a city picker, an
 * options menu, analytics tags and a banner ad. onCreate binds the static view fields, sizes the
 * three weather icons from the screen height, then calls chargerAujourdHui and
 * chargerDemainEtApres. Each of those renders whatever XML stream its downloader's getFile
 * returns, then calls the downloader's execute. The static fields ville and idVille hold the
 * chosen city and are shared by the static display methods and by both request URLs. The
 * InterestingEvent callback runs temperature(), which refills every field from a Temperature built
 * for idVille.
 */
package ma.casanet.meteo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.handlerexploit.prime.widgets.RemoteImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import ma.casanet.MenaraInfos2.Main;
import ma.casanet.MenaraInfos2.R;
import ma.casanet.MenaraInfosAr.TabNews;
import ma.casanet.apropos.AproposActivity;
import ma.casanet.galleries.GaleriesLister;
import ma.casanet.temperature.Meteo;
import ma.casanet.temperature.Prevision;
import ma.casanet.temperature.Temperature;
import ma.casanet.temperature.TemperatureInstantane;
import ma.casanet.utils.Correspondance;

public class MeteoMenara extends Activity implements View.OnClickListener, AdListener, InterestingEvent {
	private View theView;
	private ImageView img;
	private ImageView information;
	private ImageView mButton;
	/**
	 * Display name of the selected city, written into txt_city by every display method; replaced
	 * when a city is picked in the dialog.
	 */
	static String ville = "Casablanca";
	/**
	 * City code appended to both request URLs; it must stay in step with ville, and the dialog
	 * sets both from the same list index.
	 */
	static String idVille = "MOXX0001";
	/**
	 * Shared tag instance, created in onCreate with the three values below and switched to
	 * required offline mode.
	 */
	public static ATTag attag = null;
	private static String SUBDOMAIN = "YOUR_SUBDOMAIN"; // Replace this with your actual subdomain
	private static String SITEID = "YOUR_SITE_ID"; // Replace this with your actual Site ID
	private static String SUBSITE = "3"; // Replace this with your actual subsite

	
	/**
	 * City list built in init; getVilles() supplies the dialog labels and getCode(index) the code
	 * for the same position.
	 */
	static Correspondance villes;

	/**
	 * The views are static so the static display methods can reach them, which means onCreate must
	 * have assigned them before any display call runs.
	 */
	static TextView txt_city;
	private static TextView dateTV;
	static RemoteImageView m_pic_aujourdhui, m_pic_demain, m_pic_apresdemain;
	static TextView m_tmp_instantanee, m_cmt_instantanee, m_tmin_instantanee, m_tmax_instantanee, m_humidite, m_lever,
			m_coucher, m_vent;

	static TextView m_d_tmax, m_d_tmin, m_d_cmt;
	static TextView m_ad_tmax, m_ad_tmin, m_ad_cmt;
	/**
	 * Stored forecast, read and written only through the two accessors below.
	 */
	private static Meteo meteoHui;
	public static Meteo getMeteoHui() {
		return meteoHui;
	}

	public static void setMeteoHui(Meteo meteoHui) {
		MeteoMenara.meteoHui = meteoHui;
	}

	public static void loadMeteo()
	{
		
	}
	
	
	
	/**
	 * Fills tomorrow and the day after from forecast indices 1 and 2, and today's min/max and sun
	 * times from index 0. A null meteo updates only the city name.
	 */
	public static void afficherResultatDemainEtApres(Meteo meteo){
		txt_city.setText(ville);
		if (meteo != null) {
			Prevision prevAH = meteo.getPrevision(0);
			Prevision prevDM = meteo.getPrevision(1);
			Prevision prevAD = meteo.getPrevision(2);

			// An invalid picto URL skips the remaining icon updates, but the exception is
			// swallowed so the text fields are still filled.
			try {
				setImage(m_pic_demain, new URL(prevDM.getPicto()));
				setImage(m_pic_apresdemain, new URL(prevAD.getPicto()));
				
			} catch (Exception e) {

			}
			// Today's min, max, sunrise and sunset come from the forecast entry, not from the
			// instant reading.
			m_tmax_instantanee.setText(prevAH.getTempMax() + " °C");
			m_tmin_instantanee.setText(prevAH.getTempMin() + " °C");
			m_lever.setText(prevAH.getSunrise());
			m_coucher.setText(prevAH.getSunset());

			// chargement Demain
			m_d_tmax.setText(prevDM.getTempMax() + " °C");
			m_d_tmin.setText(prevDM.getTempMin() + " °C");
			String cmdDM = prevDM.getTemps();
			// A "*" description is shown as "N/D"; a null value would throw here.
			m_d_cmt.setText(cmdDM.equals("*") ? "N/D" : cmdDM);

			// chargement pours aprés demain
			m_ad_tmax.setText(prevAD.getTempMax() + " °C");
			m_ad_tmin.setText(prevAD.getTempMin() + " °C");
			String cmdAD = prevAD.getTemps();
			m_ad_cmt.setText(cmdAD.equals("*") ? "N/D" : cmdAD);

		}
	}
	
	/**
	 * Fills the current-conditions block; the min/max and sun times are left to
	 * afficherResultatDemainEtApres.
	 */
	public static void afficherResultatAjourdhui(TemperatureInstantane tmpInstantanee) {
		txt_city.setText(ville);

		if (tmpInstantanee != null) {
			try {
				URL aURL = new URL(tmpInstantanee.getCodepicto());
				setImage(m_pic_aujourdhui, aURL);
			
			} catch (Exception e) {

			}
			m_tmp_instantanee.setText(tmpInstantanee.getTemperature() + " °C");
			m_cmt_instantanee.setText(tmpInstantanee.getEtat());   
			m_humidite.setText(tmpInstantanee.getHumidite() + "%");
			m_vent.setText(tmpInstantanee.getVitesseVent());
	}
	}
	/**
	 * Builds a Temperature for the current idVille and fills both blocks in one pass; only the
	 * instant reading gates the update, and the forecast is then read at indices 0 to 2.
	 */
	public void temperature() {
		txt_city.setText(ville);
		Temperature tmp = new Temperature(idVille, this);
		Meteo meteo = tmp.getMeteo();
		TemperatureInstantane tmpInstantanee = tmp.getTmpInstantane();

		if (tmpInstantanee != null) {
			Prevision prevAH = meteo.getPrevision(0);
			Prevision prevDM = meteo.getPrevision(1);
			Prevision prevAD = meteo.getPrevision(2);

			try {
				URL aURL = new URL(tmpInstantanee.getCodepicto());
				setImage(m_pic_aujourdhui, aURL);
				setImage(m_pic_demain, new URL(prevDM.getPicto()));
				setImage(m_pic_apresdemain, new URL(prevAD.getPicto()));
				
			} catch (Exception e) {

			}
			m_tmp_instantanee.setText(tmpInstantanee.getTemperature() + " °C");
			m_cmt_instantanee.setText(tmpInstantanee.getEtat());   
			m_tmax_instantanee.setText(prevAH.getTempMax() + " °C");
			m_tmin_instantanee.setText(prevAH.getTempMin() + " °C");
			m_humidite.setText(tmpInstantanee.getHumidite() + "%");
			m_lever.setText(prevAH.getSunrise());
			m_coucher.setText(prevAH.getSunset());
			m_vent.setText(tmpInstantanee.getVitesseVent());

			// chargement Demain
			m_d_tmax.setText(prevDM.getTempMax() + " °C");
			m_d_tmin.setText(prevDM.getTempMin() + " °C");
			String cmdDM = prevDM.getTemps();
			m_d_cmt.setText(cmdDM.equals("*") ? "N/D" : cmdDM);

			// chargement pours aprés demain
			m_ad_tmax.setText(prevAD.getTempMax() + " °C");
			m_ad_tmin.setText(prevAD.getTempMin() + " °C");
			String cmdAD = prevAD.getTemps();
			m_ad_cmt.setText(cmdAD.equals("*") ? "N/D" : cmdAD);

		}
	}

	
	/**
	 * Must run before the city dialog is opened, since onClick reads villes.
	 */
	public void init() {
		villes = new Correspondance();
	}

	/**
	 * Steps run in a fixed order: the layout is inflated before any findViewById, and every static
	 * view is bound before the first load call at the end.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meteolayout);
		attag = ATTag.init(this, SUBDOMAIN, SITEID, SUBSITE);
		attag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired);

		init();
		dateTV = (TextView) findViewById(R.id.dateMAJ);
		LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.bannerLinearLayout);
		// The banner stays invisible until onReceiveAd makes it visible.
		bannerLayout.setVisibility(View.INVISIBLE);
		txt_city = (TextView) findViewById(R.id.m_city);
		m_pic_aujourdhui = (RemoteImageView) findViewById(R.id.m_pic_aujourdhui);
		m_pic_demain = (RemoteImageView) findViewById(R.id.m_pic_demain);
		m_pic_apresdemain = (RemoteImageView) findViewById(R.id.m_pic_apres_demain);

		m_tmp_instantanee = (TextView) findViewById(R.id.m_tmp_instantanee);
		m_cmt_instantanee = (TextView) findViewById(R.id.m_cmt_instatanee);
		m_tmax_instantanee = (TextView) findViewById(R.id.m_tmax_instatanee);
		m_tmin_instantanee = (TextView) findViewById(R.id.m_tmin_instatanee);
		m_humidite = (TextView) findViewById(R.id.m_humidite);
		m_lever = (TextView) findViewById(R.id.m_lever);
		m_coucher = (TextView) findViewById(R.id.m_coucher);
		m_vent = (TextView) findViewById(R.id.m_vitessevent);

		// demain
		m_d_tmax = (TextView) findViewById(R.id.m_d_tmax);
		m_d_tmin = (TextView) findViewById(R.id.m_d_tmin);
		m_d_cmt = (TextView) findViewById(R.id.m_d_cmt);

		// aprés demain
		m_ad_tmax = (TextView) findViewById(R.id.m_ad_tmax);
		m_ad_tmin = (TextView) findViewById(R.id.m_ad_tmin);
		m_ad_cmt = (TextView) findViewById(R.id.m_ad_cmt);

		img = (ImageView) findViewById(R.id.combo);
		img.setOnClickListener(this);

		// Screen size in pixels, used only to scale the weather icons.
		DisplayMetrics displayMetrics = new DisplayMetrics();
	    WindowManager wm = (WindowManager) this.getBaseContext().getSystemService(Context.WINDOW_SERVICE);
	    wm.getDefaultDisplay().getMetrics(displayMetrics);
	    int width = displayMetrics.widthPixels;
	    int height = displayMetrics.heightPixels;
		
		// The side is computed with integer division first: a height of 854 gives 854/100 = 8,
		// then 8*10 = 80 pixels, so the trailing 54 pixels are dropped.
		m_pic_aujourdhui.setMaxHeight((height/100)*10);
		m_pic_aujourdhui.setMaxWidth((height/100)*10);
		
		m_pic_demain.setMaxHeight((height/100)*10);
		m_pic_demain.setMaxWidth( (width/100)*10 );
		
		m_pic_apresdemain.setMaxHeight((height/100)*10);
		m_pic_apresdemain.setMaxWidth( (width/100)*10 );
		
		LinearLayout ll_aujourdhui = (LinearLayout) findViewById(R.id.ll1);
		LinearLayout ll_demain = (LinearLayout) findViewById(R.id.ll2);
		LinearLayout ll_apres_demain = (LinearLayout) findViewById(R.id.ll3);
		
		// Replaces each icon's layout params with a square of that same height-based side;
		// updateViewLayout requires the icon to be a direct child of the given layout.
		ll_aujourdhui.updateViewLayout(m_pic_aujourdhui, new LinearLayout.LayoutParams
				((height/100)*10, (height/100)*10 ));
		
		ll_demain.updateViewLayout(m_pic_demain, new LinearLayout.LayoutParams
				((height/100)*10, (height/100)*10 ));
		
		ll_apres_demain.updateViewLayout(m_pic_apresdemain, new LinearLayout.LayoutParams
				((height/100)*10, (height/100)*10 ));
		
		// Cleared so no earlier update time shows while the new data loads.
		dateTV.setText("");
		// Today is loaded first, then the forecast, then the banner ad is requested.
		this.chargerAujourdHui();
		this.chargerDemainEtApres();
		this.loadPub();

	}

	/**
	 * Decodes the stream as UTF-8 and joins its lines with no separator, so line breaks are
	 * dropped. An IOException is printed and whatever was read before it is returned.
	 */
	public String readStream(InputStream in) throws UnsupportedEncodingException {
		BufferedReader r = new BufferedReader(new InputStreamReader(in, "utf-8"));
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

	/**
	 * getActiveNetworkInfo returns null when no network is active, which reads as not connected.
	 */
	public boolean isConnectedToInternet() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stamps dateTV with the current local time as day/month/year, two spaces, a dash, then
	 * 24-hour hours and minutes.
	 */
	public static void afficherDate() {
		Date maDateAvecFormat = new Date();
		SimpleDateFormat dateStandard = new SimpleDateFormat("dd/MM/yyyy  - HH:mm");
		String dateString = dateStandard.format(maDateAvecFormat);
		dateTV.setText("Dérnière mise à jour le: " + dateString);
	}
	
	// cette methode permet de stocker les fichiers xml des une variable
		// autrement dis dans une cache
		public void chargerAujourdHui() {
			
			// idVille is concatenated without URL encoding, so it must already be a valid query
			// value.
			String urlHui = "http://meteo.example/PJPratique/iphone/meteoinstantxml_id.jsp?ville="+idVille;
      		TemperatureInstantane tmpInstantane=new TemperatureInstantane();
			MeteoAjourdHuiDownloader downloader = new MeteoAjourdHuiDownloader(urlHui, tmpInstantane, this);
			try {
				InputStream in;
				in = downloader.getFile(this, urlHui);
				if (in != null) {
					String xmlCache = new StringBuffer(readStream(in)).toString();
					if (xmlCache.length() > 0) {
						TemperatureInstantane tem = downloader._parseXml(xmlCache);
						afficherResultatAjourdhui(tem);
					} else {
						Toast.makeText(getBaseContext(), "Une erreur s'est produite. \nVeuillez réessayer plus tard",
								Toast.LENGTH_LONG).show();
					}
				}
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
			// Called whatever happened above, so the downloader's own fetch always follows the
			// cached display.
			downloader.execute(urlHui);
		}

	/**
	 * Same flow as chargerAujourdHui for the forecast URL, but it also shows a loading toast just
	 * before calling execute.
	 */
	public void chargerDemainEtApres() {
		String urlDemainEtApres = "http://meteo.example/PJPratique/iphone/meteoforcastxml_id.jsp?ville="+idVille;
		Meteo meteo=new Meteo();
		MeteoFuturDownloader downloader = new MeteoFuturDownloader(urlDemainEtApres,meteo,this);
		try {
			InputStream in;
			in = downloader.getFile(this, urlDemainEtApres);
			if(in != null){
				String xmlCache = new StringBuffer(readStream(in)).toString();
				if (xmlCache.length() > 0) {
				    Meteo meteo1=downloader._parseXml(xmlCache);
					afficherResultatDemainEtApres(meteo1);
				}else{
					Toast.makeText(getBaseContext(), "Une erreur s'est produite. \nVeuillez réessayer plus tard",Toast.LENGTH_LONG).show();
				}
			}
		} catch (UnsupportedEncodingException e) {
		
			e.printStackTrace();
		}
		catch (IOException e) {
			
		e.printStackTrace();
	    }
		// Shown on every call, including after the cached forecast has been displayed.
		Toast.makeText(getBaseContext(), "Chargement en cours...", Toast.LENGTH_SHORT).show();
		downloader.execute(urlDemainEtApres);
	}

	/**
	 * Starts the analytics session and logs one page view and one page tag each time the activity
	 * becomes visible.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("Affichage Météo");
		FlurryAgent.onPageView();
		
		ATParams atp = new ATParams(); //Create a new ATParams object
		atp.setPage("Android_Affichage   Météo");
		atp.xt_sendTag();//Send the Page Tag to AT Internet

	}

	/**
	 * Queued tags are flushed before the activity stops, since offline mode was set to required in
	 * onCreate.
	 */
	@Override
	public void onStop() {
		FlurryAgent.onEndSession(this);
		ATTag.sendNow(); //Force send to send all queued messages immediately
		super.onStop();
	}

	@Override
	public void onClick(View v) {

		// Only the city icon opens the picker; the choice list comes from villes.
		if (v.equals(img)) {
			final CharSequence[] items = villes.getVilles();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Selectionner une ville");
			// Index 3 is always preselected, whatever city is current.
			builder.setSingleChoiceItems(items, 3, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int item) {
					// The banner is detached and hidden, then a new ad is requested; it reappears
					// only when onReceiveAd fires.
					hidePub();
					loadPub();
					// The background thread only posts to uiThreadCallback, so the reload itself
					// runs on the UI thread.
					Thread background = new Thread(new Runnable() {
						@Override
						public void run() {
							
							Runnable runInUIThread = new Runnable(){
								@Override
								public void run() {
									
									dateTV.setText("");
									chargerAujourdHui();
									chargerDemainEtApres();
									FlurryAgent.logEvent("Affichage Météo autre ville");
								}
							};
							uiThreadCallback.post(runInUIThread);
						}
					});
					background.start();
					// Although this runs after the thread starts, the posted runnable runs on the
					// UI thread only after this handler returns, so it reads the new ville and
					// idVille.
					ville = items[item].toString();
					idVille = villes.getCode(item);
					dialog.cancel();
				}

			});

			AlertDialog alert = builder.create();
			alert.show();
		}

		if (v.equals(mButton)) {
			finish();
		}

	}

	/**
	 * Created when the activity object is built, so it posts onto the main thread's looper.
	 */
	private final Handler uiThreadCallback = new Handler();

	// gestion du multi Menu

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu items come from menumenara; onOptionsItemSelected handles four of their ids.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menumenara, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any id not matched by the switch is passed to the superclass, whose result is returned.
		boolean handled  = false;
		TabWidget widget = (TabWidget) findViewById(android.R.id.tabs);
		switch (item.getItemId()) {
		case R.id.idActualites:
			Intent intent = new Intent(this, Main.class);
			startActivity(intent);
			handled  =  true;
			break;
		case R.id.idNewsArabe:
			Intent intent2 = new Intent(this, TabNews.class);
			startActivity(intent2);
			handled  =  true;
			break;
		// Starts a new instance of this same activity, which reloads with the current static city.
		case R.id.idMeteo:
			Intent intent3 = new Intent(this, MeteoMenara.class);
			startActivity(intent3);
			handled  =  true;
			break;
		case R.id.idEnImages:
            Intent galleriesIntent = new Intent(this, GaleriesLister.class);
            startActivity(galleriesIntent);
            handled  =  true;
            break;
		}

		if (!handled)
			handled  =  super.onOptionsItemSelected(item);
		return handled ;
	}

	/**
	 * The old bitmap is cleared first so the previous picture does not stay visible while the new
	 * URL loads.
	 */
	public static void setImage(RemoteImageView aView, URL aURL) {
		aView.setImageBitmap(null);
		aView.setImageURL(aURL.toString());
	}

	public void showInfos(View view) {
		Intent intent = new Intent(this, AproposActivity.class);
		startActivity(intent);
	}

	// AdMob callbacks
	@Override
	public void onDismissScreen(Ad arg0) {

	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		// The view is removed before being added again, because adding a view that already has a
		// parent throws; the banner stays invisible here.
		LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.bannerLinearLayout);
        bannerLayout.removeView(adView);
        bannerLayout.addView(adView);

	}

	@Override
	public void onLeaveApplication(Ad arg0) {

	}

	@Override
	public void onPresentScreen(Ad arg0) {

	}

	@Override
	public void onReceiveAd(Ad pAd) {
		// Only this activity's own adView is handled. Removing it first avoids a double parent,
		// then the banner is shown and the impression is logged to both analytics tools.
		if (pAd == adView) {
			LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.bannerLinearLayout);
            bannerLayout.removeView(adView); // a failed request may have added it already
            bannerLayout.addView(adView);
            bannerLayout.setVisibility(View.VISIBLE);
			FlurryAgent.logEvent("Affichage Publicité");
			ATParams atp = new ATParams(); //Create a new ATParams object
			atp.setPage("Android_Affichage  Publicité");
			atp.xt_sendTag();
		}
	}

	/**
	 * Created once by loadPub and reused for every later request.
	 */
	private AdView adView;

	/**
	 * Each call sends a fresh AdRequest on the same AdView; its listener callbacks decide whether
	 * the banner is shown.
	 */
	public void loadPub(){
		if (adView == null) {
			adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
			adView.setAdListener(this);			
		}
		
		theView = findViewById(R.id.bannerLinearLayout);
		
		AdRequest adRequest1 = new AdRequest();
		adView.loadAd(adRequest1);
	}
	
	/**
	 * Detaches the ad and hides the banner until the next successful onReceiveAd.
	 */
	public void hidePub(){
		LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.bannerLinearLayout);
		bannerLayout.removeView(adView);
		bannerLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void interestingEvent() {
		// Runs the full synchronous refresh for the current city.
		temperature();
	}

}
