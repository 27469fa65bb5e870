/*
 * Shows the connection dialog when RetryWaitThread posts it to the UI thread as a Runnable.
 */
package ma.casanet.utils;

import android.app.AlertDialog;

class ShowDialogThread extends Thread {
	final RetryWaitThread owner;
	private final AlertDialog.Builder connDialog;

	ShowDialogThread(RetryWaitThread ownerIn,
			AlertDialog.Builder connDialog) {
		owner = ownerIn;
		this.connDialog = connDialog;
	}

	public void run() {

		connDialog.show();
	}
}
