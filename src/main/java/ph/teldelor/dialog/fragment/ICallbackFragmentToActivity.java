package ph.teldelor.dialog.fragment;

import android.view.View;

/**
 * From WifiListFragment to its activity: the cancel button, or the device picked.
 */
public interface ICallbackFragmentToActivity {
    void clickListener(View v);
    void callBack(int position, String key);
}
