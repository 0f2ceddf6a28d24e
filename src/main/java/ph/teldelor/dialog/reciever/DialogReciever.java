/*
 * Finishes the activity it was built with on every broadcast it receives. The intent's action is
 * not checked here, so which broadcasts arrive depends on how it is registered.
 */
package ph.teldelor.dialog.reciever;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the activity when the service broadcasts "My_Dialog_dismiss".
 */
public class DialogReciever extends BroadcastReceiver {
    private Activity _activity;

    public DialogReciever(Activity activity) {
        _activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        _activity.finish();
    }
}
