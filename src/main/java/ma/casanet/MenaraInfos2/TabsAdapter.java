/*
 * Pairs ActionBar tabs with ViewPager pages, where each page is the decor view of an activity run
 * inside a LocalActivityManager. addTab appends the tab's Intent to tabs, so list index, tab
 * position and pager position agree as long as tabs are only appended. The pager asks
 * instantiateItem for a page, which starts the activity under the id "tab"+position, and
 * destroyItem removes the view and destroys that activity. onTabSelected moves the pager and
 * onPageSelected selects the tab, keeping the two in step.
 */
package ma.casanet.MenaraInfos2;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Joins the action bar's tabs to a ViewPager: each page hosts the window of the activity given
 * for its tab, a tab tap moves the pager and a swipe selects the tab.
 */
public class TabsAdapter extends PagerAdapter implements ActionBar.TabListener, ViewPager.OnPageChangeListener {

	private final FragmentActivity activity;
	private final ActionBar actionBar;
	private final ViewPager viewPager;
	private final LocalActivityManager activityManager;
	private final ArrayList<Intent> tabs = new ArrayList<Intent>();

	public TabsAdapter(FragmentActivity activity, ViewPager pager) {
		this.activity = activity;
		actionBar = activity.getActionBar();
		viewPager = pager;
		// The true argument keeps at most one hosted activity resumed, and dispatchCreate(null)
		// has to run before any startActivity call made through instantiateItem.
		activityManager = new LocalActivityManager(activity, true);
		activityManager.dispatchCreate(null);
		viewPager.setAdapter(this);
		viewPager.setOnPageChangeListener(this);
	}

	public void addTab(ActionBar.Tab tab, Class<?> clss, Bundle args) {
		Intent intent = new Intent(activity, clss);
		if (args != null)
			intent.putExtras(args);
		tabs.add(intent);
		// The count is updated before the tab reaches the bar, because adding the bar's tab can
		// select it and call setCurrentItem on the pager.
		notifyDataSetChanged();
		tab.setTabListener(this);
		actionBar.addTab(tab);
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The id ties each page to its position; destroyItem finishes the activity by the same
		// "tab"+position id.
		View page = activityManager.startActivity("tab" + position, tabs.get(position)).getDecorView();
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		activityManager.destroyActivity("tab" + position, true);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the decor views themselves, so identity is the test.
		return view == object;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onPageSelected(int position) {
		actionBar.setSelectedNavigationItem(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
