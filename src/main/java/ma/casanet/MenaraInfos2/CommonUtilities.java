package ma.casanet.MenaraInfos2;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

	public static final String SERVER_URL = "http://203.0.113.10/Push";

	/**
	 * Google API project id registered to use GCM.
	 */
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";


	public static final String DISPLAY_MESSAGE_ACTION = "ma.casanet.PushNotificationUtilities.DISPLAY_MESSAGE";

	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	public static final String EXTRA_MESSAGE = "message";

	static final String TAG = "Menara Infos";

	public static final String PUSH_MESSAGE_URL = "http://203.0.113.10/PushMeteo/messageAndroid.xml";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
