/*
 * Checks that Downloader.parseJson fills its articles array from the JSON feed on the test server,
 * and that the call returns without throwing once that server is stopped.
 */
package ma.casanet.DownloadOperations;

import static org.junit.Assert.assertEquals;

import ma.casanet.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloaderJsonTest extends AppTestBase {

	@Test
	public void parseJsonReadsTheJsonFeed() throws Exception {
		// All four constructor arguments are null here.
		Downloader downloader = new Downloader(null, null, null, null);
		downloader.parseJson();
		assertEquals(2, downloader.articles.length());
		assertEquals("Maroc JSON 2", downloader.articles.getJSONObject(1).getString("titre"));

		server.stop(); // the JSON can't be read: parseJson reports it and returns
		try {
			new Downloader(null, null, null, null).parseJson();
		} finally {
			// Restarting in finally brings the server back for later tests, even when the second
			// call throws.
			startServer();
		}
	}
}
