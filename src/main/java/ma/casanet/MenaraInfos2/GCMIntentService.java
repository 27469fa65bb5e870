/*
 * Receives GCM push messages, registers or unregisters the device with the app server, and turns
 * each message into a status-bar notification. onMessage vibrates, then chooses a builder by the
 * tickerText extra: a "Nouveauté" notice, or an article notice routed by the contentText rubric.
 * onMessage stores the incoming intent in the static myIntent, and generateNotification reads it,
 * so that builder only works after onMessage has stored the intent. Both builders write flags to
 * the MSPerfsFile preferences and pick the activity to open by whether the stored launch value is
 * YES.
 */
package ma.casanet.MenaraInfos2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import ma.casanet.MenaraInfosAr.BreakingNewsActivity;
import ma.casanet.MenaraInfosAr.TabNews;
import ma.casanet.ParseOperations.DataManager;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {

		super(CommonUtilities.SENDER_ID);
	}

	private static boolean arabicNotification = false;
	/**
	 * This launch key is read with the default "niete". Only the value YES, in any letter case,
	 * counts as launched.
	 */
	private final static String PREF_LAUNCHED = "launch";
	/**
	 * Reassigned from the passed context on each notification, so both static builders can share
	 * it.
	 */
	private static SharedPreferences mPrefs;
	private static final String PREFS_FILENAME = "MSPerfsFile";
	private static final String PREF_PUSH_AR = "pushUneAR";
	private static final String PREF_PUSH_FR = "pushUneFR";
	private static final String PREF_PUSH_BREAKING_NEWS = "pushBrNews";
	private static final String PREF_PUSH_NOUVEAUTE = "pushNouveaute";
	public static Vibrator vibrator;
	/**
	 * Holds the intent of the last received message. generateNotification takes the rubric from
	 * it.
	 */
	private static Intent myIntent;

	@Override
	protected void onRegistered(Context context, String registrationId) {

		Log.i(TAG, "Device registered: regId = " + registrationId);

		CommonUtilities
				.displayMessage(context, getString(R.string.gcm_registered));

		ServerUtilities.register(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {

		Log.i(TAG, "Device unregistered");

		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_unregistered));
	
		// The server is asked to unregister only when GCMRegistrar records the device as
		// registered there. Otherwise the callback is only logged.
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			ServerUtilities.unregister(context, registrationId);

		} else {

			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {

		Log.i(TAG, "Received message");

		myIntent = intent;

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// Vibrate for 1 second
		vibrator.vibrate(1000);

		// The tickerText extra picks the builder. A missing value falls through to the article
		// branch.
		String typePush = intent.getExtras().getString("tickerText");

		if (typePush != null && typePush.equalsIgnoreCase("Nouveauté")) {

			String message = intent.getExtras().getString("contentText");

			// For example, title "Meteo" and text "Pluie" give the notification text "Meteo:
			// Pluie".
			String notification = intent.getExtras().getString("contentTitle")
					+ ": " + message;

			String title = intent.getExtras().getString("contentTitle");

			generateNotificationNouveaute(title, context, notification);

		} else {

			// Here the "message" extra carries the article id. contentTitle, with HTML entities
			// such as &amp; turned back into characters, becomes the notification text.
			String idArticlePush = intent.getExtras().getString("message");

			String message = intent.getExtras().getString("contentTitle");

			message = StringEscapeUtils.unescapeHtml4(message);

			String notification = intent.getExtras().getString("contentTitle");

			notification = StringEscapeUtils.unescapeHtml4(notification);

			generateNotification(context, notification, idArticlePush);
		}

	}

	@Override
	protected void onDeletedMessages(Context context, int total) {

		Log.i(TAG, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		
		Log.i(TAG, "Received recoverable error: " + errorId);
	
		CommonUtilities.displayMessage(context,getString(R.string.gcm_recoverable_error,errorId));

		// Whether to retry is left to the base class's decision.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private static void generateNotification(Context context, String message,
			String idArticlePush) {

		int icon = R.drawable.icon;

		long when = System.currentTimeMillis();

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(icon, message, when);

		String title = context.getString(R.string.app_name);

		DataManager.sharedInstance();
		mPrefs = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE);

		String launched = mPrefs.getString(PREF_LAUNCHED, "niete");

		Intent notificationIntent = null;

		String rubrique = myIntent.getExtras().getString("contentText");

		SharedPreferences.Editor editor = mPrefs.edit();

		// Routing by rubric: the first literal opens TabNews and "A la une" opens Main. In those
		// two branches the flags are written only when the app counts as launched. Any other
		// rubric takes the breaking-news route and carries the message, article id and rubric as
		// extras.
		if (rubrique.equalsIgnoreCase("مستجدات")) {

			notificationIntent = new Intent(context, TabNews.class);

			if (launched.equalsIgnoreCase("YES")) {

				notificationIntent = new Intent(context, TabNews.class);

				editor.putString(PREF_PUSH_AR, "OK");
				editor.putString(PREF_PUSH_BREAKING_NEWS, "");
				editor.putString(PREF_PUSH_FR, "");

				editor.commit();
			}

		} else if (rubrique.equalsIgnoreCase("A la une")) {

			notificationIntent = new Intent(context, Main.class);

			if (launched.equalsIgnoreCase("YES")) {

				editor.putString(PREF_PUSH_FR, "OK");
				editor.putString(PREF_PUSH_BREAKING_NEWS, "");
				editor.putString(PREF_PUSH_AR, "");

				editor.commit();
			}

		} else {

			// Breaking news always sets pushBrNews to OK and clears the other two flags. The
			// launch state decides only whether BreakingNewsActivity or TabNews opens.
			if (launched.equalsIgnoreCase("YES")) {
				editor.putString(PREF_PUSH_BREAKING_NEWS, "OK");
				editor.putString(PREF_PUSH_AR, "");
				editor.putString(PREF_PUSH_FR, "");
				editor.commit();

				notificationIntent = new Intent(context,
						BreakingNewsActivity.class);

			} else {
				editor.putString(PREF_PUSH_BREAKING_NEWS, "OK");
				editor.putString(PREF_PUSH_AR, "");
				editor.putString(PREF_PUSH_FR, "");
				editor.commit();
				notificationIntent = new Intent(context, TabNews.class);
			}

			notificationIntent.putExtra("MESSAGE_NEWS", message);
			notificationIntent.putExtra("ID_ARTICLE", idArticlePush);
			notificationIntent.putExtra("PUSH_MSG_LANGUAGE", rubrique);

		}

		// CLEAR_TOP together with SINGLE_TOP brings an existing instance of the target to the
		// front and delivers the intent to it, instead of stacking a new copy.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// request code derived from the current time
		int iUniqueId = (int) (System.currentTimeMillis() & 0xfffffff);

		// Masking the time keeps its low 28 bits, so the request code is a non-negative int below
		// 268435456. Distinct codes keep each notification's PendingIntent separate, and if a code
		// repeats, FLAG_UPDATE_CURRENT replaces its extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				iUniqueId, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, message, pendingIntent);

		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		Uri alarmSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		notification.sound = alarmSound;

		notification.number = 1;

		// With the fixed id 0, each notification from either builder replaces the one shown
		// before.
		notificationManager.notify(0, notification);

	}

	/**
	 * Opens PushViewActivity when the app counts as launched and TabNews otherwise. It always
	 * stores PUSH_NOUVEAUTE under pushNouveaute.
	 */
	private static void generateNotificationNouveaute(String _title,
			Context context, String message) {
		int icon = R.drawable.icon;

		long when = System.currentTimeMillis();

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(icon, message, when);

		String title = "Menara Infos";

		mPrefs = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE);

		Intent notificationIntent = null;
		String state = mPrefs.getString(PREF_LAUNCHED, "niete");

		if (state.equalsIgnoreCase("YES")) {

			notificationIntent = new Intent(context, PushViewActivity.class);

		} else {

			notificationIntent = new Intent(context, TabNews.class);
		}

		mPrefs = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = mPrefs.edit();

		editor.putString(PREF_PUSH_NOUVEAUTE, "PUSH_NOUVEAUTE");

		editor.commit();

		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// request code derived from the current time
		int iUniqueId = (int) (System.currentTimeMillis() & 0xfffffff);

		// FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same request code before
		// creating the new one.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				iUniqueId, notificationIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		notification.setLatestEventInfo(context, title, message, pendingIntent);

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		Uri alarmSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		notification.sound = alarmSound;

		notification.number = 1;

		notificationManager.notify(0, notification);
	}

}
