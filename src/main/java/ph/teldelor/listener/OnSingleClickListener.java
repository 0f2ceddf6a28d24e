/*
 * Click listener that swallows any click arriving within 200 ms of the previous one and passes
 * only spaced-out clicks on to the subclass's onSingleClick.
 */
package ph.teldelor.listener;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 200;
    private long _lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - _lastClickTime;
        // The timestamp is updated even for ignored clicks, so continuous rapid tapping stays
        // suppressed until a gap longer than 200 ms occurs.
        _lastClickTime = currentClickTime;

        if (elapsedTime <= MIN_CLICK_INTERVAL)
            return;

        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
