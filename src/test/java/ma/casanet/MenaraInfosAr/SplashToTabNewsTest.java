/*
 * Follows the app start. The splash screen finishes and starts TabNews, which opens on tab 8 and
 * fills the front-page list with three rows. The test then checks the first row's title, date and
 * shortened description, and that a short description stays whole.
 */
package ma.casanet.MenaraInfosAr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import ma.casanet.AppTestBase;
import ma.casanet.MenaraInfos2.R;
import ma.casanet.MenaraInfos2.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashToTabNewsTest extends AppTestBase {

	@Test
	public void splashOpensTabNewsOnTheArabicFrontPageFeed() throws Exception {
		final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Both conditions are needed: the splash must be finishing and must have started its next
		// activity.
		idleUntil(() -> splash.isFinishing() && shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals("ma.casanet.MenaraInfosAr.TabNews", next.getComponent().getClassName());

		// TabNews is built from the splash's own intent, so it gets whatever the splash sent.
		TabNews tabNews = Robolectric.buildActivity(TabNews.class, next).setup().get();
		assertEquals(8, tabNews.getTabHost().getCurrentTab());
		final ListView list = (ListView) tabNews.findViewById(R.id.laUne);
		// Waits for the adapter and all three rows before reading child views.
		idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 3);

		TextView title = (TextView) list.getChildAt(0).findViewById(R.id.atitle);
		TextView date = (TextView) list.getChildAt(0).findViewById(R.id.dateArticle);
		TextView description = (TextView) list.getChildAt(0).findViewById(R.id.adescription);
		assertEquals("افتتاح الدورة البرلمانية الجديدة", title.getText().toString());
		assertEquals("16/12/2026 09:30", date.getText().toString());
		// A long description is cut to 125 characters of text plus "...", giving 128.
		assertEquals(128, description.getText().length());
		assertEquals("...", description.getText().toString().substring(125));
		TextView shortDescription = (TextView) list.getChildAt(1).findViewById(R.id.adescription);
		// A description under the limit is shown whole, without "...".
		assertEquals("تساقطات مطرية مهمة في عدة مدن", shortDescription.getText().toString());
	}
}
