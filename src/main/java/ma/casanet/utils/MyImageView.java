/*
 * Copies its layout height into finalHeight on each draw, so getFinalHeight gives the last drawn
 * value. That value may be a negative constant such as MATCH_PARENT, and it is 0 before the first
 * draw.
 */
package ma.casanet.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.ImageView;

public class MyImageView extends ImageView {
	private float finalHeight = 0f;
	private ViewGroup.LayoutParams params;

	public float getFinalHeight() {
		return this.finalHeight;
	}

	public void setFinalHeight(float finalHeight) {
		this.finalHeight = finalHeight;
	}

	public MyImageView(Context context) {
		super(context);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		params = getLayoutParams();
		this.finalHeight = params.height;

		super.onDraw(canvas);
	}
}
