/*
 * Records the outcome of the connectivity wait as a flag. The success and failure callbacks set
 * isInternetAvailable, which callers read later, and it stays false until a callback runs. The
 * static isNetworkAvailable is a separate, instant check of the active network.
 */
package ma.casanet.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetFetcher extends WaitForInternetCallback {
	private Activity activity;
	private boolean isInternetAvailable;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network means no connection at all.
		return info != null && info.isAvailable();
	}

	public InternetFetcher(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public void onConnectionSuccess() {
		this.setInternetAvailable(true);
	}

	public void onConnectionFailure() {
		this.setInternetAvailable(false);
	}

	public void setInternetAvailable(boolean isInternetAvailable) {
		this.isInternetAvailable = isInternetAvailable;
	}

	public boolean isInternetAvailable() {
		return isInternetAvailable;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}
}
