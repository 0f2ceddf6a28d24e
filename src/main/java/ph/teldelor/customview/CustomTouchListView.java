/*
 * A ListView with long-press drag-and-drop reordering. A long press copies the pressed row into a
 * bitmap, shows it as a floating ImageView added through the WindowManager, moves it with each
 * ACTION_MOVE, and on ACTION_UP reports the pressed position and the row under the finger to the
 * OnDropListener. The finger's ACTION_DOWN point is saved in onInterceptTouchEvent because the
 * long-press callback, which places the copy, has no coordinates. setOnDropListener must be called
 * before a drop lands on a valid row.
 */
package ph.teldelor.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

public class CustomTouchListView extends ListView {
	private WindowManager _windowManager;
	private WindowManager.LayoutParams _windowParams;
	private ImageView _dragView;

	/**
	 * Adapter position of the row being dragged; it stays -1 until the first long press.
	 */
	private int _selectItemIndex = -1;

	private Point _touchPosition = new Point(0, 0);
	private Point _touchPositionOffset = new Point(0, 0);

	private OnDropListener _onDropListener;

	private Context _context;

	public interface OnDragListener {
		public void drag(int oldIndex, int newIndex);
	}

	public interface OnDropListener {
		public void drop(int oldIndex, int newIndex);
	}

	public CustomTouchListView(Context context, AttributeSet attribute) {
		super(context, attribute);

		initevent(context);
	}

	private void initevent(Context context) {

		_context = context;

		setOnItemLongClickListener(onItemLongClickListener);

		_windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// Top-left gravity makes the window x and y plain offsets from the top-left corner; the
		// translucent format lets the floating copy blend with what is under it.
		_windowParams = new WindowManager.LayoutParams();
		_windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		_windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		_windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		_windowParams.format = PixelFormat.TRANSLUCENT;
	}

	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
									   int position, long id) {
			if (position > -1) {
				_selectItemIndex = position;
				doMakeDragview();
			}

			// Returning true consumes the long press, so no normal item click follows it.
			return true;
		}
	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final int position_x = (int) ev.getX();
		final int position_y = (int) ev.getY();

		if (action == MotionEvent.ACTION_DOWN) {
			_touchPosition.set(position_x, position_y);
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final int position_x = (int) ev.getX();
		final int position_y = (int) ev.getY();

		// Every event still reaches the ListView's own handling below, so the list keeps reacting
		// while the copy is dragged.
		switch (action) {
			case MotionEvent.ACTION_UP:
				doDropView(position_x, position_y);
				break;
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				doDragView(position_x, position_y);
				break;
			case MotionEvent.ACTION_CANCEL:
				setNullDragView();
				break;
			default:
				break;
		}

		return super.onTouchEvent(ev);
	}

	private void doMakeDragview() {
		// Child views are indexed from the first visible row: position 7 with row 5 first visible
		// is child 2.
		View view = getChildAt(_selectItemIndex - getFirstVisiblePosition());

		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());

		ImageView imageView = new ImageView(_context);
		imageView.setBackgroundColor(Color.parseColor("#ff0000"));
		imageView.setImageBitmap(bitmap);

		// Half the row size centres the copy on the finger: a 400x100 row touched at (200,300)
		// puts the window at x=0, y=300-50+95=345.
		_touchPositionOffset.x = (int) (view.getWidth() * 0.5d);
		_touchPositionOffset.y = (int) (view.getHeight() * 0.5d);

		_windowParams.x = _touchPosition.x - _touchPositionOffset.x;
		_windowParams.y = _touchPosition.y - _touchPositionOffset.y + 95;

		_windowManager.addView(imageView, _windowParams);

		_dragView = imageView;
	}

	private void doDragView(int position_x, int position_y) {
		if (_dragView == null)
			return;

		_windowParams.x = position_x - _touchPositionOffset.x;
		_windowParams.y = position_y - _touchPositionOffset.y + 95;

		_windowManager.updateViewLayout(_dragView, _windowParams);
	}

	private void doDropView(int position_x, int position_y) {
		if (_dragView == null) // nothing to drop
			return;

		// Dropping outside every row gives INVALID_POSITION, which removes the floating copy
		// without calling the listener.
		int pos = pointToPosition(position_x, position_y);
		if (pos == INVALID_POSITION) {
			setNullDragView();
			return;
		}

		_onDropListener.drop(_selectItemIndex, pos);

		setNullDragView();
	}

	/**
	 * The null check makes repeated removal harmless, e.g. a cancel after the drop already cleared
	 * it.
	 */
	private void setNullDragView() {
		if (_dragView != null) {
			_windowManager.removeView(_dragView);
			_dragView = null;
		}
	}

	public void setOnDropListener(OnDropListener onDropListener) {
		_onDropListener = onDropListener;
	}
}
