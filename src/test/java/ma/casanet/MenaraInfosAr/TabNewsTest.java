/*
 * Tests the Arabic news screen TabNews. For each tab it checks that the active list follows the
 * tab and that the tab's download replaces any cached copy. Three refresh routes reload the active
 * rubric, and a refresh cut short shows an error and keeps the stored copy. Other tests cover the
 * arrow strip, which starts at its right end, and the menu entries to other screens. The last
 * covers an offline start: the cached front page shows, and a dialog offers a retry whose waiting
 * thread ends when the dialog is cancelled.
 */
package ma.casanet.MenaraInfosAr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import java.io.InputStream;
import java.util.Set;


import ma.casanet.AppTestBase;
import ma.casanet.DownloadOperations.FileCache;
import ma.casanet.MenaraInfos2.Main;
import ma.casanet.MenaraInfos2.R;
import ma.casanet.galleries.GaleriesLister;
import ma.casanet.meteo.MeteoMenara;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabNewsTest extends AppTestBase {

	/**
	 * Base address of the Arabic feeds; each rubric appends its own file name, and cache entries
	 * are keyed by the full address.
	 */
	static final String FEEDS = "http://www.news-portal.example/sites/default/files/public/xml_static/xml/";

	private TabNews startLoaded() throws Exception {
		final TabNews tabNews = Robolectric.buildActivity(TabNews.class).setup().get();
		final ListView une = (ListView) tabNews.findViewById(R.id.laUne);
		// Start counts as done once the front page shows the first title of its feed.
		idleUntil(() -> "افتتاح الدورة البرلمانية الجديدة".equals(firstTitle(une)));
		return tabNews;
	}

	@Test
	public void eachTabShowsItsCachedCopyThenDownloadsItsOwnFeed() throws Exception {
		// The Maroc feed is seeded with a distinct title, so the first tab can show the cached
		// copy before its download replaces it.
		cache(FEEDS + "armaroc.xml", "نسخة مخزنة");
		TabNews tabNews = startLoaded();
		TabHost tabHost = tabNews.getTabHost();
		String[][] tabs = { { "marocar", "وطنية 1" }, { "mondear", "دولية 1" }, { "economiear", "إقتصاد 1" },
				{ "sportar", "رياضة 1" }, { "technologie", "تكنولوجيا 1" }, { "faitsDivers", "حوادث 1" },
				{ "people", "أخبار النجوم 1" }, { "insolite", "منوعات 1" }, { "unear", "افتتاح الدورة البرلمانية الجديدة" } };
		int[] lists = { R.id.maroc, R.id.monde, R.id.economie, R.id.sport, R.id.technologie, R.id.faitsDivers,
				R.id.people, R.id.insolite, R.id.laUne };
		for (int i = 0; i < tabs.length; i++) {
			tabHost.setCurrentTabByTag(tabs[i][0]);
			final ListView list = (ListView) tabNews.findViewById(lists[i]);
			// The active list must follow the tab just selected.
			assertEquals(list, tabNews.getActiveListview());
			// Only the first tab has a seeded copy, and it must show at once, before any wait.
			if (i == 0)
				assertEquals("نسخة مخزنة", firstTitle(list));
			final String expected = tabs[i][1];
			idleUntil(() -> expected.equals(firstTitle(list)));
		}
	}

	@Test
	public void refreshDownloadsTheActiveArabicRubricAgain() throws Exception {
		TabNews tabNews = startLoaded();
		tabNews.getTabHost().setCurrentTabByTag("people");
		final ListView people = (ListView) tabNews.findViewById(R.id.people);
		idleUntil(() -> "أخبار النجوم 1".equals(firstTitle(people)));

		// Each refresh route below starts from an empty list, so the wait proves a fresh load.
		people.setAdapter(null);
		// clickMenuItem returns true when the item was handled.
		assertTrue(shadow(tabNews).clickMenuItem(R.id.idNewsArabe));
		idleUntil(() -> "أخبار النجوم 1".equals(firstTitle(people)));

		people.setAdapter(null);
		tabNews.findViewById(R.id.refresh).performClick();
		idleUntil(() -> "أخبار النجوم 1".equals(firstTitle(people)));

		people.setAdapter(null);
		tabNews.reloadRubrique();
		idleUntil(() -> "أخبار النجوم 1".equals(firstTitle(people)));

		// a refresh cut short says so and keeps the stored copy
		cache(FEEDS + "arpeople.xml", "نسخة مخزنة");
		droppingMidway(() -> {
			tabNews.findViewById(R.id.refresh).performClick();
			// The wait ends on a toast starting with "Une erreur".
			idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Une erreur"));
		});
		InputStream stored = FileCache.getFileCache(tabNews).get(FEEDS + "arpeople.xml");
		assertTrue(new String(stored.readAllBytes(), "UTF-8").contains("نسخة مخزنة"));
	}

	@Test
	public void arrowsScrollTheStripThatStartsAtItsRightEnd() throws Exception {
		TabNews tabNews = startLoaded();
		shadowOf(Looper.getMainLooper()).idle();
		MyHorizontalScrollView strip = (MyHorizontalScrollView) tabNews.findViewById(R.id.horizontalScrollView1);
		// The scroll limit is the content width minus the visible width, the largest scrollX
		// possible.
		int end = strip.getChildAt(0).getWidth() - strip.getWidth();
		// It must exceed 50, so one step left stays above 0 and is not clamped there.
		assertTrue(end > 50);
		assertEquals(end, strip.getScrollX());
		View root = tabNews.getWindow().getDecorView();
		click(root, "Gauche");
		// Each arrow moves the strip by 50: left takes it to end - 50, right back to end.
		assertEquals(end - 50, strip.getScrollX());
		click(root, "Droite");
		assertEquals(end, strip.getScrollX());
	}

	@Test
	public void menuOpensTheOtherScreens() throws Exception {
		TabNews tabNews = startLoaded();
		shadow(tabNews).clickMenuItem(R.id.idActualites);
		assertEquals(Main.class.getName(), shadow(tabNews).getNextStartedActivity().getComponent().getClassName());
		shadow(tabNews).clickMenuItem(R.id.idMeteo);
		assertEquals(MeteoMenara.class.getName(), shadow(tabNews).getNextStartedActivity().getComponent().getClassName());
		shadow(tabNews).clickMenuItem(R.id.idEnImages);
		assertEquals(GaleriesLister.class.getName(), shadow(tabNews).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineTheCachedCopyIsShownAndADialogOffersToRetry() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the screen starts offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Front-page copy that the list must show while offline.
		cache(FEEDS + "laUnearabe", "نسخة مخزنة");
		// Threads alive now are saved, so the retry's waiting thread can be picked out as new.
		final Set<Thread> before = Thread.getAllStackTraces().keySet();
		TabNews tabNews = Robolectric.buildActivity(TabNews.class).setup().get();
		final ListView une = (ListView) tabNews.findViewById(R.id.laUne);
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("نسخة مخزنة", firstTitle(une));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connexion Indisponible", shadowOf(dialog).getTitle().toString());
		assertEquals("R\u00e9\u00e9ssayer", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Annuler", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// Retrying while still offline shows a second dialog, making two shown in all.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> ShadowAlertDialog.getShownDialogs().size() == 2);
		// dismissed with the back button, the dialog stops its waiting thread too
		final Thread waiting = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> !before.contains(t) && t.getClass().getSimpleName().equals("RetryWaitThread")).findFirst().get();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idleUntil(() -> !waiting.isAlive());
	}
}
