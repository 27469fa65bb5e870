/*
 * Drives the article reader through Robolectric. A front-page list row is clicked, and the intent
 * that click starts is used to build DescriptionActivity by hand. The tests then check the
 * HorizontalPager's screens, the counter text and the arrow visibility as pages change by arrow
 * clicks and swipes. Helpers reach into the pager's view tree by fixed child positions and read
 * the HTML last handed to each screen's WebView. The controller is kept in a field so a test can
 * later pause and resume the same activity.
 */
package ma.casanet.description;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import ma.casanet.AppTestBase;
import ma.casanet.DownloadOperations.FileCache;
import ma.casanet.MenaraInfos2.Main;
import ma.casanet.MenaraInfos2.R;
import ma.casanet.MenaraInfosAr.TabNews;
import ma.casanet.utils.HorizontalPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DescriptionActivityTest extends AppTestBase {

	/**
	 * Set only by openFirstArabicArticle, so only tests that opened the page through it can use
	 * it, as the share test does to pause and resume.
	 */
	private ActivityController<DescriptionActivity> controller;

	/** Taps the first row of the Arabic front page and opens the article page it asks for. */
	private DescriptionActivity openFirstArabicArticle() throws Exception {
		TabNews tabNews = Robolectric.buildActivity(TabNews.class).setup().get();
		final ListView une = (ListView) tabNews.findViewById(R.id.laUne);
		// The front-page list fills asynchronously, so the helper idles until firstTitle returns a
		// row before it clicks position 0.
		idleUntil(() -> firstTitle(une) != null);
		une.performItemClick(null, 0, 0);
		// Robolectric records the started intent rather than launching it, so the article page is
		// built from that intent here.
		Intent intent = shadow(tabNews).getNextStartedActivity();
		controller = Robolectric.buildActivity(DescriptionActivity.class, intent).setup();
		// Runs the posted main-looper work so the pager and counter are filled before the caller
		// reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/**
	 * The tests rely on this layout: each pager screen wraps one content ViewGroup whose child 0
	 * is the WebView and whose later children hold the related-article sections.
	 */
	private static ViewGroup pageContent(HorizontalPager pager, int screen) {
		return (ViewGroup) ((ViewGroup) pager.getChildAt(screen)).getChildAt(0);
	}

	private static String html(HorizontalPager pager, int screen) {
		WebView webView = (WebView) pageContent(pager, screen).getChildAt(0);
		// Reads the HTML string that was last passed to loadDataWithBaseURL on that WebView, as
		// Robolectric's shadow records it.
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	private static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// The four x positions are evenly spaced from fromX to toX. For example, 250 to 30 gives
		// 250, 176.67, 103.33 and 30, all at y 100.
		float[] xs = { fromX, (2 * fromX + toX) / 3, (fromX + 2 * toX) / 3, toX };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// The events share down time t and are 10 ms apart, so the pager receives one gesture:
		// DOWN, MOVE, MOVE, UP.
		for (int i = 0; i < xs.length; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], xs[i], 100, 0));
	}

	@Test
	public void arabicArticlePagesRunInReverseOrderWithCounterArrowsAndSwipes() throws Exception {
		DescriptionActivity page = openFirstArabicArticle();
		HorizontalPager pager = (HorizontalPager) page.findViewById(R.id.real_view_switcher);
		TextView counter = (TextView) page.findViewById(R.id.centerTextView);
		View left = page.findViewById(R.id.leftArrow);
		// Three articles, one screen each.
		assertEquals(3, pager.getChildCount());
		// Arabic runs in reverse: article 1 of 3 sits on the last screen, index 2.
		assertEquals("مقالة 3/1", counter.getText().toString());
		assertTrue(html(pager, 2).contains("افتتاح الدورة البرلمانية الجديدة"));
		// Content child 1 holds a header row whose first child is the related-articles title.
		TextView lireAussi = (TextView) ((ViewGroup) ((ViewGroup) pageContent(pager, 2).getChildAt(1)).getChildAt(1)).getChildAt(0);
		assertEquals("إقرأ أيضا", lireAussi.getText().toString());

		// For Arabic, the left arrow moves forward through the articles, toward screen 0.
		left.performClick();
		assertEquals("مقالة 3/2", counter.getText().toString());
		assertEquals(View.VISIBLE, left.getVisibility());
		left.performClick();
		assertEquals("مقالة 3/3", counter.getText().toString());
		assertTrue(html(pager, 0).contains("المنتخب الوطني يفوز وديا"));
		assertFalse(html(pager, 0).contains("style=\"padding")); // no image, no image tag
		// At the last article there is nowhere further to go, so the left arrow hides.
		assertEquals(View.INVISIBLE, left.getVisibility());

		// A right-to-left drag from x 250 to x 30 steps back one article, to 2 of 3.
		swipe(pager, 250, 30);
		assertEquals("مقالة 3/2", counter.getText().toString());
		assertEquals(View.VISIBLE, left.getVisibility());
		page.findViewById(R.id.rightArrow).performClick();
		assertEquals("مقالة 3/1", counter.getText().toString());
		// Back at article 1, the right arrow hides, mirroring the left arrow at the other end.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.rightArrow).getVisibility());
	}

	@Test
	public void frenchArticlePagesKeepTheFeedOrder() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		final ListView une = (ListView) main.findViewById(R.id.laUne);
		idleUntil(() -> firstTitle(une) != null);
		// Clicks row 1; French keeps feed order, so article 2 of 3 sits on screen 1.
		une.performItemClick(null, 1, 1);
		DescriptionActivity page = Robolectric.buildActivity(DescriptionActivity.class,
				shadow(main).getNextStartedActivity()).setup().get();
		HorizontalPager pager = (HorizontalPager) page.findViewById(R.id.real_view_switcher);
		TextView counter = (TextView) page.findViewById(R.id.centerTextView);
		assertEquals("Article 2/3", counter.getText().toString());
		assertTrue(html(pager, 1).contains("A la une 2"));
		// Unlike in Arabic, the left arrow goes back toward article 1 and screen 0.
		page.findViewById(R.id.leftArrow).performClick();
		assertEquals("Article 1/3", counter.getText().toString());
		assertTrue(html(pager, 0).contains("A la une 1"));
		assertEquals(View.INVISIBLE, page.findViewById(R.id.leftArrow).getVisibility());
	}

	@Test
	public void aRelatedArticleOpensOnItsOwnPage() throws Exception {
		DescriptionActivity page = openFirstArabicArticle();
		HorizontalPager pager = (HorizontalPager) page.findViewById(R.id.real_view_switcher);
		// Content child 3 holds the related list, and the first Arabic article is expected to have
		// two entries in it.
		ListView related = (ListView) ((ViewGroup) ((ViewGroup) pageContent(pager, 2).getChildAt(3)).getChildAt(1)).getChildAt(0);
		assertEquals(2, related.getAdapter().getCount());

		// a download cut short shows an error and stores nothing
		final String url = "http://www.news.example/fr/node/90/node_export/xml";
		// Clears any cached copy first, so the null check after the failed attempt shows that the
		// attempt itself stored nothing.
		FileCache.getFileCache(page).delete(url);
		droppingMidway(() -> {
			related.performItemClick(related.getChildAt(0), 0, 0);
			// The expected toast text contains a double space, which the prefix must match
			// exactly.
			idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Une  erreur"));
		});
		assertNull(FileCache.getFileCache(page).get(url));

		related.performItemClick(related.getChildAt(0), 0, 0);
		// The related page opens asynchronously: peek waits without consuming the intent, then
		// getNextStartedActivity takes it.
		idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(DescriptionArticleLieActivity.class.getName(), intent.getComponent().getClassName());

		DescriptionArticleLieActivity lie = Robolectric.buildActivity(DescriptionArticleLieActivity.class, intent).setup().get();
		WebView webView = (WebView) lie.findViewById(R.id.mywebView);
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("الحكومة تقدم مشروع قانون المالية"));
		assertFalse(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("style=\"padding"));
		// The section label is expected with a trailing space.
		assertEquals("مستجدات ", ((TextView) lie.findViewById(R.id.rubriqueid)).getText().toString());

		// Mail sharing from a related page uses that article's own title and node 90 link, not
		// those of the page it was opened from.
		shadowOf(lie).clickMenuItem(R.id.mailshare);
		Intent mail = shadowOf(lie).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("الحكومة تقدم مشروع قانون المالية", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://www.news.example/fr/node/90"));
	}

	@Test
	public void shareByMailSendsTitleAndLinkAndFacebookPostsNothingWhenSignInIsRefused() throws Exception {
		DescriptionActivity page = openFirstArabicArticle();
		shadowOf(page).clickMenuItem(R.id.mailshare);
		Intent mail = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("افتتاح الدورة البرلمانية الجديدة", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://www.news.example/fr/node/101"));
		// The arrow click that follows checks that the pager still steps to article 2 after the
		// pause and resume.
		controller.pause().resume(); // the chooser cancelled: the page keeps its list
		page.findViewById(R.id.leftArrow).performClick();
		assertEquals("مقالة 3/2", ((TextView) page.findViewById(R.id.centerTextView)).getText().toString());

		// Resets the toast count so the assert below counts only the Facebook attempt.
		ShadowToast.reset();
		shadowOf(page).clickMenuItem(R.id.facebookshare);
		// Gives any background sign-in work time to post to the main looper before the looper is
		// drained.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// With sign-in refused, the test expects neither a started activity nor a toast.
		assertNull(shadowOf(page).getNextStartedActivity());
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
