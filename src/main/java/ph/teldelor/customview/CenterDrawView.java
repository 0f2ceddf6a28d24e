/*
 * Centers a button's text together with its left and right compound drawables by recomputing equal
 * horizontal padding after global layouts. The registered listener calls the padding routine,
 * which adds the measured text width to the widths of the side drawables' bounds and splits the
 * leftover inner width evenly.
 */
package ph.teldelor.customview;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;
import android.widget.Button;

public class CenterDrawView {

	private final static int LEFT = 0;
	private final static int RIGHT = 2;
	private final static int[] LEFT_RIGHT_DRAWABLES = { LEFT, RIGHT };

	/**
	 * The listener is not removed in this code, so the padding is recomputed on every global
	 * layout of the tree.
	 */
	public static void setPaddingForCompoundDrawableNextToText(final Button textView) {
		textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				shinkRoomForHorizontalSpace(textView);
			}
		});
	}

	@SuppressWarnings("deprecation")
	private static void shinkRoomForHorizontalSpace(Button textView) {

		int widthRequiredForSpace = getTextWidth(textView) + getSideCompoundDrawablesWidth(textView);
		// Example: an inner width of 300, text of 100 and a 40 px left icon leave 160, so each
		// side gets 80 px; top and bottom padding are reset to 0.
		int paddingNeededToCenterTheView = (getInnerWidth(textView) - widthRequiredForSpace) / 2;

		textView.setPadding(paddingNeededToCenterTheView, 0, paddingNeededToCenterTheView, 0);
	}

	@SuppressWarnings("deprecation")
	private static int getTextWidth(Button textView) {

		String text = textView.getText().toString();
		Paint textPaint = textView.getPaint();

		Rect bounds = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), bounds);

		return bounds.width();
	}

	private static int getSideCompoundDrawablesWidth(Button textView) {
		Drawable[] compoundDrawables = textView.getCompoundDrawables();

		int width = 0;
		// Slots 0 and 2 of getCompoundDrawables() are left and right, and a null slot adds nothing
		// to the width.
		for (int sideIndex : LEFT_RIGHT_DRAWABLES) {
			Drawable sideDrawable = compoundDrawables[sideIndex];

			if (sideDrawable != null)
				width += sideDrawable.getBounds().width();

		}
		return width;
	}

	/**
	 * Returns the view's width without padding. That is, the width that can be used to display the view content.
	 */
	@SuppressWarnings("deprecation")
	private static int getInnerWidth(Button textView) {
		// The background drawable's padding is used, not the view's, so the result does not depend
		// on the padding this class sets.
		Rect paddings = new Rect();
		textView.getBackground().getPadding(paddings);

		return textView.getWidth() - paddings.left - paddings.right;
	}
}
