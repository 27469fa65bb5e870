/*
 * Drives the French news screen Main through Robolectric. Each test starts from a loaded front
 * page, then works through one area. The first switches every tab and waits for that tab's own
 * feed. The second checks that the refresh menu item reloads the current rubric and that the
 * Arabic menu item starts TabNews. The third checks the arrow buttons on the scrolling strip.
 * Every wait is an idleUntil on the first title shown in a list.
 */
package ma.casanet.MenaraInfos2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import ma.casanet.AppTestBase;
import ma.casanet.MenaraInfosAr.MyHorizontalScrollView;
import ma.casanet.MenaraInfosAr.TabNews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends AppTestBase {

	/**
	 * Builds and sets up Main, waits for the front page's first title, and confirms that the
	 * current rubric is the front page.
	 */
	private Main startLoaded() throws Exception {
		final Main main = Robolectric.buildActivity(Main.class).setup().get();
		final ListView une = (ListView) main.findViewById(R.id.laUne);
		idleUntil(() -> "A la une 1".equals(firstTitle(une)));
		assertEquals("A la une", main.getRubrique());
		return main;
	}

	@Test
	public void frenchNewsShowsALaUneFirstThenEachTabsOwnFeed() throws Exception {
		Main main = startLoaded();
		TabHost tabHost = main.getTabHost();
		String[][] tabs = { { "maroc", "Maroc 1" }, { "faitsDivers", "Faits Divers 1" }, { "sport", "Sport 1" },
				{ "monde", "Monde 1" }, { "economie", "Economie 1" }, { "technologie", "Technologie 1" },
				{ "people", "People 1" }, { "insolite", "Insolite 1" } };
		// Ids sit at the same index as their tab tags in the array above, so tabs[i] and lists[i]
		// belong together.
		int[] lists = { R.id.maroc, R.id.faitsDivers, R.id.sport, R.id.monde, R.id.economie, R.id.technologie,
				R.id.people, R.id.insolite };
		for (int i = 0; i < tabs.length; i++) {
			tabHost.setCurrentTabByTag(tabs[i][0]);
			final ListView list = (ListView) main.findViewById(lists[i]);
			final String expected = tabs[i][1];
			idleUntil(() -> expected.equals(firstTitle(list)));
		}
	}

	@Test
	public void menuRefreshesTheActiveRubricAndOpensTheArabicNews() throws Exception {
		Main main = startLoaded();
		main.getTabHost().setCurrentTabByTag("sport");
		final ListView sport = (ListView) main.findViewById(R.id.sport);
		idleUntil(() -> "Sport 1".equals(firstTitle(sport)));
		// With the adapter cleared, the next wait can only pass once the menu item has loaded the
		// feed again.
		sport.setAdapter(null);
		shadow(main).clickMenuItem(R.id.idActualites);
		idleUntil(() -> "Sport 1".equals(firstTitle(sport)));
		shadow(main).clickMenuItem(R.id.idNewsArabe);
		assertEquals(TabNews.class.getName(), shadow(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void arrowsScrollTheStripFromItsLeftEnd() throws Exception {
		Main main = startLoaded();
		// Lets pending main-thread work such as layout finish before scroll positions are read.
		shadowOf(Looper.getMainLooper()).idle();
		MyHorizontalScrollView strip = (MyHorizontalScrollView) main.findViewById(R.id.horizontalScrollView1);
		assertEquals(0, strip.getScrollX());
		View root = main.getWindow().getDecorView();
		click(root, "Droite");
		// One press on the right arrow moves the strip 50 from 0, and the left arrow brings it
		// back to 0.
		assertEquals(50, strip.getScrollX());
		click(root, "Gauche");
		assertEquals(0, strip.getScrollX());
	}
}
