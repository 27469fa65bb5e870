/*
 * A ViewGroup that measures every child to its own size, lays the children in a row one width
 * apart, and scrolls so that currentScreen fills the view. onInterceptTouchEvent claims a gesture
 * once it travels past touchSlop. onTouchEvent follows the finger with scrollBy and, on release,
 * picks a neighbouring screen or stays put. setCurrentScreen then animates there through the
 * Scroller, which computeScroll steps on each redraw. The screen listener hears about screen
 * changes, and the delegate hears the swipe direction.
 */
package ma.casanet.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children side by side, one screen wide each, and shows one at a time; a sideways swipe
 * snaps to the next or previous screen.
 */
public class HorizontalPager extends ViewGroup {

	public interface OnScreenSwitchListener {
		void onScreenSwitched(int screen);
	}

	public interface ScollEventOccurred {
		void didScollToRight();

		void didScollToLeft();
	}

	private final Scroller scroller;
	private final int touchSlop;
	private int currentScreen;
	private float downX, lastX;
	private boolean dragging;
	private OnScreenSwitchListener onScreenSwitchListener;
	private ScollEventOccurred delegate;

	public HorizontalPager(Context context) {
		this(context, null);
	}

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener listener) {
		onScreenSwitchListener = listener;
	}

	public void setDelegate(ScollEventOccurred delegate) {
		this.delegate = delegate;
	}


	public void setCurrentScreen(int screen, boolean animate) {
		// Clamps to valid indexes; with no children the range is 0 to -1, and screen ends up 0.
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int dx = screen * getWidth() - getScrollX();
		if (animate) {
			// Duration is 2 ms per pixel, capped at 600 ms: dx = 200 gives 400 ms, while a full
			// 480-pixel page gives 600.
			scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 600));
			invalidate();
		} else {
			scroller.forceFinished(true);
			scrollTo(screen * getWidth(), 0);
		}
		// The listener fires as soon as the target changes, before the animation has finished.
		if (screen != currentScreen) {
			currentScreen = screen;
			if (onScreenSwitchListener != null)
				onScreenSwitchListener.onScreenSwitched(screen);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(childWidth, childHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// While an animation runs it owns the scroll position; otherwise a relayout at a new width
		// snaps back to the current screen.
		if (scroller.isFinished())
			scrollTo(currentScreen * width, 0);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			// A touch that lands during an animation is claimed at once, so a moving page can be
			// caught mid-way.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop)
				dragging = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			downX = lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Content moves opposite to the finger: a finger moving 10 px left gives lastX - x =
			// 10 and scrolls the content 10 px right.
			scrollBy((int) (lastX - x), 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			float moved = x - downX;
			int screen = currentScreen;
			// Example with touchSlop 16: a release 40 px left of the down point gives moved = -40
			// and picks the next screen, while a 10 px move keeps the screen and setCurrentScreen
			// slides back to it.
			if (moved < -touchSlop && currentScreen < getChildCount() - 1) {
				screen = currentScreen + 1;
				if (delegate != null)
					delegate.didScollToRight();
			} else if (moved > touchSlop && currentScreen > 0) {
				screen = currentScreen - 1;
				if (delegate != null)
					delegate.didScollToLeft();
			}
			setCurrentScreen(screen, true);
			break;
		}
		// Returning true keeps the rest of the gesture coming here, even when this view was
		// touched directly without interception.
		return true;
	}
}
