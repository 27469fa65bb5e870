/*
 * Screen with one checkbox that turns push notifications on or off. The box starts from
 * DataManager's stored flag. A change is stored only while a network is connected; otherwise the
 * box is set back and an alert explains why. The stored flag takes effect in onPause, which either
 * registers through DataManager.mainActivity or unregisters the current GCM registration id from
 * the server. onStart and onStop open and close Flurry and AT analytics sessions.
 */
package ma.casanet.MenaraInfos2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.at.ATParams;
import com.at.ATTag;
import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMRegistrar;

import ma.casanet.ParseOperations.DataManager;

public class PreferencesActivity extends Activity {

	private CheckBox checkBox;
	public static DataManager dataManager;
	/**
	 * Set in onCreate so the checkbox listener can call isConnectedToInternet on this screen.
	 */
	private static Activity context;

	public static ATTag attag = null;

	private static String SUBDOMAIN = "YOUR_AT_SUBDOMAIN";
	private static String SITEID = "YOUR_AT_SITE_ID";
	private static String SUBSITE = "3";

	public boolean isConnectedToInternet() {

		final ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// Returns false when there is no active network, and also when one exists but is not
		// connected.
		return activeNetwork != null && activeNetwork.isConnected();
	}

	@Override
	public void onStart() {
		super.onStart();

		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("Affichage écran de configuration Push");
		FlurryAgent.onPageView();

		ATParams atp = new ATParams();
		atp.setPage("Android_Affichage écran de configuration Push");
		atp.xt_sendTag();
	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(this);
		ATTag.sendNow();
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.preferences);

		// The AT tag is set up here, in onCreate, which runs before onStart sends its page tag.
		PreferencesActivity.attag = ATTag.init(this, SUBDOMAIN, SITEID,
				SUBSITE);
		PreferencesActivity.attag
		.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired);

		PreferencesActivity.dataManager = DataManager.sharedInstance();

		checkBox = (CheckBox) findViewById(R.id.checkBox1);

		context = this;

		if (dataManager.isPushActivated()) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}

		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			private DataManager dataManager = DataManager.sharedInstance();

			@Override
			public void onCheckedChanged(final CompoundButton buttonView,
					final boolean isChecked) {

				if (((PreferencesActivity) context).isConnectedToInternet()) {

					dataManager.setPushActivated(isChecked);

				} else {

					// Setting the box back keeps it in step with the stored flag, which this
					// branch leaves unchanged.
					checkBox.setChecked(!isChecked);

					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setMessage(
							"Connexion internet non disponible!\n Veuillez activer votre connexion et réessayer.")
							.setCancelable(false)
							.setNegativeButton("Ok",
									new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									dialog.cancel();

								}
							});
					final AlertDialog alert = builder.create();
					alert.show();

				}

			}
		});
	}

	// Registers or unregisters push notifications according to the preference
	// when leaving the screen.
	@Override
	public void onPause() {
		super.onPause();

		// Runs on every pause, not only after a change, so the matching register or unregister
		// call repeats each time the screen is left.
		if (dataManager.isPushActivated()) {

			DataManager.mainActivity.registerForPushNotification();

			FlurryAgent.logEvent("Inscription Push");

			ATParams atp = new ATParams();
			atp.setPage("Android_Inscription Push");
			atp.xt_sendTag();

		} else {

			final String regId = GCMRegistrar.getRegistrationId(this);
			ServerUtilities.unregister(this, regId);

			FlurryAgent.logEvent("Désinscription Push");

			ATParams atp = new ATParams();
			atp.setPage("Android_Désinscription Push");
			atp.xt_sendTag();
		}
	}

}
