/*
 * An ImageButton that first measures normally and then replaces its height so the view keeps the
 * drawable's intrinsic aspect ratio at the width the parent offered.
 */
package ph.teldelor.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

@SuppressLint("AppCompatCustomView")
public class AspectHeightRatioImageView extends ImageButton {
	public AspectHeightRatioImageView(Context context) {
		super(context);
	}

	public AspectHeightRatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AspectHeightRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With no drawable, or one that reports no intrinsic size (such as -1), the size from
		// super.onMeasure stays, and division by zero cannot happen.
		if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0
				&& getDrawable().getIntrinsicHeight() > 0) {
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			// Example: a 400 px width spec and a 200x100 drawable give 400*100/200 = 200;
			// multiplying before dividing keeps integer truncation small.
			int height = width * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth();
			setMeasuredDimension(width, height);
		}
	}
}
