/*
 * A Toast that inflates one of two custom layouts, writes the message into that layout's
 * commontoast TextView and shows itself. showToast uses the common layout centred vertically;
 * showScoreToast uses the score layout stretched to fill the screen. The time argument goes
 * straight to setDuration, so it takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package ph.teldelor.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ph.teldelor.R;

public class CustomToast extends Toast {


    Context _context;

    public CustomToast(Context context) {
        super(context);
        _context = context;
    }

    public void showToast(String msg, int time) {

        LayoutInflater inflater = (LayoutInflater)this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout becomes a standalone view for setView.
        View layout = inflater.inflate(R.layout.layout_common_toast,
                null);

        // set a message

        TextView text = (TextView) layout.findViewById(R.id.commontoast);
        text.setText(msg);

        // Toast...

        show(this, layout, time);
    }

    public void showScoreToast(String msg, int time) {

        LayoutInflater inflater = (LayoutInflater)this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.layout_common_scoretoast, null);

        // set a message

        TextView text = (TextView) layout.findViewById(R.id.commontoast);
        text.setText(msg);


        // Toast...

        fullshow(this, layout, time);

    }


    /**
     * Fills the screen on both axes, with no offset.
     */
    private void fullshow(final Toast toast, final View layout, final int time) {
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL,
                0, 0);
        toast.setDuration(time);
        toast.setView(layout);

        toast.show();
    }

    /**
     * Centres the toast vertically with no offset.
     */
    private void show(final Toast toast, final View layout, final int time) {
        toast.setGravity(Gravity.CENTER_VERTICAL, 0,
                0);
        toast.setDuration(time);
        toast.setView(layout);

        toast.show();
    }
}
