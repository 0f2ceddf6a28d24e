/*
 * A LinearLayout that can be armed to steal exactly one touch event from its children.
 * set_eventIntercept(true) sets a one-shot flag. The next onInterceptTouchEvent clears it and
 * returns true, so that event goes to this layout rather than its children.
 */
package ph.teldelor.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SeekBarLinearLayout extends LinearLayout {

	private boolean _eventIntercept = false;

	public SeekBarLinearLayout(Context context) {
		super(context);
	}

	public SeekBarLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (_eventIntercept) {
			_eventIntercept = false;
			// The parent still sees the event, but its result is ignored for this one call.
			super.onInterceptTouchEvent(ev);

			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	public void set_eventIntercept(boolean _eventIntercept) {
		this._eventIntercept = _eventIntercept;
	}
}
