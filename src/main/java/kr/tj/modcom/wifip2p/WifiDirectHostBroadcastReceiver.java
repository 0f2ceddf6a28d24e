package kr.tj.modcom.wifip2p;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;

import kr.tj.modcom.util.TjLog;

//******************************
//* DEVICE의 WIFI DIRECT SYSTEM에서 브로드 캐스트 되는 메시지를  처리하고자 만들어 놓은 Receiver*
//******************************
public class WifiDirectHostBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "WifiDirectHostBroadcastReceiver" ;
    private WifiDirectMgrThread _wifiMgr = null;
    /**
     * Every broadcast becomes a status change on the given manager thread. The thread's polling
     * loop acts on it at its next tick.
     */
    public WifiDirectHostBroadcastReceiver(WifiDirectMgrThread _wifiMgr) {
        super();
        this._wifiMgr  = _wifiMgr;

    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        TjLog.d(TAG, action);

        if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
            // Check to see if Wi-Fi is enabled

            int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
            // P2P enabled starts peer discovery from any status, including while Wi-Fi is being
            // switched back on.
            if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                // Wifi Direct is enabled
                TjLog.d("# WIFI_P2P_STATE_ENABLED");
                _wifiMgr.setStatus(4); //peer discovery 요청

            } else {
                // Wi-Fi Direct is not enabled
                TjLog.d("# WIFI_P2P_STATE_DISABLED");
                // Status 1 means work has just started, so a disabled P2P here leads to switching
                // Wi-Fi on instead of ending.
                if (_wifiMgr.getStatus() == 1 /*wifi 작업을 시작한 상태*/) {
                    _wifiMgr.setStatus(102); //WIFI 켜기

                } else if (_wifiMgr.getStatus() == 101
                        || _wifiMgr.getStatus() == 102) {
                    //이미 WIFI를 끄거나 켜는 중
                } else {
                    // During 101 or 102 the change is expected and ignored. In any other status it
                    // ends the session through status 2.
                    _wifiMgr.setStatus(2); //channel 해제
                }
            }
        } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
            // Call WifiP2pManager.requestPeers() to get a list of current peers

            if (_wifiMgr.getStatus() == 14) {
                //DISCOVER_PEER를 요청한 상태였다면...
                _wifiMgr.setStatus(21);

            } else if (_wifiMgr.getStatus() == 31
                    || _wifiMgr.getStatus() == 34
                    || _wifiMgr.getStatus() == 52) {

            } else {

            }
        } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) { // Respond to new connection or disconnections

            NetworkInfo networkInfo = (NetworkInfo) intent
                    .getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);

            // Connected leads to a connection-info request through status 41.
            if (networkInfo.isConnected()) {
                // We are connected with the other device, request connection  info to find group owner IP
                TjLog.d("Connected to p2p network. Requesting Connection Info");
                _wifiMgr.setStatus(41);
            } else {
                TjLog.d("Disconnected from p2p network.");
                // Only a drop after status 41 has set the connected flag is reported as a lost
                // connection (49). A disconnect broadcast before that is ignored.
                if (_wifiMgr.is_bfConnState()==true) //연결 된 상태였음.
                    _wifiMgr.setStatus(49);
            }
        } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {

            TjLog.d("# received WIFI_P2P_THIS_DEVICE_CHANGED_ACTION");
            WifiP2pDevice device =intent.getParcelableExtra(
                    WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);

            TjLog.d("Name = " + device.deviceName);
            TjLog.d("Address = " + device.deviceAddress);
            TjLog.d("Primary type = " + device.primaryDeviceType);
            TjLog.d("Device status -" + device.status);
            // Kept so that a client connection (status 52) can hand this device to the service
            // listener.
            _wifiMgr.set_myDevice(device);
        }
    }
}
