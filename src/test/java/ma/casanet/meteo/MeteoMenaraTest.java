/*
 * Checks the weather screen. MeteoMenara starts on the city held in its static fields and fills
 * the current reading and two forecast days from downloaded feeds; when offline, it shows the
 * cached reading instead. A test can change the city through the picker, and those fields are
 * static, so @Before resets them to Casablanca before every test. startAndWait builds a fresh
 * activity and idles until the temperature, a forecast field and the update date are all filled,
 * which is how each test knows the asynchronous loads have finished.
 */
package ma.casanet.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.Ad;

import java.util.concurrent.atomic.AtomicBoolean;

import ma.casanet.AppTestBase;
import ma.casanet.DownloadOperations.Downloader;
import ma.casanet.DownloadOperations.FileCache;
import ma.casanet.MenaraInfos2.R;
import ma.casanet.parser.temperatureforecast.DataTmpForecast;
import ma.casanet.parser.temperatureinstantanee.DataTmpInstantanee;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MeteoMenaraTest extends AppTestBase {

	private MeteoMenara meteo;

	@Before
	public void casablanca() {
		// Static fields outlive a single test in the same JVM, so without this reset a later test
		// could start on the city picked earlier.
		MeteoMenara.ville = "Casablanca";
		MeteoMenara.idVille = "MOXX0001";
	}

	private String text(int id) {
		return ((TextView) meteo.findViewById(id)).getText().toString();
	}

	private void startAndWait(final String temperature) throws Exception {
		meteo = Robolectric.buildActivity(MeteoMenara.class).setup().get();
		// All three fields must be filled; waiting on the temperature alone could stop before the
		// forecast and the date are written.
		idleUntil(() -> text(R.id.m_tmp_instantanee).equals(temperature) && text(R.id.m_d_tmax).length() > 0
				&& text(R.id.dateMAJ).length() > 0);
	}

	@Test
	public void showsCasablancaNowAndTheNextTwoDaysThenTheCityPicked() throws Exception {
		startAndWait("19 °C");
		assertEquals("Casablanca", text(R.id.m_city));
		assertEquals("Ensoleillé", text(R.id.m_cmt_instatanee));
		assertEquals("62%", text(R.id.m_humidite));
		assertEquals("14 km/h", text(R.id.m_vitessevent));
		assertEquals("21 °C", text(R.id.m_tmax_instatanee));
		assertEquals("07:30", text(R.id.m_lever));
		assertEquals("20 °C", text(R.id.m_d_tmax));
		assertEquals("Nuageux", text(R.id.m_d_cmt));
		assertEquals("N/D", text(R.id.m_ad_cmt));
		assertTrue(text(R.id.dateMAJ).startsWith("Dérnière mise à jour le: "));
		// the banner's first request failed; a later one that succeeds shows it once
		LinearLayout banner = (LinearLayout) meteo.findViewById(R.id.bannerLinearLayout);
		// The banner's existing child is passed as the received ad, so a count of 1 afterwards
		// shows no second view was added.
		meteo.onReceiveAd((Ad) banner.getChildAt(0));
		assertEquals(1, banner.getChildCount());
		// The today icon loads separately from the text fields, so it gets its own wait.
		idleUntil(() -> ((android.widget.ImageView) meteo.findViewById(R.id.m_pic_aujourdhui)).getDrawable() != null);

		meteo.findViewById(R.id.combo).performClick();
		// Item 0 of the city dialog is expected to be Agadir; the wait covers both its reading and
		// its forecast.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idleUntil(() -> text(R.id.m_tmp_instantanee).equals("24 °C") && text(R.id.m_ad_cmt).equals("Pluie"));
		assertEquals("Agadir", text(R.id.m_city));
	}

	@Test
	public void temperatureFillsBothPanelsAtOnce() throws Exception {
		startAndWait("19 °C");
		// These four fields are cleared, then refilled by a single direct interestingEvent call,
		// which shows that one call fills both panels from data already loaded.
		int[] fields = { R.id.m_tmp_instantanee, R.id.m_d_tmax, R.id.m_ad_cmt, R.id.m_humidite };
		for (int id : fields)
			((TextView) meteo.findViewById(id)).setText("");
		meteo.interestingEvent();
		assertEquals("19 °C", text(R.id.m_tmp_instantanee));
		assertEquals("20 °C", text(R.id.m_d_tmax));
		assertEquals("N/D", text(R.id.m_ad_cmt));
		assertEquals("62%", text(R.id.m_humidite));
		// Both parsers' lookups return null for urls that were never fetched.
		assertNull(DataTmpForecast.sharedInstance().getFeeds("http://weather.example/absent"));
		assertNull(DataTmpInstantanee.getFeed("http://weather.example/absent"));
	}

	private static void cacheSnowyReading() throws Exception {
		FileCache.getFileCache(RuntimeEnvironment.getApplication()).put(
				"http://meteo.example/PJPratique/iphone/meteoinstantxml_id.jsp?ville=MOXX0001",
				Downloader.fromString("<meteo><ville><temperature>5</temperature><etat>Neige</etat></ville></meteo>"));
	}

	@Test
	public void theNewReadingIsShownOnlineAndTheCachedOneOffline() throws Exception {
		// The first start stores the fresh online reading over this entry, so the snowy reading is
		// cached again afterwards for the offline start to find.
		cacheSnowyReading();
		startAndWait("19 °C");
		cacheSnowyReading();
		// readings cut short are not cached over the stored ones, which show offline below
		droppingMidway(() -> {
			Robolectric.buildActivity(MeteoMenara.class).setup();
			// The flag is set only after the activity's queued downloads have run, so the wait
			// below outlasts them.
			final AtomicBoolean downloadsDone = new AtomicBoolean(); // the serial executor runs this last
			new AsyncTask<Void, Void, Void>() {
				protected Void doInBackground(Void... none) {
					return null;
				}

				protected void onPostExecute(Void none) {
					downloadsDone.set(true);
				}
			}.execute();
			idleUntil(downloadsDone::get);
		});
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the next start is expected to show the cached 5 °C and Neige.
		shadowOf(cm).setActiveNetworkInfo(null);
		startAndWait("5 °C");
		assertEquals("Neige", text(R.id.m_cmt_instatanee));
	}
}
