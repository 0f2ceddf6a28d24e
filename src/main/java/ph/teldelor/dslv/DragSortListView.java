package ph.teldelor.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows the user drags to a new place. Its touch listener (a DragSortController)
 * starts the drag; on release the drop listener gets the old and new positions. The dragged row's
 * float view stays until dropFloatView() is called, and no new drag starts before that.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    /** Makes the view that stands for the dragged row, and releases it. */
    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDestroyFloatView(View floatView);
    }

    private DropListener _dropListener;
    private FloatViewManager _floatViewManager;
    private OnTouchListener _touchListener;
    private boolean _dragEnabled = true;
    private View _floatView;
    private int _srcPos = INVALID_POSITION;  // row being dragged, INVALID_POSITION when none
    private int _dstPos;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        _dropListener = listener;
    }

    /** Removing rows by swiping is not supported; the callers turn it off. */
    public void setRemoveListener(RemoveListener listener) {
    }

    public void setFloatViewManager(FloatViewManager manager) {
        _floatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        _dragEnabled = enabled;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(listener);
        _touchListener = listener;
    }

    // The touch listener also sees the events bound for a row's buttons, so a press there can
    // start a drag too; once the listener takes the gesture, the row gets a cancel.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (_touchListener != null && _touchListener.onTouch(this, ev)) || super.onInterceptTouchEvent(ev);
    }

    boolean startDrag(int position) {
        if (!_dragEnabled || _floatView != null)
            return false;
        _srcPos = _dstPos = position;
        _floatView = _floatViewManager.onCreateFloatView(position);
        // the list's own press and scroll handling of this gesture ends here
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    boolean isDragging() {
        return _srcPos != INVALID_POSITION;
    }

    void dragTo(int position) {
        if (position != INVALID_POSITION)
            _dstPos = position;
    }

    void stopDrag() {
        int from = _srcPos;
        _srcPos = INVALID_POSITION;
        _dropListener.drop(from, _dstPos);
    }

    /** Releases the float view of the last drag; the drop leaves it until this call. */
    public void dropFloatView() {
        if (_floatView != null) {
            _floatViewManager.onDestroyFloatView(_floatView);
            _floatView = null;
        }
    }
}
