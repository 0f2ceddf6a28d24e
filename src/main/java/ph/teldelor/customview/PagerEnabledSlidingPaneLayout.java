/*
 * A SlidingPaneLayout whose sliding can be switched off. While off, it intercepts every touch and
 * passes it to its second child. While on, it releases horizontal drags that start past the edge
 * slop on a closed pane when a child can scroll in that direction. Opening the pane turns sliding
 * on until it closes, and then the value from set_isSlidingEnable applies again.
 */
package ph.teldelor.customview;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class PagerEnabledSlidingPaneLayout extends SlidingPaneLayout {
	private float mInitialMotionX;
	private float mInitialMotionY;
	private float mEdgeSlop;
	private boolean _isSlidingEnable = false;
	/**
	 * Current state used by the touch handlers; it differs from _isSlidingEnable only while the
	 * pane is open.
	 */
	private boolean _slidingEable = false;

	public PagerEnabledSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mEdgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
	}

	public PagerEnabledSlidingPaneLayout(Context context) {
		this(context, null);
	}

	public PagerEnabledSlidingPaneLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Returning true here sends all later events to onTouchEvent, which passes them to the
		// second child.
		if (!_slidingEable) return true;

		switch (MotionEventCompat.getActionMasked(ev)) {
			case MotionEvent.ACTION_DOWN:
				mInitialMotionX = ev.getX();
				mInitialMotionY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float x = ev.getX();
				final float y = ev.getY();
				// For a drag that starts past the edge slop while the pane is closed, if any child
				// can scroll by dx the parent gets a copy of the event marked ACTION_CANCEL. That
				// makes it drop its own drag, and its result is returned.
				if (mInitialMotionX > mEdgeSlop && !isOpen()) {
					if (canScroll(this, false, Math.round(x - mInitialMotionX), Math.round(x), Math.round(y))) {
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						boolean result = super.onInterceptTouchEvent(cancel);
						cancel.recycle();
						return result;
					}
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!_slidingEable) {
			this.getChildAt(1).dispatchTouchEvent(ev);
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Sets both the stored preference and the current state, so the change takes effect at once.
	 */
	public void set_isSlidingEnable(boolean value) {
		_isSlidingEnable = value;
		_slidingEable = value;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		setPanelSlideListener(new PanelSlideListener() {
			@Override
			public void onPanelOpened(View panel) {
				_slidingEable = true;
			}

			@Override
			public void onPanelClosed(View panel) {
				_slidingEable = _isSlidingEnable;
			}

			@Override
			public void onPanelSlide(View panel, float slideOffset) {
			}
		});
	}
}
