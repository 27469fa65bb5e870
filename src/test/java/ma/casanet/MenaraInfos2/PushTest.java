/*
 * Tests the push flow end to end. deliver starts GCMIntentService with an intent, as the push
 * system would, and waits for a broadcast or a notification. registerWithGcm and push build on
 * deliver, and lastDisplayedMessage reads the message the service broadcast. The tests cover
 * registration with the server's list of ids, the service callbacks, which screen each kind of
 * push opens and which marker it writes to the shared preferences file, and how TabNews, Main and
 * PreferencesActivity react to those markers. Markers persist between steps of a test, so the
 * order of pushes matters.
 */
package ma.casanet.MenaraInfos2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import ma.casanet.AppTestBase;
import ma.casanet.DownloadOperations.FileCache;
import ma.casanet.MenaraInfosAr.BreakingNewsActivity;
import ma.casanet.MenaraInfosAr.TabNews;
import ma.casanet.ParseOperations.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {

	/**
	 * Robolectric's application, used as the context for preferences, system services and the
	 * registrar's state.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private SharedPreferences prefs() {
		// Opens the preferences file that the push markers are read from, in private mode (0).
		return app.getSharedPreferences("MSPerfsFile", 0);
	}

	/** Starts the push service with an intent, as the push system does, and waits for it. */
	private void deliver(Intent intent) throws Exception {
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Sums broadcasts and posted notifications, because a registration callback shows up as a
		// broadcast while a received message shows up as a notification. Waiting for the sum to
		// grow covers both cases.
		final int before = shadowOf(app).getBroadcastIntents().size() + shadowOf(nm).size();
		// Creates the service and sends it one start command, with flags 0 and start id 1.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
		idleUntil(() -> shadowOf(app).getBroadcastIntents().size() + shadowOf(nm).size() > before);
	}

	private void registerWithGcm(final String regId) throws Exception {
		deliver(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", regId));
		// Registration counts as finished only when the server holds the id and GCMRegistrar also
		// records the device as registered on the server.
		idleUntil(() -> server.registeredIds.contains(regId) && GCMRegistrar.isRegisteredOnServer(app));
	}

	private String lastDisplayedMessage() {
		java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		// The latest broadcast must be the display action; its message extra is the text the
		// service reported.
		assertEquals(CommonUtilities.DISPLAY_MESSAGE_ACTION, last.getAction());
		return last.getStringExtra(CommonUtilities.EXTRA_MESSAGE);
	}

	/** Delivers a push message and returns the intent its notification opens. */
	private Intent push(String ticker, String contentText, String contentTitle, String message) throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clearing earlier notifications means index 0 below is the one this push posts.
		nm.cancelAll();
		deliver(new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("tickerText", ticker)
				.putExtra("contentText", contentText).putExtra("contentTitle", contentTitle).putExtra("message", message));
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		// The notification's PendingIntent is unwrapped into the intent it would start.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void registrationReachesThePushServerAndUnregistrationLeavesIt() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.registerForPushNotification();
		// No registration id is stored right after the request, since it arrives only with a
		// registration intent; the push flag, however, is already on.
		assertEquals("", GCMRegistrar.getRegistrationId(app));
		assertTrue(DataManager.sharedInstance().isPushActivated());

		registerWithGcm("device-15");
		assertEquals(getString(R.string.gcm_registered), lastDisplayedMessage());
		assertTrue(server.registeredIds.contains("device-15"));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));

		// Unregistering removes the id from the server and clears the registered-on-server flag.
		ServerUtilities.unregister(app, "device-15");
		assertFalse(server.registeredIds.contains("device-15"));
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
		// Asking again sends the same id to the server without a new registration intent.
		main.registerForPushNotification();
		idleUntil(() -> server.registeredIds.contains("device-15"));

		// The id is removed by hand, so the wait after starting TabNews shows that TabNews also
		// sends it to the server.
		server.registeredIds.remove("device-15");
		Robolectric.buildActivity(TabNews.class).setup();
		idleUntil(() -> server.registeredIds.contains("device-15"));
		ServerUtilities.unregister(app, "device-15");
	}

	/**
	 * Passes format arguments through Context.getString so they fill the resource's placeholders,
	 * as the recoverable-error message needs.
	 */
	private String getString(int id, Object... args) {
		return app.getString(id, args);
	}

	@Test
	public void theServiceCallbacksReportRegistrationChangesAndErrors() throws Exception {
		registerWithGcm("device-16");
		// An "unregistered" extra makes the server drop the id, broadcasts the unregistered
		// message and empties the stored registration id.
		deliver(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("unregistered", "x"));
		idleUntil(() -> !server.registeredIds.contains("device-16"));
		assertEquals(getString(R.string.gcm_unregistered), lastDisplayedMessage());
		assertEquals("", GCMRegistrar.getRegistrationId(app));
		// An "error" extra is reported through the recoverable-error text, with the error code as
		// its argument.
		deliver(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertEquals(getString(R.string.gcm_recoverable_error, "SERVICE_NOT_AVAILABLE"), lastDisplayedMessage());
	}

	@Test
	public void eachPushOpensItsScreenAndMarksItsPreference() throws Exception {
		// A "Nouveauté" ticker without a message id opens TabNews and stores the PUSH_NOUVEAUTE
		// marker.
		Intent opens = push("Nouveauté", "Découvrez", "Nouveauté", null);
		assertEquals(TabNews.class.getName(), opens.getComponent().getClassName());
		assertEquals("PUSH_NOUVEAUTE", prefs().getString("pushNouveaute", ""));

		// With launch set to YES, the same push opens PushViewActivity directly.
		prefs().edit().putString("launch", "YES").commit();
		opens = push("Nouveauté", "Découvrez", "Nouveauté", null);
		assertEquals(PushViewActivity.class.getName(), opens.getComponent().getClassName());

		// From here the ticker is "Info" with an article id, and contentText picks the route: "A
		// la une" opens Main and marks pushUneFR.
		opens = push("Info", "A la une", "Titre &eacute;t&eacute;", "12");
		assertEquals(Main.class.getName(), opens.getComponent().getClassName());
		assertEquals("OK", prefs().getString("pushUneFR", ""));

		// Arabic content text opens TabNews, marks pushUneAR and resets pushUneFR to an empty
		// string. The default "x" in the read tells a stored empty string apart from a missing
		// key.
		opens = push("Info", "مستجدات", "عنوان", "13");
		assertEquals(TabNews.class.getName(), opens.getComponent().getClassName());
		assertEquals("OK", prefs().getString("pushUneAR", ""));
		assertEquals("", prefs().getString("pushUneFR", "x"));

		// "FR" opens BreakingNewsActivity. The title's HTML entities are decoded, so "Alerte
		// &eacute;t&eacute;" becomes "Alerte été", and the article id and language travel as
		// extras.
		opens = push("Info", "FR", "Alerte &eacute;t&eacute;", "14");
		assertEquals(BreakingNewsActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("Alerte été", opens.getStringExtra("MESSAGE_NEWS"));
		assertEquals("14", opens.getStringExtra("ID_ARTICLE"));
		assertEquals("FR", opens.getStringExtra("PUSH_MSG_LANGUAGE"));
		assertEquals("OK", prefs().getString("pushBrNews", ""));

		// With launch set to NO, an "AR" push opens TabNews and carries the article id.
		prefs().edit().putString("launch", "NO").commit();
		opens = push("Info", "AR", "خبر", "15");
		assertEquals(TabNews.class.getName(), opens.getComponent().getClassName());
		assertEquals("15", opens.getStringExtra("ID_ARTICLE"));
	}

	@Test
	public void tabNewsOpensTheNoveltyAndBreakingNewsScreensAfterAPush() throws Exception {
		prefs().edit().putString("pushNouveaute", "PUSH_NOUVEAUTE").commit();
		// The novelty marker stored above makes TabNews start PushViewActivity as its next
		// activity.
		TabNews tabNews = Robolectric.buildActivity(TabNews.class).setup().get();
		Intent next = shadow(tabNews).getNextStartedActivity();
		assertEquals(PushViewActivity.class.getName(), next.getComponent().getClassName());
		PushViewActivity novelty = Robolectric.buildActivity(PushViewActivity.class, next).setup().get();
		final WebView noveltyView = (WebView) novelty.findViewById(R.id.webView1);
		// The page arrives asynchronously; the wait ends once the WebView has received HTML
		// through loadDataWithBaseURL.
		idleUntil(() -> shadowOf(noveltyView).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(noveltyView).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("Nouvelle version : la météo de votre ville en un coup d'œil."));
		assertTrue(html.contains("href =\"http://www.news.example/application\""));
		// After the page is shown the marker is an empty string, not absent.
		assertEquals("", prefs().getString("pushNouveaute", "x"));

		// a message cut short is neither shown nor cached
		final String messageUrl = "http://203.0.113.10/PushMeteo/messageAndroid.xml";
		// With no copy cached beforehand, a null afterwards can only mean the cut download was not
		// stored.
		FileCache.getFileCache(app).delete(messageUrl);
		final Intent noveltyIntent = next;
		droppingMidway(() -> {
			Robolectric.buildActivity(PushViewActivity.class, noveltyIntent).setup();
			final Dialog loading = ShadowDialog.getLatestDialog();
			// The loading dialog closing marks the end of the download attempt.
			idleUntil(() -> !loading.isShowing());
		});
		assertNull(FileCache.getFileCache(app).get(messageUrl));

		// The marker together with the extras of a breaking-news push makes TabNews forward to
		// BreakingNewsActivity.
		prefs().edit().putString("pushBrNews", "OK").commit();
		Intent pushed = new Intent(app, TabNews.class).putExtra("PUSH_MSG_LANGUAGE", "AR")
				.putExtra("ID_ARTICLE", "77").putExtra("MESSAGE_NEWS", "خبر عاجل");
		tabNews = Robolectric.buildActivity(TabNews.class, pushed).setup().get();
		next = shadow(tabNews).getNextStartedActivity();
		assertEquals(BreakingNewsActivity.class.getName(), next.getComponent().getClassName());
		BreakingNewsActivity breaking = Robolectric.buildActivity(BreakingNewsActivity.class, next).setup().get();
		html = shadowOf((WebView) breaking.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("خبر عاجل"));
		// The article link is built from ID_ARTICLE 77, and the language AR gives right-aligned
		// text.
		assertTrue(html.contains("http://www.newsportal.example/fr/node/77"));
		assertTrue(html.contains("text-align:right"));

		// opened from the launcher, without the push's extras: no breaking news page
		prefs().edit().putString("pushBrNews", "OK").commit();
		tabNews = Robolectric.buildActivity(TabNews.class).setup().get();
		assertNull(shadow(tabNews).getNextStartedActivity());
	}

	@Test
	public void mainReloadsALaUneWhenAFrenchPushArrived() throws Exception {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		final ListView une = (ListView) controller.get().findViewById(R.id.laUne);
		// Waits for the first load to finish, so the reload below is a separate event.
		idleUntil(() -> firstTitle(une) != null);
		// The list is emptied before the marker is set, so only a reload caused by the marker can
		// refill it.
		une.setAdapter(null);
		prefs().edit().putString("pushUneFR", "OK").commit();
		// Sends Main to the background and back; on return with pushUneFR set it reloads the front
		// page, and the marker reads empty afterwards.
		controller.pause().stop().restart().start().resume();
		idleUntil(() -> "A la une 1".equals(firstTitle(une)));
		assertEquals("", prefs().getString("pushUneFR", "x"));
	}

	@Test
	public void thePushCheckboxNeedsAConnectionAndLeavingRegistersOrUnregisters() throws Exception {
		registerWithGcm("device-18");
		// The flag is cleared, and PreferencesActivity is opened after TabNews has started; the
		// box still shows checked.
		DataManager.sharedInstance().setPushActivated(false);
		Robolectric.buildActivity(TabNews.class).setup();
		ActivityController<PreferencesActivity> controller = Robolectric.buildActivity(PreferencesActivity.class).setup();
		CheckBox box = (CheckBox) controller.get().findViewById(R.id.checkBox1);
		assertTrue(box.isChecked());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, the click leaves the box checked and shows an alert starting
		// with the connection message.
		shadowOf(cm).setActiveNetworkInfo(null);
		box.performClick();
		assertTrue(box.isChecked());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Connexion internet non disponible!"));

		shadowOf(cm).setActiveNetworkInfo(network);
		// With the network back, the click turns the flag off, and the server drops the id once
		// the screen pauses.
		box.performClick();
		assertFalse(DataManager.sharedInstance().isPushActivated());
		controller.pause();
		assertFalse(server.registeredIds.contains("device-18"));

		controller.resume();
		box.performClick();
		assertTrue(DataManager.sharedInstance().isPushActivated());
		// The server's ids are cleared after the box is checked again, so the final wait proves
		// that pausing sends the id anew.
		server.registeredIds.clear();
		controller.pause();
		idleUntil(() -> server.registeredIds.contains("device-18"));
	}
}
