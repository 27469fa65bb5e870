/*
 * Checks connectivity once and, if connected, calls onConnectionSuccess straight away on the
 * calling thread. Otherwise it builds a retry dialog whose buttons and cancel listener signal a
 * shared isRetrying lock. It then hands the dialog to a RetryWaitThread, which shows it and waits.
 * Réessayer only wakes the thread to recheck, while Annuler or cancel also clear isRetrying so the
 * loop can end.
 */
package ma.casanet.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.net.ConnectivityManager;

public class WaitForInternet {

	public static void setCallback(final WaitForInternetCallback callback) {
		final ConnectivityManager connMan = (ConnectivityManager) callback.mActivity
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		final MutableBoolean isConnected = new MutableBoolean(
				connMan.getActiveNetworkInfo() != null
						&& connMan.getActiveNetworkInfo().isConnected());
		if (isConnected.value) {
			callback.onConnectionSuccess();
		} else {
			// Also serves as the lock the retry thread waits on
			final MutableBoolean isRetrying = new MutableBoolean(true);
			AlertDialog.Builder connDialog = new AlertDialog.Builder(
					callback.mActivity);
			connDialog.setTitle("Connexion Indisponible");
			connDialog.setMessage("Vous ne disposez pas de connexion internet.");
			connDialog.setPositiveButton("R\u00e9\u00e9ssayer",
					new OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							synchronized (isRetrying) {
								// value stays true, so the thread rechecks and shows the dialog
								// again if it is still offline.
								isRetrying.notify();
							}
						}
					});
			connDialog.setNegativeButton("Annuler",
					new OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							synchronized (isRetrying) {
								isRetrying.value = false;
								isRetrying.notify();
							}
						}
					});
			// Back or a tap outside the dialog counts as Annuler, so the waiting thread ends too.
			connDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							synchronized (isRetrying) {
								isRetrying.value = false;
								isRetrying.notify();
							}
						}
					});
			// Started last, so every listener is set before the dialog first shows.
			new RetryWaitThread(isConnected, isRetrying, callback, connMan, connDialog).start();

		}
	}
}
