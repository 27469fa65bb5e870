/*
 * Drives the app under Robolectric from the splash screen to the news list and records what it
 * shows. The test builds SplashScreen and runs the main looper through idleUntil until the splash
 * is finishing and has queued an intent. It then builds TabNews from that same intent, so the list
 * gets whatever extras the splash chose. Once rows exist it prints each row's title, date and
 * description through text(), and draws the window's decor view into a PNG.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import ma.casanet.AppTestBase;
import ma.casanet.MenaraInfos2.R;
import ma.casanet.MenaraInfos2.SplashScreen;
import ma.casanet.MenaraInfosAr.TabNews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way a user does, on the stub server's sample site: the splash screen, then
 * the Arabic news it opens. Prints the rows shown and saves a screenshot in target/start.png.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		System.out.println("Splash screen shown, waiting for it to finish...");
		// Both conditions are needed: until the splash's background work posts back,
		// peekNextStartedActivity is null, and next.getComponent() below would then throw.
		idleUntil(() -> splash.isFinishing() && shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("Splash started " + next.getComponent().getClassName());

		TabNews tabNews = Robolectric.buildActivity(TabNews.class, next).setup().get();
		final ListView list = (ListView) tabNews.findViewById(R.id.laUne);
		idleUntil(() -> list.getChildCount() > 0);
		// The extra main-looper idle after the sleep runs whatever the image downloads posted, so
		// the screenshot includes them.
		Thread.sleep(500); // let the thumbnails arrive
		shadowOf(android.os.Looper.getMainLooper()).idle();

		System.out.println("Rubric: " + tabNews.getRubrique());
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			System.out.println("- " + text(row, R.id.atitle) + " | " + text(row, R.id.dateArticle) + " | " + text(row, R.id.adescription));
		}

		View decor = tabNews.getWindow().getDecorView();
		// The decor view has to be laid out by setup() already; a zero width or height here makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot saved in target/start.png");
	}

	/**
	 * Assumes the row has a TextView with that id; a missing one throws NullPointerException.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
