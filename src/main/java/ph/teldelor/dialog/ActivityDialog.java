/*
 * Shows a device-picking list as a dialog-styled activity built on the Wi-Fi P2P base activity.
 * onCreate reads the device names passed in the launching intent and hands them to a
 * WifiListFragment. The fragment's callbacks forward the choice to the Wi-Fi Direct service binder
 * and then close the activity. A DialogReciever listens for the "My_Dialog_dismiss" broadcast; it
 * is registered in onResume and unregistered in onPause, so it exists only while the activity is
 * in the foreground. The base class's socket and service hooks are left empty.
 */
package ph.teldelor.dialog;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.base.AbsWifiP2pActivity;
import ph.teldelor.dialog.fragment.ICallbackFragmentToActivity;
import ph.teldelor.dialog.fragment.WifiListFragment;
import ph.teldelor.dialog.reciever.DialogReciever;

public class ActivityDialog extends AbsWifiP2pActivity {

    private DialogReciever _reciever = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // android:style/Theme.Dialog 효과를 넣기 위해서는
        // window background를 transparent 처리
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_dialog_layout);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // width 를 전체 에서 60%로 한다.
        params.width = (int) (point.x * 0.6);
        // Taps outside do not close the window; here only the fragment callbacks and onClose call
        // finish.
        setFinishOnTouchOutside(false);

        // Throws NullPointerException if the launching intent has no extras; a missing
        // "DEVICENAME" list passes null to the fragment.
        ArrayList<CharSequence> items = getIntent().getExtras().getCharSequenceArrayList("DEVICENAME");
        WifiListFragment fragment = new WifiListFragment(items, new ICallbackFragmentToActivity() {
            @Override
            public void clickListener(View v) {
                // Sends request 0 with a null key, where callBack sends the selected key.
                _wifiP2pServiceBinder.requestToWifiDirectMgrThread(0, null);
                finish();
            }

            @Override
            public void callBack(int position, String key) {
                // position is ignored; only the key chosen in the list is forwarded.
                _wifiP2pServiceBinder.requestToWifiDirectMgrThread(0, key);
                TjLog.d(key);
                finish();
            }
        });
        FragmentTransaction fg = getFragmentManager().beginTransaction();
        fg.add(R.id.FragLayout, fragment);
        fg.commit();

    }

    private void startBroadcast() {
        IntentFilter filter = new IntentFilter("My_Dialog_dismiss");
        _reciever = new DialogReciever(this);
        registerReceiver(_reciever, filter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * the null check and reset make repeated calls harmless.
     */
    private void stopBroadcast() {
        if(_reciever != null) {
            unregisterReceiver(_reciever);
            _reciever = null;
        }
    }

    public void onClose(View v) {
       finish();
    }

    protected void onPause() {
        stopBroadcast();
        super.onPause();
    }

    protected void onResume() {
        startBroadcast();
        super.onResume();

    }

    @Override
    protected void receiverFromSocket(int flag, AbsSocketClientManager.CallBackData recvDatas) {

    }

    @Override
    protected void receiverFromService(int flag, Object data) {

    }

    @Override
    protected void callBackServiceConStatus(boolean status) {

    }

    @Override
    public void refreshAfterComCheck(int callbackflag) {

    }

    /**
     * Left empty so the back key does not close the dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
