/*
 * Wraps one Facebook SDK session for a screen. login starts authorize only when no valid session
 * exists and routes the outcome to SessionEvents, reporting a cancel as an error with the text
 * "Action Canceled". postMessageOnWall sends the message to me/feed only when the session is
 * valid; otherwise it does nothing and tells the caller nothing.
 */
package ma.casanet.description;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.Facebook;

import java.io.IOException;

/**
 * Signs in to Facebook and posts on the user's wall; sign-in results reach SessionEvents.
 */
public class FacebookConnector {

	private final Facebook facebook;
	private final Activity activity;
	private final Context context;
	private final String[] permissions;

	public FacebookConnector(String appId, Activity activity, Context context, String[] permissions) {
		this.facebook = new Facebook(appId);
		this.activity = activity;
		this.context = context;
		this.permissions = permissions;
	}

	public Facebook getFacebook() {
		return facebook;
	}

	public void login() {
		// With a session that is already valid, SessionEvents is not called, so listeners added
		// for this sign-in stay queued until a later sign-in ends.
		if (facebook.isSessionValid())
			return;
		facebook.authorize(activity, permissions, new Facebook.DialogListener() {
			public void onComplete(Bundle values) {
				SessionEvents.onLoginSuccess();
			}

			public void onError(String error) {
				SessionEvents.onLoginError(error);
			}

			public void onCancel() {
				SessionEvents.onLoginError("Action Canceled");
			}
		});
	}

	public void postMessageOnWall(String msg) {
		if (!facebook.isSessionValid())
			return;
		Bundle parameters = new Bundle();
		parameters.putString("message", msg);
		try {
			facebook.request("me/feed", parameters, "POST");
		} catch (IOException e) {
			Log.e("FacebookConnector", "Error posting on the wall", e);
		}
	}
}
