/*
 * Shows the splash layout for about three seconds on a background thread. It then finishes this
 * activity and starts TabNews by its explicit package and class name.
 */
package ma.casanet.MenaraInfos2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashScreen extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// Splash screen pause time
					while (waited < 3000) {
						// Thirty 100 ms sleeps add up to 3000 ms.
						sleep(100);
						waited += 100;
					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					// Inside finally, so an interrupt still ends the splash and opens the next
					// screen.
					finish();
					Intent i = new Intent();
					i.setClassName(
							"ma.casanet.MenaraInfos2",
							"ma.casanet.MenaraInfosAr.TabNews");
					startActivity(i);
				}
			}
		};
		splashThread.start();
	}
}
