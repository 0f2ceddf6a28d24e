/*
 * An AutoCompleteTextView whose filtering ignores the typed text: every filter request runs with
 * an empty string, so the adapter's filter decides what an empty query returns.
 */
package ph.teldelor.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

@SuppressLint("AppCompatCustomView")
public class CustomAutoCompleteView extends AutoCompleteTextView {
	public CustomAutoCompleteView(Context context) {
		super(context);
	}

	public CustomAutoCompleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomAutoCompleteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		// The caller's text is swapped for an empty query, and the keyCode is passed on unchanged.
		String filterText = "";
		super.performFiltering(filterText, keyCode);
	}

	@Override
	protected void replaceText(CharSequence text) {
		super.replaceText(text);
	}

	/**
	 * Lets callers start the same empty-query filtering without a key event, passing keyCode 0.
	 */
	public void showformFiltering() {
		String filterText = "";
		super.performFiltering(filterText, 0);

	}

}
