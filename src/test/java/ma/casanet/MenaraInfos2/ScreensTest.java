/*
 * Covers the secondary screens. These are the "A propos" button shared by several activities and
 * an extra rubric opened from Main or TabNews, with its list, refresh and article page. They also
 * include the action-bar tabs of Rubriques kept in step with their ViewPager, a swipe in the
 * HorizontalPager demo, and small list screens, among them a related-articles list built from a
 * parsed article. Screens are built directly with Robolectric or from the intent a previous screen
 * started.
 */
package ma.casanet.MenaraInfos2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ma.casanet.AppTestBase;
import ma.casanet.MenaraInfosAr.TabNews;
import ma.casanet.ParseOperations.ArticleData;
import ma.casanet.ParseOperations.Parser;
import ma.casanet.apropos.AproposActivity;
import ma.casanet.description.DescriptionActivity;
import ma.casanet.description.DescriptionArticleLieActivity;
import ma.casanet.description.MyListActivity;
import ma.casanet.galleries.GaleriesLister;
import ma.casanet.galleries.GalleryViewer;
import ma.casanet.meteo.MeteoMenara;
import ma.casanet.others.OtherRubriques;
import ma.casanet.utils.HorizontalPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {

	/**
	 * Feed address the extra rubric is opened with; the feed it returns has "Sport 1" as its first
	 * title.
	 */
	private static final String SPORT = "http://www.news-site.example/sites/default/files/public/xml_static/xml/sport.xml";

	@Test
	public void theInfoButtonOfEachScreenOpensAbout() throws Exception {
		Class<?>[] screens = { TabNews.class, Main.class, MeteoMenara.class, GaleriesLister.class, GalleryViewer.class,
				OtherRubriques.class, DescriptionArticleLieActivity.class };
		for (Class<?> screen : screens) {
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
			click(activity.getWindow().getDecorView(), "A propos");
			// The screen's name is the failure message, so a failing run shows which screen broke.
			assertEquals(screen.getName(), AproposActivity.class.getName(),
					shadow(activity).getNextStartedActivity().getComponent().getClassName());
		}
		AproposActivity about = Robolectric.buildActivity(AproposActivity.class).setup().get();
		// On the about screen itself, the refresh and info buttons are hidden.
		assertEquals(View.INVISIBLE, about.findViewById(R.id.refresh).getVisibility());
		assertEquals(View.INVISIBLE, about.findViewById(R.id.infosbutton).getVisibility());
	}

	@Test
	public void anOtherRubricListsItsFeedUnderItsTitleAndOpensItsArticles() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Main starts the rubric screen with a title and a feed address, and that intent is
		// replayed to build OtherRubriques.
		main.startOtherRubrique("Sport régional", SPORT);
		Intent intent = shadow(main).getNextStartedActivity();
		OtherRubriques other = Robolectric.buildActivity(OtherRubriques.class, intent).setup().get();
		assertEquals("Sport régional", ((TextView) other.findViewById(R.id.rubriqueid)).getText().toString());
		final ListView list = other.getListView();
		idleUntil(() -> "Sport 1".equals(firstTitle(list)));
		// Emptying the list means the refresh button has to load the feed again for the wait to
		// pass.
		list.setAdapter(null);
		other.findViewById(R.id.refresh).performClick();
		idleUntil(() -> "Sport 1".equals(firstTitle(list)));
		// Position 1 is the second article, so its page counter reads "Article 2/2" and the rubric
		// title carries over.
		list.performItemClick(null, 1, 1);
		Intent article = shadowOf(other).getNextStartedActivity();
		assertEquals(DescriptionActivity.class.getName(), article.getComponent().getClassName());
		// The article body passed as an extra already holds its title as an h3 heading.
		assertTrue(article.getStringExtra("corpsText").contains("<h3>Sport 2</h3>"));
		DescriptionActivity page = Robolectric.buildActivity(DescriptionActivity.class, article).setup().get();
		assertEquals("Article 2/2", ((TextView) page.findViewById(R.id.centerTextView)).getText().toString());
		assertEquals("Sport régional", ((TextView) page.findViewById(R.id.rubriqueid)).getText().toString());

		TabNews tabNews = Robolectric.buildActivity(TabNews.class).setup().get();
		// TabNews offers the same entry point and opens the same screen.
		tabNews.startOtherRubrique("Sport", SPORT);
		assertEquals(OtherRubriques.class.getName(), shadow(tabNews).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rubriquesTabsAndPagesFollowEachOther() throws Exception {
		Rubriques rubriques = Robolectric.buildActivity(Rubriques.class).setup().get();
		// Idling lets the action bar and pager finish setting up before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		ActionBar bar = rubriques.getActionBar();
		// Nine tabs match nine pager pages, and the last one, index 8, is "Sciences".
		assertEquals(9, bar.getTabCount());
		assertEquals("Sciences", bar.getTabAt(8).getText().toString());
		// The pager is the first child of the content frame.
		ViewPager pager = (ViewPager) ((ViewGroup) rubriques.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(9, pager.getAdapter().getCount());
		assertTrue(pager.getChildCount() > 0);
		assertTrue(pager.getChildAt(0).findViewById(R.id.laUne) != null);

		// Selecting tab 3 moves the pager to page 3, and moving the pager to page 5 selects tab 5,
		// so the link works both ways.
		bar.selectTab(bar.getTabAt(3));
		assertEquals(3, pager.getCurrentItem());
		pager.setCurrentItem(5);
		assertEquals(5, bar.getSelectedNavigationIndex());
	}

	@Test
	public void thePagerDemoSwipesBetweenItsSevenPages() throws Exception {
		HorizontalPagerDemo demo = Robolectric.buildActivity(HorizontalPagerDemo.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		HorizontalPager pager = (HorizontalPager) demo.findViewById(R.id.real_view_switcher);
		assertEquals(7, pager.getChildCount());
		assertEquals("7", ((TextView) pager.getChildAt(6)).getText().toString());
		long t = SystemClock.uptimeMillis();
		// Four events 10 ms apart: down at x 250, two moves of 70 to the left, and up at 40, a
		// drag of 210 towards lower x.
		float[] xs = { 250, 180, 110, 40 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < xs.length; i++)
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], xs[i], 100, 0));
		// The pager reports the page change only through its log, so the first entry under its tag
		// is checked.
		assertEquals("switched to screen: 1", ShadowLog.getLogsForTag("HorizontalPager").get(0).msg);
	}

	@Test
	public void smallScreensShowTheirLists() throws Exception {
		rubrique global = Robolectric.buildActivity(rubrique.class).setup().get();
		// The small rubric screen's list must be the view with the articleslist id.
		assertEquals(R.id.articleslist, global.getGlobalListView().getId());

		Parser parser = new Parser();
		// One article with two related articles nested under articlesLies; element 0 of the parsed
		// data is that outer article.
		parser._parseXml("<ListeArticles><Article><titre>Un</titre><articlesLies><Article><titre>Lié 1</titre></Article>"
				+ "<Article><titre>Lié 2</titre></Article></articlesLies></Article></ListeArticles>");
		ActivityController<MyListActivity> controller = Robolectric.buildActivity(MyListActivity.class);
		// The article is set on the built instance before setup() runs its lifecycle, not passed
		// through an intent.
		controller.get().setArti(parser.getData().get(0));
		MyListActivity related = controller.setup().get();
		ListView list = related.getListView();
		// The list holds the two related articles in feed order: row 1 shows "Lié 2" and item 0 is
		// "Lié 1".
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Lié 2", ((TextView) row.findViewById(R.id.atitle)).getText().toString());
		assertEquals("Lié 1", ((ArticleData) list.getAdapter().getItem(0)).get_titre().toString());
	}
}
