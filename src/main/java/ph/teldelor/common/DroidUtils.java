/*
 * Shrinks a button's compound drawables so each fits a share of the button's size, and moves their
 * bounds so the shrunken image stays centered where the full-size one was.
 */
package ph.teldelor.common;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.Button;

public final class DroidUtils {

    public static void scaleButtonDrawables(Button Button, double heightDP)
    {
        Drawable[] drawables = Button.getCompoundDrawables();
        double heightPX;
        float scaleFactor, maxWidth, maxHeight;
        Rect newBounds;
        int newWidth, newHeight;

        // Compound drawables come in the order left, top, right, bottom, so indexes 0 and 2 are
        // fitted to the button's height and 1 and 3 to its width; getHeight and getWidth are 0
        // before layout, so this belongs after the button is measured.
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null)
            {
                maxWidth = drawables[i].getIntrinsicWidth();
                maxHeight = drawables[i].getIntrinsicHeight();

                if (maxHeight <= 0 || maxWidth <= 0)
                    continue;

                if (i == 0 || i == 2)   // If left or right image, use button height
                    heightPX = Button.getHeight() * heightDP;
                else
                    heightPX = Button.getWidth() * heightDP;
                scaleFactor = (float)heightPX / ( (i == 0 || i == 2) ? maxHeight : maxWidth );
                // Example: button height 100 px, heightDP 0.5, drawable 80x80: limit 50, factor
                // 0.625, new size 50x50, bounds shifted right and down by 15 each.
                if (scaleFactor < 1.0) // only scale drawable if it appears larger than maximum size
                {
                    newBounds = drawables[i].getBounds();
                    newWidth = (int)(maxWidth * scaleFactor);
                    newHeight = (int)(maxHeight * scaleFactor);

                    // Move bounds to keep centering if scaling down by too much
                    newBounds.left += (int)((maxWidth - newWidth) * 0.5);
                    newBounds.top += (int)((maxHeight - newHeight) * 0.5);
                    newBounds.right = newBounds.left + newWidth;
                    newBounds.bottom = newBounds.top + newHeight;
                    drawables[i].setBounds(newBounds);
                }
            }
        }
    }
}
