/*
 * Base for connection results. Subclasses supply both outcomes, and the activity is used for
 * dialogs and system services.
 */
package ma.casanet.utils;

import android.app.Activity;

public abstract class WaitForInternetCallback {

	public abstract void onConnectionSuccess();

	public abstract void onConnectionFailure();

	protected Activity mActivity;

	public WaitForInternetCallback(Activity activityIn) {
		mActivity = activityIn;
	}
}
