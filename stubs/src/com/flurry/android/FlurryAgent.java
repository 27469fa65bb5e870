// Stand-in for the Flurry analytics SDK: no analytics service here, so events are only logged.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String event) {
		Log.d("FlurryAgent", event);
	}

	public static void onPageView() {
	}
}
