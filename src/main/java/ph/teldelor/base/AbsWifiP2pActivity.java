/*
 * An abstract activity that binds to WifiP2pManagerService when created and routes everything
 * through the service binder. It hands service results and socket data to subclass hooks. It wraps
 * binder calls for connecting, pairing, closing, scanning and sending requests, and it watches
 * Wi-Fi broadcasts. Connection info kept in the GlobalVar singleton drives the connect and pair
 * decisions, and the broadcast receiver uses it to start pairing once the stored network is
 * joined. The _pairing flag stops that pairing from being sent twice. Request methods read the
 * binder directly, so they belong after callBackServiceConStatus(true); they send only when the
 * net status is at least 3 and the service is not busy, and otherwise show a reconnect dialog.
 */
package ph.teldelor.base;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.socket.packet.structs.CaptureList;
import kr.tj.modcom.socket.packet.structs.DeviceConInfoNew;
import kr.tj.modcom.socket.packet.structs.RecordList;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.socket.struct.SocketUserData;
import kr.tj.modcom.socket.struct.UploadFileInfo;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.common.GlobalVar;
import ph.teldelor.data.BanConnectInfoData;
import ph.teldelor.db.SQLiteHandler;
import ph.teldelor.dialog.AlertObjectDialog;
import ph.teldelor.dialog.CustomBanConncetDialog;
import ph.teldelor.net.IWifiP2pManagerToActivityListener;
import ph.teldelor.net.TJWifiManager;
import ph.teldelor.net.WifiP2pManagerService;

/**
 * Subclasses supply the four abstract hooks and decide when to register the Wi-Fi receiver and
 * start or stop the timers.
 */
public abstract class AbsWifiP2pActivity extends BaseActivity {
    private final static String TAG = "AbsWifiP2pActivity";
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; most wrapper methods
     * check it and quietly do nothing while it is null.
     */
    protected WifiP2pManagerService.WifiP2pManagerServiceBinder _wifiP2pServiceBinder = null;
    AlertObjectDialog _alertDialog;
    /**
     * True means showDialog may open the reconnect dialog; showDialog clears it and every dialog
     * button sets it back, so at most one dialog is open at a time.
     */
    boolean alertFlag = true;
    /**
     * Set true once a pairing request is sent, so later connectivity broadcasts return early;
     * connectMode, autoConnectMode and searchKaraoke reset it to false before deciding.
     */
    protected AtomicBoolean _pairing = new AtomicBoolean();
    protected TJWifiManager _wifiManager = null;
    public CustomBanConncetDialog _banConnectDialog;
    /**
     * Set to true by connectMode whenever the user starts a connection.
     */
    public boolean _blbanconnectclick = false;
    private Context _con;
    /**
     * True between onStop and onStart; the AP-check timer handler ignores its message while this
     * is set.
     */
    private boolean _saveInstanceState;
    /**
     * One handler shared by startCheckAPState and startScan, so starting either cancels and
     * replaces the other's pending tick; stopScan and stopCheckAPState both clear it.
     */
    private Handler _timerHandler = null;
    private int _scanTime = 0;

    /**
     * Called with true after the binder is stored and the listener registered, and with false
     * after the binder is cleared.
     */
    protected abstract void callBackServiceConStatus(boolean status);

    /**
     * Receives service results; the Wi-Fi receiver and the scan timer also call it directly with
     * code 6 and an SSID string, an empty string, or null.
     */
    protected abstract void receiverFromService(int resultcode, Object obj);

    /**
     * Only reached while the service reports a net status above 1; socket data at status 0 or 1 is
     * dropped.
     */
    protected abstract void receiverFromSocket(int netWorkType, AbsSocketClientManager.CallBackData callBackData);

    /**
     * Invoked with a 2000 ms delay when the left button of the reconnect dialog is pressed.
     */
    public abstract void refreshAfterComCheck(int delay);

