// Stand-in for the AT Internet analytics tag library: no analytics service here, so tags are only logged.
package com.at;

import android.content.Context;
import android.util.Log;

public class ATTag {

	public enum OfflineMode {
		OfflineModeRequired
	}

	public static ATTag init(Context context, String subdomain, String siteId, String subsite) {
		return new ATTag();
	}

	public void setOfflineMode(OfflineMode mode) {
	}

	public static void sendNow() {
		Log.d("ATTag", "sendNow");
	}
}
