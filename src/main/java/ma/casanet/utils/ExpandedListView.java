package ma.casanet.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class ExpandedListView extends ListView {

	/**
	 * Layout height is recomputed only when the row count changes; a list that stays empty never
	 * gets an explicit height.
	 */
	private int old_count = 0;
	private float finalHeight = 0f;
	private ViewGroup.LayoutParams params;

	public ExpandedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public float getFinalHeight() {
		return this.finalHeight;
	}

	public void setFinalHeight(float finalHeight) {
		this.finalHeight = finalHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Grow the list to show every row without scrolling
		if (getCount() != old_count) {
			old_count = getCount();
			params = getLayoutParams();
			// Assumes every row is as tall as the first visible child, e.g. 5 rows of 40px with
			// 1px dividers and no padding give 204px.
			params.height = (old_count > 0 ? getChildAt(0).getHeight() : 0)
					* getCount() + getDividerHeight() * Math.max(0, getCount() - 1)
					+ getPaddingTop() + getPaddingBottom();
			this.finalHeight = params.height;
			setLayoutParams(params);
		}

		super.onDraw(canvas);
	}
}
