/*
 * Turns raw touches on a DragSortListView into startDrag, dragTo and stopDrag calls. It keeps the
 * press position and the pending long-press task as state between events. The float view it hands
 * back is the row itself, faded.
 */
package ph.teldelor.dslv;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

/**
 * Touch listener and float view manager of a DragSortListView. A press on a row starts its drag
 * at once (ON_DOWN) or after a long press (ON_LONG_PRESS); moving the finger picks the new place.
 * The dragged row is shown faded as its float view.
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {

    public static final int ON_DOWN = 0;
    public static final int ON_LONG_PRESS = 2;

    private final DragSortListView _dslv;
    private boolean _sortEnabled = true;
    private int _dragInitMode = ON_DOWN;
    /**
     * These fields hold where the last ACTION_DOWN landed. _startDrag reads _downPos when it runs,
     * which may be after the long-press delay.
     */
    private int _downPos;
    private float _downX;
    private float _downY;

    private final Runnable _startDrag = new Runnable() {
        @Override
        public void run() {
            _dslv.startDrag(_downPos);
        }
    };

    public DragSortController(DragSortListView dslv) {
        _dslv = dslv;
    }

    public void setSortEnabled(boolean enabled) {
        _sortEnabled = enabled;
    }

    public void setDragInitMode(int mode) {
        _dragInitMode = mode;
    }

    /** Removing rows by swiping is not supported; the callers turn it off. */
    public void setRemoveEnabled(boolean enabled) {
    }

    public void setRemoveMode(int mode) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Drops a long-press start still pending from an earlier gesture, so it cannot
                // fire on the wrong row.
                _dslv.removeCallbacks(_startDrag);
                _downX = ev.getX();
                _downY = ev.getY();
                _downPos = _dslv.pointToPosition((int) _downX, (int) _downY);
                // INVALID_POSITION means the press missed every row, for example below the last
                // one, so no drag starts.
                if (_sortEnabled && _downPos != AdapterView.INVALID_POSITION) {
                    if (_dragInitMode == ON_LONG_PRESS)
                        _dslv.postDelayed(_startDrag, ViewConfiguration.getLongPressTimeout());
                    else
                        _startDrag.run();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While dragging, the target follows the row under the finger; a point between
                // rows keeps the last target, because dragTo ignores INVALID_POSITION. Before a
                // drag starts, moving past the touch slop cancels a pending long press, so a
                // scroll does not turn into a drag.
                if (_dslv.isDragging())
                    _dslv.dragTo(_dslv.pointToPosition((int) ev.getX(), (int) ev.getY()));
                else if (Math.hypot(ev.getX() - _downX, ev.getY() - _downY) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop())
                    _dslv.removeCallbacks(_startDrag);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A lift or cancel ends the gesture: any pending start is dropped, and an active
                // drag is dropped at its target, consuming the event.
                _dslv.removeCallbacks(_startDrag);
                if (_dslv.isDragging()) {
                    _dslv.stopDrag();
                    return true;
                }
                break;
        }
        // Returns true while a drag runs, so the list's interception claims the gesture instead of
        // treating it as a click or scroll.
        return _dslv.isDragging();
    }

    @Override
    public View onCreateFloatView(int position) {
        // getChildAt counts from the first visible row, so position 12 with first visible position
        // 10 is child 2.
        View row = _dslv.getChildAt(position - _dslv.getFirstVisiblePosition());
        row.setAlpha(0.5f);
        return row;
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        // Restores the full opacity that onCreateFloatView took away.
        floatView.setAlpha(1f);
    }
}
