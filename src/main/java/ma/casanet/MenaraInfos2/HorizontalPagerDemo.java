/*
 * Fills a HorizontalPager from the article details layout with large numbered text pages and logs
 * each screen switch.
 */
package ma.casanet.MenaraInfos2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import ma.casanet.utils.HorizontalPager;

public class HorizontalPagerDemo extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.articledetails);

		HorizontalPager realViewSwitcher = (HorizontalPager) findViewById(R.id.real_view_switcher);
		final int[] backgroundColors = { Color.RED, Color.BLUE, Color.CYAN,
				Color.GREEN, Color.YELLOW };
		// Adds seven pages labelled 1 to 7. Each one takes index 1 of the color array, so every
		// page is blue.
		for (int i = 0; i < 7; i++) {
			TextView textView = new TextView(getApplicationContext());
			textView.setText(Integer.toString(i + 1));
			textView.setTextSize(100);
			textView.setTextColor(Color.BLACK);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundColor(backgroundColors[1]);
			realViewSwitcher.addView(textView);
		}
		realViewSwitcher
				.setOnScreenSwitchListener(onScreenSwitchListener);

	}

	/**
	 * Field initializers run before onCreate, so this listener already exists when onCreate
	 * registers it.
	 */
	private final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener() {
		@Override
		public void onScreenSwitched(final int screen) {
			Log.d("HorizontalPager", "switched to screen: " + screen);
		}
	};
}
