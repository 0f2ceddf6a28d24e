/*
 * Turns an existing RelativeLayout, found by id in the Activity, into one clickable button. Its
 * children move into this layout, which takes the Button default background and text colours, and
 * each child becomes non-clickable and non-focusable so touches go to the container. This layout
 * then takes the old one's layout params, parent index and id, so lookups by that id find it. If
 * the context is not an Activity or the id is not a RelativeLayout, the constructor returns early
 * and the layout stays empty and detached.
 */
package ph.teldelor.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RelativeLayoutButton extends RelativeLayout {
	public RelativeLayoutButton(Context context, int relativeLayoutResId) {
		super(context);
		
		if (!(context instanceof Activity))
			return;
		
		View view = ((Activity)context).findViewById(relativeLayoutResId);
		if (!(view instanceof RelativeLayout))
			return;
		
		RelativeLayout rl = (RelativeLayout)view;
		setLayoutParams(rl.getLayoutParams());
		
		Button btn = new Button(context);
		// A throwaway Button is created only to borrow its default background and text colours.
		setBackgroundDrawable(btn.getBackground());
		
		// Index 0 is always taken because each removal shifts the rest down; the loop ends when
		// the old layout is empty.
		while (rl.getChildCount() > 0) {
			View child = rl.getChildAt(0);
			rl.removeViewAt(0);
			addView(child);
			
			if (child instanceof TextView) {
				((TextView)child).setTextColor(btn.getTextColors());
			}
			
			child.setClickable(false);
			child.setFocusable(false);
			child.setFocusableInTouchMode(false);
		}
		
		rl.removeAllViews();
		
		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(false);
		
		ViewGroup parent = (ViewGroup)rl.getParent();
		
		// Reinserting at the old index keeps this layout's place among its siblings.
		int viewIndex = parent.indexOfChild(rl);
		parent.removeView(rl);
		parent.addView(this, viewIndex);
		
		setId(relativeLayoutResId);
	}
	
	/**
	 * This and the image setters do nothing if the id is missing or names a view of the wrong
	 * type.
	 */
	public void setText(int id, CharSequence text) {
		View view = findViewById(id);
		if (view != null && view instanceof TextView) {
			TextView tv = (TextView)view;
			tv.setText(text);
		}
	}
	
	public void setImageDrawable(int id, Drawable drawable) {
		View view = findViewById(id);
		if (view != null && view instanceof ImageView) {
			ImageView iv = (ImageView)view;
			iv.setImageDrawable(drawable);
		}
	}
	
	public void setImageResource(int id, int drawableId) {
		View view = findViewById(id);
		if (view != null && view instanceof ImageView) {
			ImageView iv = (ImageView)view;
			iv.setImageResource(drawableId);
		}
	}
}
