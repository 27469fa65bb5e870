/*
 * Shows the about screen from the aproposlayout layout and hides its refresh and info buttons.
 * Each time the screen starts, a FlurryAgent session opens and a page view plus an ATParams page
 * tag are sent. onStop ends that session and calls ATTag.sendNow before the superclass stops.
 */
package ma.casanet.apropos;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.at.ATParams;
import com.at.ATTag;
import com.flurry.android.FlurryAgent;

import ma.casanet.MenaraInfos2.R;

public class AproposActivity extends Activity {
	public static ATTag attag = null;
	
	private static String SUBDOMAIN = "logc279";  
	private static String SITEID = "YOUR_SITE_ID"; 
	private static String SUBSITE = "3"; 
	
	
	@Override
	public void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
		FlurryAgent.logEvent("Affichage A propos de Infolia");
		FlurryAgent.onPageView();
		
		ATParams atp = new ATParams();
        atp.setPage("Android_Affichage  A propos de Infolia");
        atp.xt_sendTag();
	}
	
	@Override
	public void onStop()
	{
		FlurryAgent.onEndSession(this);
		ATTag.sendNow();
		super.onStop();
		
	}

	
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		
		setContentView(R.layout.aproposlayout);
		
		// attag is static, so each onCreate replaces the tracker for every instance; it is set
		// here, before onStart sends its first ATParams tag.
		attag = ATTag.init(this, SUBDOMAIN, SITEID, SUBSITE);
		
		
		attag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired); 
		
		
		// Both buttons are hidden with INVISIBLE, which keeps the space they take in the layout.
		ImageButton imageButtonRefresh =  (ImageButton) findViewById(R.id.refresh);
		imageButtonRefresh.setVisibility(View.INVISIBLE);
		ImageButton imageButtonInfos =  (ImageButton) findViewById(R.id.infosbutton);
		imageButtonInfos.setVisibility(View.INVISIBLE);
		
	}

}
