package ma.casanet.MenaraInfosAr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The tab strip. The Arabic strip reads from right to left, so on its first layout it shows its
 * right end.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	private boolean fromArabe;
	private boolean firstTime;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFromArabe(boolean fromArabe) {
		this.fromArabe = fromArabe;
	}

	public void setFirstTime(boolean firstTime) {
		this.firstTime = firstTime;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (fromArabe && firstTime && getChildCount() > 0 && getChildAt(0).getWidth() > 0) {
			firstTime = false;
			scrollTo(getChildAt(0).getWidth() - getWidth(), 0);
		}
	}
}