    protected ServiceConnection _WifiP2pServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binder is cleared before the subclass is told, so getNetStatus returns 0 and the
            // wrappers skip calls from then on.
            _wifiP2pServiceBinder = null;
            callBackServiceConStatus(false);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            TjLog.d("is connected");
            _wifiP2pServiceBinder = (WifiP2pManagerService.WifiP2pManagerServiceBinder) service;
            // The listener is registered before the subclass is notified, so replies to requests
            // the subclass sends from callBackServiceConStatus(true) can reach it.
            _wifiP2pServiceBinder.registerCallBack(_fromServiceListener);
            callBackServiceConStatus(true);

        }
    };

    private IWifiP2pManagerToActivityListener _fromServiceListener = new IWifiP2pManagerToActivityListener() {

        @Override
        public void callBackFromService(int result, Object obj) {
            receiverFromService(result, obj);
        }

        @Override
        public void callBackFromSocket(int netWorkType, AbsSocketClientManager.CallBackData data) {
            // Socket callbacks can arrive at any status, so the status is checked here rather than
            // in the subclass.
            if (_wifiP2pServiceBinder.getNetStatus() > 1) {
                receiverFromSocket(netWorkType, data);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Created before binding so connectMode and the receiver can use it as soon as the binder
        // arrives.
        _wifiManager = new TJWifiManager(this);
        _saveInstanceState = false;
        _con = this;

        Intent serviceIntent = new Intent(this, WifiP2pManagerService.class);
        // Binding is asynchronous: BIND_AUTO_CREATE starts the service if needed, and the binder
        // arrives later in onServiceConnected.
        bindService(serviceIntent, _WifiP2pServiceConnection, Context.BIND_AUTO_CREATE);

        // The dialog is built once and reused by showDialog; its callback only resets alertFlag
        // and, for the left button, schedules a refresh.
        _alertDialog = new AlertObjectDialog(new AlertObjectDialog.ObjectCallBackListener() {
            @Override
            public void onClick(View v, Object obj) {
                switch (v.getId()) {
                    // Left button, labelled yes by showDialog: re-enable the dialog and ask the
                    // subclass to re-check the connection after 2000 ms.
                    case R.id.commonpopup_leftbtn://연결
                        alertFlag = true;
                        refreshAfterComCheck(2000);
                        break;
                    // The middle and right buttons only re-enable the dialog.
                    case R.id.commonpopup_midbtn:
                        alertFlag = true;
                        break;
                    case R.id.commonpopup_rightbtn:
                        alertFlag = true;
                        break;
                }
            }
        }, 0);
    }

    /**
     * Listens for connectivity, Wi-Fi network, Wi-Fi state, supplicant and scan-result broadcasts;
     * each registration must be matched by unRegistBroadCastReciever.
     */
    protected void registBroadCastReciever() {

        IntentFilter intentFilter = new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        registerReceiver(_wifiStateReciever, intentFilter);
    }

    protected void unRegistBroadCastReciever() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so call this only after registBroadCastReciever.
        if (_wifiStateReciever != null) {
            unregisterReceiver(_wifiStateReciever);
        }
    }

    /**
     * Replaces the shared timer with one whose message fires once after 10 seconds and is ignored
     * while the activity is stopped.
     */
    protected void startCheckAPState() {
        TjLog.d("startCheckAPState");
        if (_timerHandler != null) {
            // Removing message 1 from the old handler stops its queued tick, for example an active
            // scan loop, from firing.
            _timerHandler.removeMessages(1);
        }

        // The no-argument Handler uses the calling thread's looper, here the UI thread, so
        // handleMessage runs on the main thread.
        _timerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (_saveInstanceState == true) {
                    return;
                }
            }
        };
        _timerHandler.sendEmptyMessageDelayed(1, 10000);
    }

    @Override
    protected void onStop() {
        TjLog.d("MainActivity", "onStop");
        // Marks the activity as stopped so timer ticks that arrive before onStart are ignored.
        _saveInstanceState = true;
        super.onStop();
    }

    @Override
    protected void onStart() {
        TjLog.d("MainActivity", "onStart");
        _saveInstanceState = false;
        super.onStart();
    }

    /**
     * Cancels whichever timer currently owns the shared handler, including a scan loop.
     */
    protected void stopCheckAPState() {
        TjLog.d("stopCheckAPState");
        if (_timerHandler != null) {
            _timerHandler.removeMessages(1);
            _timerHandler = null;
        }
    }

    @Override
    protected void onDestroy() {
        TjLog.d("ABSActivity onDestroy");
        // Unregistering before unbinding keeps the service from calling back into a destroyed
        // activity.
        if (_wifiP2pServiceBinder != null) {
            _wifiP2pServiceBinder.unregisterCallBack(_fromServiceListener);
        }

        unbindService(_WifiP2pServiceConnection);
        super.onDestroy();
    }

    /**
     * Asks the service whether this network type and code may be sent; when busy it shows a toast,
     * except for code 9100, which is silent. A true result tells the caller to drop the request.
     */
    private boolean checkBusy(int netWorkType, int code) {
        if (_wifiP2pServiceBinder.isBusy(netWorkType, code)) {
            TjLog.d(TAG, "isBusy");
            if (code != 9100) {
                Toast.makeText(this, getResources().getString(R.string.strtoast_common_busyerror), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    /**
     * Opens the reconnect prompt unless it is already showing, tracked through alertFlag.
     */
    public void showDialog() {
        if (alertFlag == false) {
            return;
        }
        alertFlag = false;
        _alertDialog.setLeftBtn(View.VISIBLE, getResources().getString(R.string.strmsgbox_common_yes));
        _alertDialog.setMidBtn(View.GONE, "");
        _alertDialog.setRightBtn(View.VISIBLE, getResources().getString(R.string.strmsgbox_common_no));
        _alertDialog.setMsgText(getResources().getString(R.string.strmsgbox_common_disban_connect));
        // Not cancelable, so the only way out is a button, which is what resets alertFlag; a
        // back-press dismissal would otherwise leave the dialog blocked for good.
        _alertDialog.setCancelable(false);
        _alertDialog.show(getSupportFragmentManager(), "start");
    }

    /**
     * Stores the info globally so the receiver can carry on later. In mode "WD" it connects by the
     * stored SSID. In mode "AP" with Wi-Fi on and already on that SSID it pairs by serial number
     * once. On another network it asks the Wi-Fi manager to join the stored SSID with its
     * password, and on failure it clears the info. With Wi-Fi off it turns Wi-Fi on and lets the
     * receiver continue after the connection completes.
     */
    public void connectMode(BanConnectInfoData connInfo) {
        GlobalVar.getInstance().set_banConnInfo(connInfo);
        _blbanconnectclick = true;
        // Cleared first so the getAndSet below always wins on this path; the set marks pairing as
        // started before the receiver sees the network.
        _pairing.set(false);
        if (connInfo.get_mode().equals("WD"))
            connectKaraoke(connInfo.get_ssid());

        else if (connInfo.get_mode().equals("AP")) {
            if (_wifiManager.isOnlyWifiEnabled()) {
                if (_wifiManager.isMyWifi(connInfo.get_ssid())) {
                    if (_pairing.getAndSet(true))
                        return;
                    pairingKaraoke(connInfo.get_serialno());
                } else {
                    // On success the join finishes asynchronously and the receiver's
                    // CONNECTIVITY_ACTION branch then pairs; on failure the stored info is
                    // cleared, so the receiver ignores later broadcasts.
                    if(!_wifiManager.setWifiEnabled(connInfo.get_ssid(), "", connInfo.get_ssidpwd())){
                        Toast.makeText(AbsWifiP2pActivity.this, "Not found AP, Try again", Toast.LENGTH_LONG).show();
                        GlobalVar.getInstance().set_banConnInfo(null);
                    }
                }
            } else {
                TjLog.d("setWifiEnabled");
                Toast.makeText(this, "Wifi is Enabling", Toast.LENGTH_LONG).show();
                // Enabling is asynchronous; the stored info stays set so the receiver can act when
                // Wi-Fi connects.
                _wifiManager.setWifiEnabled(true);
            }
        }
    }

    /**
     * Pairs only when the mode is "AP", Wi-Fi is on and the device is already on the stored SSID,
     * sending proccheck and autoconnect as true. Every other path clears the stored info, so the
     * receiver stays idle instead of starting a connection on its own.
     */
    public void autoConnectMode(BanConnectInfoData connInfo) {
        TjLog.d("autoConnectMode");
        GlobalVar.getInstance().set_banConnInfo(connInfo);
        _pairing.set(false);
        if (connInfo.get_mode().equals("AP")) {
            if (_wifiManager.isOnlyWifiEnabled()) {
                if (_wifiManager.isMyWifi(connInfo.get_ssid())) {
                    if (_pairing.getAndSet(true))
                        return;
                    pairingKaraoke(connInfo.get_serialno(), true, true);
                } else {
                    GlobalVar.getInstance().set_banConnInfo(null);
                }
            } else {
                // no auto connect while wifi is off
                GlobalVar.getInstance().set_banConnInfo(null);
            }
        }else{
            GlobalVar.getInstance().set_banConnInfo(null);
        }
    }

    /**
     * Does not store the info; with Wi-Fi on it pairs by serial number with both flags false,
     * whichever network is current.
     */
    public void searchKaraoke(BanConnectInfoData connInfo) {
        TjLog.d("searchKaraoke");
        _pairing.set(false);
        if (connInfo.get_mode().equals("AP")) {
            if (_wifiManager.isOnlyWifiEnabled()) {
                pairingKaraoke(connInfo.get_serialno(), false, false);
            } else {
                TjLog.d("setWifiEnabled");
                Toast.makeText(this, "Wifi is Enabling", Toast.LENGTH_LONG).show();
                _wifiManager.setWifiEnabled(true);
            }
        }
    }

    /**
     * Each binder wrapper below skips the call while unbound and catches any exception, printing
     * its stack trace, so failures never reach the caller.
     */
    public void connectKaraoke() {
        try {
            if (_wifiP2pServiceBinder != null)
                _wifiP2pServiceBinder.connectWifiP2p();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * connectMode passes the stored SSID as this argument for "WD" mode.
     */
    public void connectKaraoke(String serialno) {
        try {
            if (_wifiP2pServiceBinder != null)
                _wifiP2pServiceBinder.connectWifiP2p(serialno);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pairingKaraoke() {

        try {
            if (_wifiP2pServiceBinder != null)
                _wifiP2pServiceBinder.pairingKaraoke();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pairingKaraoke(String serialno) {

        try {
            if (_wifiP2pServiceBinder != null)
                _wifiP2pServiceBinder.pairingKaraoke(serialno);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two flags are passed through unchanged; autoConnectMode sends true and true, while
     * searchKaraoke and the receiver's empty-SSID case send false and false.
     */
    public void pairingKaraoke(String serialno, boolean proccheck, boolean autoconnect) {

        try {
            if (_wifiP2pServiceBinder != null)
                _wifiP2pServiceBinder.pairingKaraoke(serialno, proccheck, autoconnect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pairingKaraoke(DeviceConInfoNew dcin) {

        try {
            if (_wifiP2pServiceBinder != null)
                _wifiP2pServiceBinder.pairingKaraoke(dcin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * At net status 5 or more it sends code 3900 on network type 0 through requestToKaraoke, so
     * the busy check and dialog rules apply. Below 5 it closes pairing with last_flg, but only
     * while connection info is stored.
     */
    public void disconnectKaraoke(boolean last_flg) {
        if (getNetStatus() >= 5) {
            TjLog.d("requestToKaraoke()");
            requestToKaraoke(0, 3900);
        } else {
            TjLog.d("disconnectKaraoke");
            if (GlobalVar.getInstance().get_banConnInfo() != null) {
                TjLog.d("closeWifiPairing");
                closeWifiPairing(last_flg);
            }
        }
    }

    /**
     * Same as the flagged version but calls the service's closeWifiPairing without a flag.
     */
    public void disconnectKaraoke() {
        if (getNetStatus() >= 5) {
            requestToKaraoke(0, 3900);
        } else {
            if (GlobalVar.getInstance().get_banConnInfo() != null) {
                closeWifiPairing();
            }
        }
    }

    /**
     * Closes pairing whenever info is stored, without the status check that disconnectKaraoke
     * makes.
     */
    public void closeMode(boolean last_flg) {
        if (GlobalVar.getInstance().get_banConnInfo() != null) {
            TjLog.d("closeWifiPairing");
            closeWifiPairing(last_flg);
        }
    }

    public void closeWifiP2p() {
        try {
            if (_wifiP2pServiceBinder != null) _wifiP2pServiceBinder.closeWifiP2p();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeWifiP2p(boolean last_flg) {
        try {
            if (_wifiP2pServiceBinder != null) _wifiP2pServiceBinder.closeWifiP2p(last_flg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeWifiPairing() {
        try {
            if (_wifiP2pServiceBinder != null) _wifiP2pServiceBinder.closeWifiPairing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeWifiPairing(boolean last_flg) {
        try {
            if (_wifiP2pServiceBinder != null) _wifiP2pServiceBinder.closeWifiPairing(last_flg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reconCtrSocket() {
        try {
            if (_wifiP2pServiceBinder != null) _wifiP2pServiceBinder.reconCtrlSocket();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelFileThread() {
        try {
            if (_wifiP2pServiceBinder != null) _wifiP2pServiceBinder.cancelFileThread();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 while unbound, so status checks such as disconnectKaraoke's treat an unbound
     * service as the lowest status.
     */
    public int getNetStatus() {
        if (_wifiP2pServiceBinder != null)
            return _wifiP2pServiceBinder.getNetStatus();
        else
            return 0;
    }

    /**
     * At status 7 with stored info it saves that info to SQLite when the shared info's manage flag
     * is 0 and deletes the saved record otherwise. This happens even when unbound; only then is
     * the status forwarded to the service.
     */
    public void setNetStatus(int status) {

        if (status == 7) {
            if (GlobalVar.getInstance().get_banConnInfo() != null) {
                TjLog.d("connection 정보 저장");
                if (GlobalVar.getInstance().get_banjugiInfo().get_manageFlag() == 0) {
                    SQLiteHandler.getInstance(this).insertBanConnectInfo(GlobalVar.getInstance().get_banConnInfo());
                } else
                    SQLiteHandler.getInstance(this).deleteBanConnectInfo();
            }
        }


        if (_wifiP2pServiceBinder != null)
            _wifiP2pServiceBinder.setNetStatus(status);
    }

    public void callToService(int code, Object obj) {
        try {
            if (_wifiP2pServiceBinder != null)
                _wifiP2pServiceBinder.callToService(code, obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared request pattern: at net status 3 or more it drops a busy request or forwards it with
     * null user data; below 3 it shows the reconnect dialog. For example, at status 2 the dialog
     * opens, and a second call while it is open returns at once because alertFlag is false.
     */
    public void requestToKaraoke(int netWorkType, int code) {
        if (_wifiP2pServiceBinder.getNetStatus() >= 3) {
            if (checkBusy(netWorkType, code))
                return;

            _wifiP2pServiceBinder.requestToKaraoke(netWorkType, code, null);
        } else {
            showDialog();
        }

    }

    public void requestToKaraoke(int netWorkType, int code, byte file_type) {
        if (_wifiP2pServiceBinder.getNetStatus() >= 3) {
            if (checkBusy(netWorkType, code))
                return;

            _wifiP2pServiceBinder.requestToKaraoke(netWorkType, code, file_type, null);
        } else {
            showDialog();
        }

    }

    public void requestToKaraoke(int netWorkType, int code, int data) {
        if (_wifiP2pServiceBinder.getNetStatus() >= 3) {
            if (checkBusy(netWorkType, code))
                return;

            _wifiP2pServiceBinder.requestToKaraoke(netWorkType, code, data, null);
        } else {
            showDialog();
        }

    }

    public void requestToKaraoke(int netWorkType, int code, byte file_type, int data) {
        if (_wifiP2pServiceBinder.getNetStatus() >= 3) {
            if (checkBusy(netWorkType, code))
                return;

            _wifiP2pServiceBinder.requestToKaraoke(netWorkType, code, file_type, data, null);
        } else {
            showDialog();
        }

    }

    public void requestToKaraoke(int netWorkType, int code, IRequestPacket data) {
        if (_wifiP2pServiceBinder.getNetStatus() >= 3) {
            if (checkBusy(netWorkType, code))
                return;

            TjLog.d(TAG, "don't send reason comstatus is row value");

            _wifiP2pServiceBinder.requestToKaraoke(netWorkType, code, data, null);
        } else {
            showDialog();
        }
    }


    /**
     * Returns false only when the service is busy; it returns true both when the request is sent
     * and when the dialog is shown instead, so true does not mean the request went out.
     */
    public boolean requestToKaraokeReturn(int netWorkType, int code, IRequestPacket data, SocketUserData userData) {
        if (_wifiP2pServiceBinder.getNetStatus() >= 3) {
            if (checkBusy(netWorkType, code))
                return false;

            _wifiP2pServiceBinder.requestToKaraoke(netWorkType, code, data, userData);
        } else {
            showDialog();
            return true;
        }
        return true;
    }

    /**
     * File transfers check busy state under network type 1 with the caller's code.
     */
    public void requestRecordFileToKaraoke(int code, RecordList list) {
        if (_wifiP2pServiceBinder.getNetStatus() >= 3) {
            if (checkBusy(1, code))
                return;

            _wifiP2pServiceBinder.reqRecFilesToKaraoke(list, null);
        } else {
            showDialog();
        }
    }

    public void requestCaptureFileToKaraoke(int code, CaptureList list) {
        if (_wifiP2pServiceBinder.getNetStatus() >= 3) {
            if (checkBusy(1, code))
                return;

            _wifiP2pServiceBinder.reqCaptureFilesToKaraoke(list, null);
        } else {
            showDialog();
        }
    }

    /**
     * This overload forwards user data without a payload to the service's three-argument
     * requestToKaraoke.
     */
    public void requestToKaraoke(int netWorkType, int code, SocketUserData userData) {
        if (_wifiP2pServiceBinder.getNetStatus() >= 3) {
            if (checkBusy(netWorkType, code))
                return;

            _wifiP2pServiceBinder.requestToKaraoke(netWorkType, code, userData);
        } else {
            showDialog();
        }
    }

    public void requestToKaraoke(int netWorkType, int code, int data, SocketUserData userData) {
        if (_wifiP2pServiceBinder.getNetStatus() >= 3) {
            if (checkBusy(netWorkType, code))
                return;

            _wifiP2pServiceBinder.requestToKaraoke(netWorkType, code, data, userData);
        } else {
            showDialog();
        }
    }

    public void requestToKaraoke(int netWorkType, int code, byte file_type, int data, SocketUserData userData) {
        if (_wifiP2pServiceBinder.getNetStatus() >= 3) {
            if (checkBusy(netWorkType, code))
                return;

            _wifiP2pServiceBinder.requestToKaraoke(netWorkType, code, file_type, data, userData);
        } else {
            showDialog();
        }

    }

    public void requestToKaraoke(int netWorkType, int code, byte file_type, byte add_file_type, int data,
                                 SocketUserData userData) {
        if (_wifiP2pServiceBinder.getNetStatus() >= 3) {
            if (checkBusy(netWorkType, code))
                return;

            _wifiP2pServiceBinder.requestToKaraoke(netWorkType, code, file_type, add_file_type, data, userData);
        } else {
            showDialog();
        }
    }


    public void requestToKaraoke(int netWorkType, int code, IRequestPacket data, SocketUserData userData) {
        if (_wifiP2pServiceBinder.getNetStatus() >= 3) {
            if (checkBusy(netWorkType, code))
                return;

            _wifiP2pServiceBinder.requestToKaraoke(netWorkType, code, data, userData);
        } else {
            showDialog();
        }
    }

    public void requestRecordFileToKaraoke(int code, RecordList list, SocketUserData userData) {
        if (_wifiP2pServiceBinder.getNetStatus() >= 3) {
            if (checkBusy(1, code))
                return;

            _wifiP2pServiceBinder.reqRecFilesToKaraoke(list, userData);
        } else {
            showDialog();
        }
    }

    public void requestCaptureFileToKaraoke(int code, CaptureList list, SocketUserData userData) {
        if (_wifiP2pServiceBinder.getNetStatus() >= 3) {
            if (checkBusy(1, code))
                return;

            _wifiP2pServiceBinder.reqCaptureFilesToKaraoke(list, userData);
        } else {
            showDialog();
        }
    }

    /**
     * The code is used both for the busy check and as the service's first argument.
     */
    public void requestUploadFileToKaraoke(int code, List<UploadFileInfo> list, SocketUserData userData) {
        if (_wifiP2pServiceBinder.getNetStatus() >= 3) {
            if (checkBusy(1, code))
                return;

            _wifiP2pServiceBinder.reqUploadFilesToKaraoke(code, list, userData);
        } else {
            showDialog();
        }
    }

    public void requestUploadFileToKaraoke(int netWorkType, int code, List<UploadFileInfo> list, SocketUserData userData) {
        if (_wifiP2pServiceBinder.getNetStatus() >= 3) {
            if (checkBusy(1, netWorkType))
                return;

            _wifiP2pServiceBinder.reqUploadFilesToKaraoke(netWorkType, code, list, userData);
        } else {
            showDialog();
        }
    }

    /**
     * Uses the same status and busy gate, on network type 1, before sending to the server through
     * the service.
     */
    public void requestToBanjugiServer(int code, IRequestPacket data, SocketUserData userData) {
        if (_wifiP2pServiceBinder.getNetStatus() >= 3) {
            if (checkBusy(1, code))
                return;

            _wifiP2pServiceBinder.reqToBanjugiServer(code, data, userData);
        } else {
            showDialog();
        }
    }


    public void alarmToKaraoke(IRequestPacket data) {

    }

    /**
     * Sends the first tick at once and then every 10000 ms; each tick reports code 6 with null to
     * the subclass and starts a Wi-Fi scan. It replaces any AP-check timer, and stopScan ends the
     * loop.
     */
    public void startScan() {
        TjLog.d("startScan");
        _scanTime = 0;
        if (_timerHandler != null) {
            _timerHandler.removeMessages(1);
        }

        _timerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                receiverFromService(6, null);
                _wifiManager.startScan();
                // Reschedules through the field, so the loop keeps running until stopScan or
                // another timer start removes message 1.
                _timerHandler.sendEmptyMessageDelayed(1, 10000);
            }
        };

        _timerHandler.sendEmptyMessage(1);
    }

    public void stopScan() {
        TjLog.d("stopScan");
        if (_timerHandler != null) {
            TjLog.d("stopScan ok");
            _timerHandler.removeMessages(1);
            _timerHandler = null;
        }
    }

    /**
     * Reacts only while connection info is stored: connectivity changes may trigger pairing or a
     * network join, and a Wi-Fi disconnect is reported to the subclass and service.
     */
    private BroadcastReceiver _wifiStateReciever = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String iAction = intent.getAction();
            TjLog.d("Wifi reciever Action :" + iAction);
//단말에서 bancconnect 정보를 가지고 있지 않으면 서버에서 변경된거확인이 불필요함
            if (GlobalVar.getInstance().get_banConnInfo() == null) return;

            // This NetworkInfo for TYPE_WIFI is used only as a null check on Android 10 and later,
            // and also for isConnected on older versions.
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo myNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);


            if (iAction.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                TjLog.d("==================== ConnectivityManager.CONNECTIVITY_ACTION getConnectInfo() gogo");
                WifiInfo wInfo = _wifiManager.getConnectInfo();

                TjLog.d("==================== wifiInfo : "+ wInfo.toString());
                TjLog.d("==================== wifiInfo : "+ wInfo.getSupplicantState().toString());

                // On API levels above P (Android 10 and later), a COMPLETED supplicant state and a
                // non-null NetworkInfo are enough; isConnected is not required, unlike the older
                // branch.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {

                    TjLog.d("==================== Android Q!!!!: "+ myNetworkInfo.isConnected());
                    TjLog.d("==================== wifiInfo.getSupplicantState() : "+ wInfo.getSupplicantState().toString());
                    if ((wInfo != null) && (wInfo.getSupplicantState() == SupplicantState.COMPLETED) &&
                            (myNetworkInfo != null) && (wInfo.getSupplicantState() == SupplicantState.COMPLETED)) {

                        // Pairing was already sent, so repeated connectivity broadcasts are
                        // ignored until a connect, auto-connect or search call resets the flag.
                        if (_pairing.get())
                            return;

                        TjLog.d("==================== wifiInfo.getSSID() :"+ wInfo.getSSID());
                        TjLog.d("==================== wifiInfo.getSSID() :"+ wInfo.getSSID().replace("\"", ""));

                        // WifiInfo.getSSID wraps UTF-8 names in double quotes, so removing them
                        // gives the plain name that the subclass compares.
                        receiverFromService(6, wInfo.getSSID().replace("\"", ""));

                        // An empty stored SSID pairs on whatever network is current; a matching
                        // SSID pairs by serial number; any other network triggers a join to the
                        // stored one, whose completion brings the code back here. A failed join
                        // clears the info.
                        if (GlobalVar.getInstance().get_banConnInfo().get_ssid().equals("")) {
                            _pairing.set(true);
                            TjLog.d("wifi paring in network_changed_action");
                            pairingKaraoke(GlobalVar.getInstance().get_banConnInfo().get_serialno(), false, false);
                        } else if (_wifiManager.isMyWifi(GlobalVar.getInstance().get_banConnInfo().get_ssid())) {

                            _pairing.set(true);
                            TjLog.d("wifi paring in network_changed_action");
                            pairingKaraoke(GlobalVar.getInstance().get_banConnInfo().get_serialno());
                        } else {
                            if(!_wifiManager.setWifiEnabled(GlobalVar.getInstance().get_banConnInfo().get_ssid(), "", GlobalVar.getInstance().get_banConnInfo().get_ssidpwd())){
                                Toast.makeText(AbsWifiP2pActivity.this, "Not found AP, Try again", Toast.LENGTH_LONG).show();
                                GlobalVar.getInstance().set_banConnInfo(null);
                            }
                        }
                    }

                } else {

                // Before Android 10, the Wi-Fi NetworkInfo must also report connected.
                if ((wInfo != null) && (wInfo.getSupplicantState() == SupplicantState.COMPLETED) &&
                        (myNetworkInfo != null) && (myNetworkInfo.isConnected())) {
                    if (_pairing.get()) {
                        return;
                    }

                    receiverFromService(6, wInfo.getSSID().replace("\"", ""));

                        if (GlobalVar.getInstance().get_banConnInfo().get_ssid().equals("")) {
                            _pairing.set(true);
                            TjLog.d("wifi paring in network_changed_action");
                            pairingKaraoke(GlobalVar.getInstance().get_banConnInfo().get_serialno(), false, false);
                        } else if (_wifiManager.isMyWifi(GlobalVar.getInstance().get_banConnInfo().get_ssid())) {

                            _pairing.set(true);
                            TjLog.d("wifi paring in network_changed_action");
                            pairingKaraoke(GlobalVar.getInstance().get_banConnInfo().get_serialno());
                        } else {
                            if(!_wifiManager.setWifiEnabled(GlobalVar.getInstance().get_banConnInfo().get_ssid(), "", GlobalVar.getInstance().get_banConnInfo().get_ssidpwd())){
                                Toast.makeText(AbsWifiP2pActivity.this, "Not found AP, Try again", Toast.LENGTH_LONG).show();
                                GlobalVar.getInstance().set_banConnInfo(null);
                            }
                        }
                }
            }

            }
            else if (iAction.equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {

            } else if (iAction.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {

            } else if (iAction.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {

            } else if (iAction.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // The extra defaults to 0 when absent; the state is only logged.
                TjLog.d(TAG, "wifi state:" + intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0));
            }
            else if (iAction.equals("android.net.wifi.STATE_CHANGE")) {

                // "networkInfo" is the key of WifiManager.EXTRA_NETWORK_INFO carried by
                // NETWORK_STATE_CHANGED_ACTION, the "android.net.wifi.STATE_CHANGE" broadcast.
                NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");

                if (networkInfo != null) {

                    TjLog.d("networkinfo getDetailedState:" + networkInfo.getDetailedState());
                    // On Wi-Fi disconnect the subclass gets code 6 with an empty SSID; if the
                    // service was at status 7, it is also sent code 0 with no data.
                    if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                        receiverFromService(6, "");
                        if (getNetStatus() == 7) {
                            TjLog.d("AbsWifiP2pActivity", "CALLBACK_MSG_WIFIP2P_STATUS_OFF");
                            callToService(0, null);
                        }

                    }
                }
            }
        }
    };
}
