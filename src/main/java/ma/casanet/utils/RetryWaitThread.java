/*
 * Runs the retry loop off the UI thread. It posts the dialog, waits on the isRetrying lock until a
 * button or cancel notifies it, then rechecks connectivity. At the end it reports success or
 * failure to the callback exactly once.
 */
package ma.casanet.utils;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.util.Log;

class RetryWaitThread extends Thread {
	private final MutableBoolean isConnected;
	private final MutableBoolean isRetrying;
	private final WaitForInternetCallback callback;
	private final ConnectivityManager connMan;
	private final AlertDialog.Builder connDialog;

	RetryWaitThread(MutableBoolean isConnectedIn, MutableBoolean isRetryingIn,
			WaitForInternetCallback callbackIn, ConnectivityManager connManIn,
			AlertDialog.Builder connDialogIn) {
		isConnected = isConnectedIn;
		isRetrying = isRetryingIn;
		callback = callbackIn;
		connMan = connManIn;
		connDialog = connDialogIn;
	}

	public void run() {
		// Each round shows the dialog, blocks until a button or a cancel notifies, then rechecks
		// connectivity.
		while (!isConnected.value && isRetrying.value) {
			// Dialogs must be shown on the UI thread, so the show is posted there instead of run
			// here.
			callback.mActivity.runOnUiThread(new ShowDialogThread(this, connDialog));
			synchronized (isRetrying) {
				try {
					isRetrying.wait();
				} catch (InterruptedException e) {
					Log.w("junction", "Error waiting for retry lock", e);
				}
			}
			// When Annuler or cancel has cleared isRetrying, the loop still ends in success if
			// this check finds a connection.
			isConnected.value = connMan.getActiveNetworkInfo() != null
					&& connMan.getActiveNetworkInfo().isConnected();
		}
		if (isConnected.value) {
			callback.onConnectionSuccess();
		} else {
			callback.onConnectionFailure();
		}
	}
}
