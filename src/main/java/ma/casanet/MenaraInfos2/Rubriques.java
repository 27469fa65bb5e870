/*
 * Builds a screen of swipeable pages with a tab for each news category. A ViewPager created in
 * code is the whole content view, and the action bar is switched to tab mode with its title and
 * home icon hidden. A TabsAdapter tied to this activity and the pager gets nine tabs, each pairing
 * a label with the class Main and null arguments.
 */
package ma.casanet.MenaraInfos2;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

public class Rubriques extends FragmentActivity {
	private static final String TAG = "21st Polling:";

	private TabsAdapter mTabsAdapter;
	private ViewPager mViewPager;
	

	@Override
	public void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		mViewPager  = new ViewPager(this);
		setContentView(mViewPager);
		final ActionBar bar = getActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		bar.setDisplayShowTitleEnabled(false); 
		bar.setDisplayShowHomeEnabled(false);


		// Each addTab below adds one label; the tab order follows the call order, from "Maroc" to
		// "Sciences".
		mTabsAdapter = new TabsAdapter(this, mViewPager);     

		mTabsAdapter.addTab(bar.newTab().setText("Maroc"),Main.class, null);
		mTabsAdapter.addTab(bar.newTab().setText("Monde"), 
				Main.class, null);
		mTabsAdapter.addTab(bar.newTab().setText("Economie"),Main.class, null);
		mTabsAdapter.addTab(bar.newTab().setText("Sport"), 
				Main.class, null);
		mTabsAdapter.addTab(bar.newTab().setText("Faits Divers"),Main.class, null);
		mTabsAdapter.addTab(bar.newTab().setText("Insolite"), 
				Main.class, null);
		mTabsAdapter.addTab(bar.newTab().setText("People"),Main.class, null);
		mTabsAdapter.addTab(bar.newTab().setText("Technologie"), 
				Main.class, null);
		mTabsAdapter.addTab(bar.newTab().setText("Sciences"),Main.class, null);
	}
}
