/*
 * Tells the push server about the device's push id with a form POST and records the outcome in
 * GCMRegistrar. register and unregister share post(), which sends the encoded id to SERVER_URL
 * plus a path and throws on any status other than 200. Only on success do they set the
 * registered-on-server flag and show a message; on failure they log, and register also returns
 * false.
 */
package ma.casanet.MenaraInfos2;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Registers and unregisters the device's push id on the app's push server.
 */
public final class ServerUtilities {

	public static boolean register(Context context, String regId) {
		try {
			post(CommonUtilities.SERVER_URL + "/register", regId);
			GCMRegistrar.setRegisteredOnServer(context, true);
			CommonUtilities.displayMessage(context, context.getString(R.string.gcm_registered));
			return true;
		} catch (IOException e) {
			Log.e(CommonUtilities.TAG, "Failed to register on the server", e);
			return false;
		}
	}

	public static void unregister(Context context, String regId) {
		try {
			post(CommonUtilities.SERVER_URL + "/unregister", regId);
			GCMRegistrar.setRegisteredOnServer(context, false);
			CommonUtilities.displayMessage(context, context.getString(R.string.gcm_unregistered));
		} catch (IOException e) {
			Log.e(CommonUtilities.TAG, "Failed to unregister from the server", e);
		}
	}

	private static void post(String endpoint, String regId) throws IOException {
		// URL-encoding keeps ids containing +, / or = intact in the form body; the length is taken
		// from the encoded bytes because it feeds setFixedLengthStreamingMode.
		byte[] body = ("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Only exactly 200 counts as success, so a 201 or a redirect status fails the same way
			// a 500 does.
			int status = conn.getResponseCode();
			if (status != 200)
				throw new IOException("Post failed with error code " + status);
		} finally {
			conn.disconnect();
		}
	}
}
