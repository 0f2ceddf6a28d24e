/*
 * A Button that, when layout changes its size, moves its left and right compound drawables toward
 * the centered text instead of leaving them at the edges. It measures the text with the button's
 * paint into a reused rect and takes the width inside the padding. It then computes a horizontal
 * offset for each side drawable and writes the new bounds back.
 */
package ph.teldelor.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

@SuppressLint("AppCompatCustomView")
public class CenteredIconButton extends Button {
	private static final int LEFT = 0;
	private static final int TOP = 1;
	private static final int RIGHT = 2;
	private static final int BOTTOM = 3;

	private Rect textBounds = new Rect();
	private Rect drawableBounds = new Rect();

	public CenteredIconButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CenteredIconButton(Context context) {
		this(context, null);
	}

	public CenteredIconButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.buttonStyle);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// only realign compound drawable, if view dimensions have been changed by the layout-manager
		if (!changed)
			return;

		// Empty text leaves textBounds empty, so the offsets come from the drawable width alone.
		CharSequence text = getText();
		if (!TextUtils.isEmpty(text)) {
			getPaint().getTextBounds(text.toString(), 0, text.length(), textBounds);
		} else {
			textBounds.setEmpty();
		}

		// available size
		int width = getWidth() - (getPaddingLeft() + getPaddingRight());

		Drawable drawables[] = getCompoundDrawables();

		if (drawables[LEFT] != null) {
			drawables[LEFT].copyBounds(drawableBounds);

			// move right half of length of text to the left
			int offset = ((width - (textBounds.width() + drawableBounds.width())) + getRightPaddingOffset()) / 2 - getCompoundDrawablePadding();
			drawableBounds.offset(offset, 0);
			// The left edge ends up exactly at offset, whatever the copied left was, and the width
			// and vertical bounds are kept.
			drawableBounds.set(offset, drawableBounds.top, offset + drawableBounds.width(), drawableBounds.bottom);

			// update drawables bounds
			drawables[LEFT].setBounds(drawableBounds);
		}

		if (drawables[RIGHT] != null) {
			drawables[RIGHT].copyBounds(drawableBounds);

			// move right half of length of text to the right
			int offset = ((textBounds.width() + drawableBounds.width()) - width + getLeftPaddingOffset()) / 2 + getCompoundDrawablePadding();
			drawableBounds.offset(offset, 0);

			// update drawables bounds
			drawables[RIGHT].setBounds(drawableBounds);
		}
	}
}
