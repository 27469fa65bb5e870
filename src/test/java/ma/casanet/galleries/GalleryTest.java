/*
 * Walks through the gallery section. The category list starts GalleryViewer with a feed url, and
 * the viewer fills a thumbnail Gallery, mirroring the selected item into a large ImageView and a
 * description. Its refresh button reloads from the cache when offline and from the server when
 * online. NATIVE graphics mode gives real decoded pixels, so the test tells by color which image
 * source each thumbnail came from.
 */
package ma.casanet.galleries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ma.casanet.AppTestBase;
import ma.casanet.DownloadOperations.Downloader;
import ma.casanet.DownloadOperations.FileCache;
import ma.casanet.MenaraInfos2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest extends AppTestBase {

	/**
	 * Reads the top-left pixel of the drawable the adapter holds at that position; it depends on
	 * the class's NATIVE graphics mode to return real colors.
	 */
	private static int pixel(Gallery gallery, int position) {
		return ((BitmapDrawable) gallery.getAdapter().getItem(position)).getBitmap().getPixel(0, 0);
	}

	@Test
	public void aCategoryOpensItsGalleryOfThumbnailsWithTheFirstImageAndDescription() throws Exception {
		GaleriesLister lister = Robolectric.buildActivity(GaleriesLister.class).setup().get();
		ListView categories = lister.getListView();
		// The list has eight categories, with Faits Divers last; row 0 is expected to carry a url
		// ending in /maroc.xml.
		assertEquals(8, categories.getAdapter().getCount());
		assertEquals("Faits Divers", categories.getAdapter().getItem(7));
		categories.performItemClick(null, 0, 0);
		Intent intent = shadowOf(lister).getNextStartedActivity();
		assertTrue(intent.getStringExtra("url").endsWith("/maroc.xml"));

		GalleryViewer viewer = Robolectric.buildActivity(GalleryViewer.class, intent).setup().get();
		final TextView description = (TextView) viewer.findViewById(R.id.galleryDes);
		final Gallery gallery = (Gallery) viewer.findViewById(R.id.Gallery);
		ImageView big = (ImageView) viewer.findViewById(R.id.GalleryView);
		// The feed loads in the background, so the test waits for the first item's description to
		// appear.
		idleUntil(() -> "Maroc : article 1".equals(description.getText().toString()));
		assertEquals(20, gallery.getAdapter().getCount());
		assertEquals(Color.rgb(200, 80, 40), pixel(gallery, 0)); // imageG
		assertEquals(Color.rgb(40, 120, 200), pixel(gallery, 1)); // no imageG: imageM
		assertEquals(Color.rgb(190, 190, 190), pixel(gallery, 2)); // download fails: default thumbnail
		// The large view must hold the very drawable object of thumbnail 0, hence assertSame
		// rather than assertEquals.
		assertSame(gallery.getAdapter().getItem(0), big.getDrawable());

		// Selecting thumbnail 1 must update both the description and the large image.
		gallery.performItemClick(null, 1, 1);
		assertEquals("Maroc : article 2", description.getText().toString());
		assertSame(gallery.getAdapter().getItem(1), big.getDrawable());

		// offline, refresh shows the cached feed, here shorter than 20 items; online, the server's
		StringBuilder feed = new StringBuilder("<ListeArticles>");
		for (int i = 1; i <= 3; i++)
			feed.append("<Article><description>En cache ").append(i).append("</description><imageG>http://www.news.example/absent.png</imageG></Article>");
		// Caches a three-item feed under the gallery's own url; each item's image is expected to
		// fail to load, so every thumbnail shows the grey default.
		FileCache.getFileCache(viewer).put(intent.getStringExtra("url"), Downloader.fromString(feed + "</ListeArticles>"));
		ConnectivityManager cm = (ConnectivityManager) viewer.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// The original network info is kept so the test can go back online later.
		shadowOf(cm).setActiveNetworkInfo(null);
		viewer.findViewById(R.id.refresh).performClick();
		final Dialog loading = ShadowDialog.getLatestDialog();
		// The progress dialog must already be showing right after the click, before the reload
		// ends.
		assertTrue(loading instanceof ProgressDialog && loading.isShowing());
		idleUntil(() -> "En cache 1".equals(description.getText().toString()));
		// The gallery shrinks from 20 items to the 3 cached ones, and the large view follows the
		// new first thumbnail.
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals(Color.rgb(190, 190, 190), pixel(gallery, 0));
		assertSame(gallery.getAdapter().getItem(0), big.getDrawable());

		shadowOf(cm).setActiveNetworkInfo(network);
		viewer.findViewById(R.id.refresh).performClick();
		// Back online, refresh replaces the cached feed with the server's, bringing back the first
		// article and its color.
		idleUntil(() -> "Maroc : article 1".equals(description.getText().toString()));
		assertEquals(Color.rgb(200, 80, 40), pixel(gallery, 0));

		// a feed cut short brings the no-connection alert and is not cached
		FileCache.getFileCache(viewer).delete(intent.getStringExtra("url"));
		droppingMidway(() -> {
			viewer.findViewById(R.id.refresh).performClick();
			// The wait compares the alert's whole message text, not a prefix.
			idleUntil(() -> "Connexion internet introuvable...Retour?"
					.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		});
		assertNull(FileCache.getFileCache(viewer).get(intent.getStringExtra("url")));
	}
}
