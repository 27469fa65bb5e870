package ma.casanet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import ma.casanet.DownloadOperations.Downloader;
import ma.casanet.DownloadOperations.FileCache;
import ma.casanet.ParseOperations.ArticleData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Starts the stub server on the sample site in stubs/ and points the app's requests at it. */
public abstract class AppTestBase {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServer(new File("stubs/site"));
		server.useAsProxy();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	protected interface Step {
		void run() throws Exception;
	}

	/** Runs the step with the app's requests sent to a server that starts every answer, then drops the connection. */
	protected static void droppingMidway(Step step) throws Exception {
		final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (!socket.isClosed()) {
				try (Socket client = socket.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
					while (!request.readLine().isEmpty())
						;
					client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n10\r\n<ListeArticles><\r\n".getBytes());
				} catch (Exception e) {
					// the socket was closed, or the client went away
				}
			}
		}).start();
		System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		try {
			step.run();
		} finally {
			socket.close();
			server.useAsProxy();
		}
	}

	protected static String firstTitle(ListView list) {
		if (list.getAdapter() == null || list.getAdapter().getCount() == 0)
			return null;
		return ((ArticleData) list.getAdapter().getItem(0)).get_titre().toString();
	}

	protected static void cache(String url, String title) throws Exception {
		FileCache.getFileCache(RuntimeEnvironment.getApplication()).put(url,
				Downloader.fromString("<ListeArticles><Article><titre>" + title + "</titre></Article></ListeArticles>"));
	}

	protected static void click(View root, String description) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		found.get(0).performClick();
	}

	/** The activity's shadow; shadowOf() can't be used on the TabActivity screens, which run Android's own TabActivity. */
	protected static ShadowActivity shadow(Activity activity) {
		return Shadow.extract(activity);
	}

	/** Runs the main looper until the condition holds (background downloads post back to it). */
	protected static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
