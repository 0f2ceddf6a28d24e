/*
 * Runs Wi-Fi Direct peer discovery and connection as an integer state machine polled once a second
 * on its own thread. The constructor creates the channel, registers a
 * WifiDirectHostBroadcastReceiver and sets status 1; run() then calls manageWifiWork on each tick.
 * The receiver and the WifiP2pManager listener callbacks advance the machine only by writing
 * _status (and _delayTime), which the next tick acts on. Results go out as numeric codes through
 * IWifiToServiceListener.onCallback. A caller constructs, calls start(), may answer a multi-peer
 * callback with selectDevice, and stops everything with endConnection.
 */
package kr.tj.modcom.wifip2p;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import java.util.ArrayList;
import java.util.List;

import kr.tj.modcom.util.TjLog;

/**
 * Runs as its own thread; _status and _delayTime are shared with callbacks that arrive on the main
 * looper.
 */
public class WifiDirectMgrThread extends Thread  {
    /**
     * Current step code; written by manageWifiWork, the broadcast receiver, selectDevice and the
     * listener classes below.
     */
    private  int _status;
    /**
     * Snapshot from the last onPeersAvailable; getWifiP2pDeviceByName then filters it in place, so
     * later reads see only matching peers.
     */
    private List<WifiP2pDevice> _peers;
    private Context _context;
    private static final String TAG = "WifiMgrThread";

    private WifiP2pManager _wifiMgr;

    //progress 관련
    private final static long PROGRESS_TIMER_INTERVAL = 1000;
    /**
     * Replaced when status 0 re-initializes the channel after Wi-Fi is toggled.
     */
    private WifiP2pManager.Channel _channel;
    private  BroadcastReceiver _wifiDirectReceiver;
    private IntentFilter _wifiDirectReceiverIntentFilter;


    //이것은 timeout 처리 time을 위한 것임.
    private long _delayTime = 0L;

    //operation stop 처리.
    private boolean _killSign = false;


    /**
     * Names a peer must match; when empty, only the primary device type filters peers.
     */
    private ArrayList<String> _wantConnectionList = null;
    /**
     * COMPARE_WAY_CONTAIN matches by substring; any other value matches by equals.
     */
    private int _compareWay;

    /**
     * One instance of each listener is created once and reused for every request of its kind.
     */
    private WifiMgrChanelListener _channleListener;
    private WifiMgrDiscoverActionListener _wifiMgrDiscoverActionListener;
    private WifiMgrRequestPeerListener _requestPeersListener;
    private WifiMgrConnectionInfoListener _connetionInfoListener;


    private WifiMgrPeerConnectActionListener _peerConnectActionListener;


    //매칭하고자 하는 device Primary Type
    public final String DEVICE_TYPE = "8-0050F204-5";

    //application에서 best하다고 판정된 device를 저장함.
    private WifiP2pDevice _selectedWifiDevice = null;


    //내 wifi device 정보
    private WifiP2pDevice _myDevice = null;
    //연결 정보
    private WifiP2pInfo _connInfo = null;

    /**
     * Receives the numeric result codes; null-checked before every call, so results are simply
     * dropped when unset.
     */
    private IWifiToServiceListener _serviceListener = null;

    /**
     * Set true at status 41 and cleared at 49; the receiver maps a disconnect to 49 only while
     * this is true.
     */
    private boolean _bfConnState = false; //현재 connection이 연결된 상태이면 true;

    /**
     * compareWay
     */
    public static final int COMPARE_WAY_CONTAIN = 0;
    /**
     * Default for the single-argument constructor; any value other than COMPARE_WAY_CONTAIN
     * behaves as this one.
     */
    public static final int COMPARE_WAY_EQUAL = 1;
    public static final int COMPARE_ITEM_FIRST = 0;
    public static final int COMPARE_ITEM_NAME = 1;

    /**
     * @param context
     */
    public WifiDirectMgrThread(Context context) {
        // An empty name list makes peer filtering rely on primary device type alone.
        this(context,  new ArrayList(), COMPARE_WAY_EQUAL);
    }

    /**
     * 연결 하고자 하는 Group을 지정
     * @param wantConnectionList
     * @param compareWay
     */
    public WifiDirectMgrThread(Context context, ArrayList<String> wantConnectionList, int compareWay){
        this._context = context;
        this._status = 0;
        _peers = new ArrayList();
        this._wantConnectionList = wantConnectionList;
        this._compareWay = compareWay;

        // WifiP2pManager._wifiMgr 객체가 지닐 IntentFilter 값 설정.
        _wifiDirectReceiverIntentFilter = new IntentFilter();
        // Indicates a change in the Wi-Fi P2P status.
        _wifiDirectReceiverIntentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        // Indicates a change in the list of available peers.
        _wifiDirectReceiverIntentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        // Indicates the state of Wi-Fi P2P connectivity has changed.
        _wifiDirectReceiverIntentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        // Indicates this device's details have changed.
        _wifiDirectReceiverIntentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);

        _channleListener = new WifiMgrChanelListener();
        _wifiMgrDiscoverActionListener = new WifiMgrDiscoverActionListener();
        _requestPeersListener = new WifiMgrRequestPeerListener();
        _connetionInfoListener = new WifiMgrConnectionInfoListener();
        _peerConnectActionListener = new WifiMgrPeerConnectActionListener();
        // WifiP2pManager 생성
        _wifiMgr =
                (WifiP2pManager) _context.getSystemService(Context.WIFI_P2P_SERVICE);
        // Channel callbacks are delivered on the main looper, so listeners run on another thread
        // than manageWifiWork.
        _channel = _wifiMgr.initialize(_context,
                _context.getMainLooper(), _channleListener);

        // Registered here and unregistered only in endConnection.
        registerWifiBoradcastReceiver();

        // Set last; at status 1 a P2P-disabled broadcast makes the receiver request 102 (turn
        // Wi-Fi on), while an enabled one sets 4 to start discovery.
        this._status = 1;
    }
    /**
     * 스레드 구동
     */
    public void run(){
        // Each timeout is checked once per tick, so a 30000 ms limit fires on the first tick after
        // 30 s have passed, up to a second late.
        while (!Thread.interrupted()) {
            manageWifiWork();
            try {
                sleep(PROGRESS_TIMER_INTERVAL);
            } catch (InterruptedException e) {
                e.printStackTrace();
                TjLog.d("WifiDirectMgrThread interruptedException");
                // endConnection interrupts the thread; an interrupt during sleep ends the loop
                // here.
                break;
            }

            // Checked after the sleep, so setKillSign(true) stops the loop within about one
            // interval.
            if (_killSign == true) {
                break;
            }
        }
    }

    //**********Listener
    public void setServiceListener(IWifiToServiceListener serviceListener) {
        this._serviceListener = serviceListener;
    }
    //Receiver를 등록.
    private void registerWifiBoradcastReceiver(){
        // The receiver keeps this thread so it can read and set the status.
        _wifiDirectReceiver = new WifiDirectHostBroadcastReceiver(this);
        _context.registerReceiver(_wifiDirectReceiver, _wifiDirectReceiverIntentFilter);
    }
    //**********WiFi Direct Related Functions
    //Receiver, Listener를 매니지먼트하는 기능들
    private void manageWifiWork(){

        // Each case performs one step and sets the next code; waiting cases compare the clock with
        // _delayTime. Codes such as 23 and 900 have no case and only log through default until
        // something else sets a status.
        switch (_status) {
            case 0: //채널을 다시 만든다.
                // Reached after Wi-Fi was turned back on (103); a fresh channel is made, then
                // discovery restarts at 4.
                _channel = _wifiMgr.initialize(_context,
                        _context.getMainLooper(), _channleListener);
                _status = 4;
                break;

            case 1: //wifi 작업 시작
                TjLog.d(TAG, "Making chanel");
                // If Wi-Fi is already on, status stays 1 until the receiver's P2P-enabled
                // broadcast sets 4.
                if (isWifiOn() == false) {
                    _status = 102;
                }
                break;

            case 2: //channel이 끊긴 경우
                // Channel lost: tear down, report code 0, then park at 900.
                disconnect();
                if (_serviceListener != null) {

                    this._serviceListener.onCallback(0,
                            null); // channel이 remove되어 종료 되었음을 알림.
                }
                _status = 900;
                break;

            case 4:
                //peer discovery 요청.
                // Status 11 waits for the discovery callback: success sets 14 with a fresh time
                // stamp, failure sets 12.
                setStatus(11);
                // Status is set before the call, so a fast onSuccess/onFailure setting 14 or 12 is
                // not overwritten afterwards.
                _wifiMgr.discoverPeers(_channel, _wifiMgrDiscoverActionListener);
                break;

            case 12: //discover peer가 실패
                if (_serviceListener != null) {
                    this._serviceListener.onCallback(4, null);
                }
                _status = 900;
                break;

            case 14:
                //DISCOVER PEER 성공, peer 변경을 기다린다.
                if ((System.currentTimeMillis() - _delayTime) > 30000){ //30초 안에 status가 변경되지 않으면, 실패.
                    // No peers-changed broadcast within 30 s of discovery success; status 12
                    // reports code 4 on the next tick.
                    cancelConnectionRequest();
                    _status = 12;
                }
                break;

            case 21:
                //peer를 request하자. 정해진 new list에 맞는 best를 찾도록...
                _wifiMgr.requestPeers(_channel, _requestPeersListener);
                // Status 23 has no case; ticks only log until onPeersAvailable sets 24 or 29.
                _status = 23;
                break;
            case 29:
                //peer를 찾지 못한 상태
                if (this._serviceListener !=null) {
                    this._serviceListener.onCallback(4, null);
                }
                // Empty peer list: report code 4, drop peers, cancel any pending connect, then
                // park.
                _peers.clear();
                cancelConnectionRequest();
                _status = 900;
                break;
            case 24:
                // 25 is set before filtering so that, with two or more matches, the machine waits
                // for selectDevice. _delayTime is not refreshed here; on the discovery path it was
                // last set by the receiver's setStatus(21).
                _status = 25;
                _selectedWifiDevice = null;
                // Example: three peers where one matches name and type gives size 1, so
                // peers.get(0) is that match because the filter removed the rest.
                int size = getWifiP2pDeviceByName();
                if (size <= 0) {  //wifi Direct endpoint를 찾지 못했다면...
                    _status = 26;
                } else if (size == 1){//원하는 Group과 매칭시 하나
                    _selectedWifiDevice = _peers.get(0); //하나 저장.
                    _status = 26;
                } else { //원하는 group과의 매칭시 둘이상, 사용자가 선택토록...
                    // Code 100 hands over the filtered list; the caller answers through
                    // selectDevice within the 10 s window.
                    if (this._serviceListener !=null)
                        this._serviceListener.onCallback(100, this._peers);
                }
                break;
            case 25:
                //사용자의 선택을 기다린다.
                if ((System.currentTimeMillis() - _delayTime) > 10000){ //10초 안에 status가 변경되지 않으면, 실패.
                    disconnect();
                    _status = 900;
                    if (_serviceListener !=null) {
                        this._serviceListener.onCallback(7, null);
                    }
                }
                break;
            case 26: {
                //디바이스를 결정. 연결 준비.
                if (_selectedWifiDevice == null) {
                    //endpoint를 찾지 못한 상태
                    _status = 29;
                } else {
                    if (this._serviceListener !=null)
                        this._serviceListener.onCallback(6, null);

                    // Push-button setup with the chosen peer's address; status 32 is set before
                    // connect so the listener's 33 or 34 wins.
                    WifiP2pConfig config = new WifiP2pConfig();
                    config.deviceAddress = _selectedWifiDevice.deviceAddress;
                    config.wps.setup = WpsInfo.PBC;

                    setStatus(32);
                    _wifiMgr.connect(_channel, config, _peerConnectActionListener);
                    setCurrentTime();
                }
                break;
            }
            case 27: {
                //선택된 디바이스가 없음
                if (this._serviceListener != null) {
                    // selectDevice(null) ends here with code 8.
                    this._serviceListener.onCallback(8, null);
                }
                _status = 900;
                break;
            }
            case 49:
                //연결은 성공했지만, 접속이 끊긴경우
                _bfConnState = false;
                _status = 900;
                if (this._serviceListener != null) {
                    this._serviceListener.onCallback(2, null);
                }
                break;
            case 32: {
                //peer와 접속 중..
                break;
            }

            case 33: {
                //peer와 접속 실패.
                disconnect();
                if (this._serviceListener != null) {
                    this._serviceListener.onCallback(19, null);
                }
                _status = 900;
                break;
            }
            case 999: {
                if (System.currentTimeMillis() - _delayTime > 10000) {
                    _status = 900;
                    if (this._serviceListener != null) {
                        this._serviceListener.onCallback(11, null);
                    }
                }
                break;
            }
            case 34: {
                //peer와 접속 성공 상태이다.
                break;
            }

            // Marks the connection as up, so that a later disconnect broadcast maps to 49, and
            // leaves 1000 as the wait state until the connection-info listener sets 51, 52 or 53.
            case 41: {
                //connection info를 요청하자
                _bfConnState = true;
                //connection info 결과는 listener가 상태를 바꾸므로 대기 상태로 둔다.
                _status = 1000;
                _wifiMgr.requestConnectionInfo(_channel, _connetionInfoListener);
                break;
            }
            case 51:
                // Group owner: nothing to report, so it just waits at 1000.
                _status = 1000;
                break;

            case 53: {
                TjLog.d(TAG, "# STATUS_CONNECTED_TO_UNKNOWN : Unknown peer. Discover peers again...");
                // Connected but no group formed: tear down and restart discovery.
                disconnect();
                _status = 4;
                break;
            }
            case 52:
                if (this._serviceListener !=null) {
                    // Code 3 carries this device, as last stored from the receiver's this-device
                    // broadcast (null if none came yet), and the connection info.
                    this._serviceListener.onCallback(3, new WifiDirectInfo(this._myDevice, this._connInfo));
                }
                _status = 1000;
                break;

            case 102:
                // Repeats every tick until Wi-Fi reports ENABLED, then 103 stamps the time and
                // waits 10 s before re-creating the channel.
                turnOnWifi(); //강제 와이파이 켜기
                if(isWifiOn() == true)
                    setStatus(103);
                break;

            case 101:
                // After switching Wi-Fi off, status 102 switches it back on; the receiver ignores
                // P2P-disabled broadcasts during 101 and 102.
                turnOffWifi(); //강제로 WIFI 끄기
                _status = 102;
                break;
            case 103:
                if (System.currentTimeMillis() - _delayTime > 10000) {
                    _status = 0; //다시 채널을 만들자
                }
                break;

            case 1000:
                break;

            default:
                TjLog.d(TAG, "WifiDirecMgrThread Else Status : " + _status) ;
                break;

        }
    }
    //*******************************WIFI 관련 기능
    //WIFI를 키는 기능
    private void turnOnWifi() {
        // WIFI ON
        WifiManager wifi = (WifiManager) _context.getSystemService(
                Context.WIFI_SERVICE);
        // Enables only when not already enabling, enabled or disabling; during DISABLING it skips,
        // and status 102 retries on the next tick.
        if (wifi.getWifiState() != WifiManager.WIFI_STATE_ENABLING
                && wifi.getWifiState() != WifiManager.WIFI_STATE_ENABLED
                && wifi.getWifiState() != WifiManager.WIFI_STATE_DISABLING) {
            wifi.setWifiEnabled(true);

            TjLog.d(TAG, "# Turn on WiFi.");
        }
    }
    //WIFI 기능을 끄는 기능
    private void turnOffWifi() {
        // WIFI Off
        WifiManager wifi = (WifiManager) _context.getSystemService(
                Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);

        TjLog.d(TAG, "# Turn off WiFi.");
    }

    private boolean isWifiOn() { //wifi가 켜져있는 상태인가?
        // WIFI On-Off Status Check
        WifiManager wifi = (WifiManager) _context.getSystemService(
                Context.WIFI_SERVICE);

        // Only ENABLED counts; ENABLING still returns false, so status 102 keeps waiting.
        if (wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            return true;
        }

        return false;
    }
    //*******************************Peer list matching 함수, 사용자가 희망한 Group을 fail-safe하게 매칭하기 위한 함수.
    private boolean checkWifiP2pDeviceByName(String groupName) {
        boolean isContainSuccess = false; //Peer list NAme과 매칭하고 자 하는 그룹명이 포함되었는가?
        // Example with list ["AB"]: peer name "AB-7" matches under COMPARE_WAY_CONTAIN but not
        // under equality.
        if (this._compareWay == COMPARE_WAY_CONTAIN) {
            for (String matchingName : _wantConnectionList) {
                if (groupName.contains(matchingName)) {
                    isContainSuccess = true;
                    break;
                }
            }
            if (isContainSuccess == true)  {
                return true;
            }
        } else {
            for (String matchingName : _wantConnectionList) {
                if (groupName.equals(matchingName)) {
                    isContainSuccess = true;
                    break;
                }
            }
            if (isContainSuccess == true)  {
                return true;
            }
        }

        return false;
    }

    /*
    * WifiP2pDevice를 NAME과 Primary type을 기준으로 걸러낸다.
    * */
    private int  getWifiP2pDeviceByName() {
        int size = _peers.size();

        if (_wantConnectionList.size() > 0) {
            // Walks backwards so remove(i) never shifts an index not yet visited.
            for (int i=size-1; i>=0; i--) {
                TjLog.d(TAG, "Peer #" + i);
                TjLog.d(TAG, "Name = " + _peers.get(i).deviceName);
                TjLog.d(TAG, "Address = " + _peers.get(i).deviceAddress);
                TjLog.d(TAG, "Primary type = " + _peers.get(i).primaryDeviceType);
                // A peer stays only if its name matches the list and its primary type equals
                // DEVICE_TYPE.
                if ((checkWifiP2pDeviceByName(_peers.get(i).deviceName) == false) ||
                        (_peers.get(i).primaryDeviceType.equals(DEVICE_TYPE) == false) )  {
                    _peers.remove(i);
                }
            }
        } else {
            for (int i=size-1; i>=0; i--) {
                TjLog.d(TAG, "Peer #" + i);
                TjLog.d(TAG, "Name = " + _peers.get(i).deviceName);
                TjLog.d(TAG, "Address = " + _peers.get(i).deviceAddress);
                TjLog.dw("Peer Address = " + _peers.get(i).deviceAddress);
                TjLog.d(TAG, "Primary type = " + _peers.get(i).primaryDeviceType);
                // With no wanted names, only the primary type decides.
                if  (_peers.get(i).primaryDeviceType.equals(DEVICE_TYPE) == false )  {
                    _peers.remove(i);
                }
            }

        }
        return _peers.size();
    }

    public class WifiMgrRequestPeerListener implements WifiP2pManager.PeerListListener {
        @Override
        public void onPeersAvailable(WifiP2pDeviceList peers) {
            // Replaces the whole list with the latest snapshot instead of merging.
            _peers.clear();
            _peers.addAll(peers.getDeviceList());
            // Empty goes to 29 (report failure); otherwise 24 filters and chooses.
            if (_peers.size() ==0) {
                _status = 29;
            } else {
                _status = 24;
            }
        }
    }
    /*
    * 이름이 일치하는 디바이스를 셀렉트하기 위한 함수.
    */
    public void selectDevice(String FirstAddress) {
        // Null is an explicit "no choice" and leads to code 8 via status 27.
        if (FirstAddress == null) {
            _status = 27;
            return ;
        }
        // Compares the device name, not the address; if nothing matches, status stays 25 and its
        // 10 s timeout applies.
        for (WifiP2pDevice device : _peers) {
            if (device.deviceName.equals(FirstAddress)) {
                _selectedWifiDevice = device;
                _status = 26;
                break;
            }
        }
    }

    /*******************************연결 해제 함수*/
    public void disconnect() {
        // Both calls are asynchronous; their results are only logged.
        cancelConnectionRequest(); //Connection 요청을 취소
        removeGroup(); // Group을 삭제.
    }

    //Connection 요청을 취소하는 명령
    private void cancelConnectionRequest() {
        if (_channel != null) {
            if (_wifiMgr != null) {
                _wifiMgr.cancelConnect(_channel, new WifiP2pManager.ActionListener() {
                    @Override
                    public void onSuccess() {
                        TjLog.d(TAG, "cancel Connection");
                    }

                    @Override
                    public void onFailure(int reasonCode) {
                        TjLog.d(TAG, "cancel Connection:" + reasonCode);
                    }
                });
            }
        }
    }
    private void removeGroup() {

        if (_channel != null) {
            if (_wifiMgr != null) {
                _wifiMgr.removeGroup(_channel, new WifiP2pManager.ActionListener() {


                    @Override
                    public void onSuccess() {
                        TjLog.d(TAG, "removeGroup onSuccess!!");
                    }

                    @Override
                    public void onFailure(int reason) {
                        TjLog.d(TAG, "removeGroup fail :" + reason);
                    }

                });

            }
        }
    }


    // ****************** Time 관리

    //timer에 의한 delay..같은 상태에서 계속 대기만 한다면?
    //그러지 않기 위해 시간을 관리하기 방식으로 일단 처리
    /*****************시간 관리, timeout*****************************/
    public void setStatus(int status) {
        // Unlike direct _status writes, this also restarts the timeout clock.
        this._status = status;
        setCurrentTime();
    }

    public int getStatus() {
        return this._status;
    }
    private void setCurrentTime() {
        _delayTime = System.currentTimeMillis();
    }
    /************생성자 소멸자 모니터링, 죽음 관리************************/


    public void endConnection() { //관리상 문제로, 즉시 삭제될 수 있으므로, Listener를 먼저 삭제.
        // Listener cleared first so no callback fires during teardown; then the receiver is
        // removed, the connection dropped and the loop stopped by flag and interrupt.
        _serviceListener = null;
        _context.unregisterReceiver(_wifiDirectReceiver);
        disconnect();
        _killSign = true;
        if (super.isAlive())
            super.interrupt();
    }

    public boolean is_bfConnState() {
        return _bfConnState;
    }

    public void set_bfConnState(boolean _bfConnState) {
        this._bfConnState = _bfConnState;
    }
    /**
     * Pairs this device with the connection info for the code-3 callback.
     */
    public static class WifiDirectInfo {
        private WifiP2pDevice nMyDevice = null;
        private WifiP2pInfo nConnInfo = null;
        public WifiDirectInfo(WifiP2pDevice myDevice, WifiP2pInfo connInfo) {
            this.nMyDevice = myDevice;
            this.nConnInfo = connInfo;
        }

        public WifiP2pDevice getnMyDevice() {
            return nMyDevice;
        }

        public WifiP2pInfo getnConnInfo() {
            return nConnInfo;
        }
    }

    public void set_myDevice(WifiP2pDevice _myDevice) {
        this._myDevice = _myDevice;
    }
    //killsign set
    public void setKillSign(boolean killSign) {
        this._killSign = killSign;
    }


    //**********Listener
    public class WifiMgrChanelListener implements WifiP2pManager.ChannelListener {
        @Override
        public void onChannelDisconnected() {
            // Channel loss moves to status 2, which tears down and reports code 0.
            _status = 2;
            TjLog.d("chanel disconnected");
        }
    }

    public class WifiMgrDiscoverActionListener implements WifiP2pManager.ActionListener {
        @Override
        public void onSuccess() {
            // The time is stamped before status 14, so the 30 s peers-changed window starts at
            // discovery success.
            setCurrentTime();
            _status = 14; //requestPeers로 _peers를 수정
        }
        @Override
        public void onFailure(int reasonCode) {
            setStatus(12);
        }
    }
    public class WifiMgrPeerConnectActionListener implements  WifiP2pManager.ActionListener {

        @Override
        public void onSuccess() {
            TjLog.d(TAG, "STATUS_CONNECT_PEER_SUCCESS : Peer connection established !!");
            setCurrentTime();
            // 34 only waits; the connection-changed broadcast then sets 41 to request connection
            // info.
            _status = 34;
        }

        @Override
        public void onFailure(int reason) {
            TjLog.d(TAG, "STATUS_CONNECT_PEER_FAILED : Peer connection Failed : " + reason);
            // Status 33 disconnects and reports code 19 on the next tick.
            _status = 33;
        }
    }
    public class WifiMgrConnectionInfoListener implements  WifiP2pManager.ConnectionInfoListener {
        // Called when connection info is available
        @Override
        public void onConnectionInfoAvailable(WifiP2pInfo info) {
            TjLog.d(TAG, "onConnectionInfoAvailable");
            _connInfo = info;
            // Group owner gives 51, group client gives 52 (reported as code 3), no formed group
            // gives 53 (rediscover).
            if (info.groupFormed && info.isGroupOwner) {
                TjLog.d(TAG, "# STATUS_CONNECTED_GROUP_AS_OWNER : ");
                _status = 51;
                // Here we don't need any action.
            } else if (info.groupFormed) {
                TjLog.d(TAG, "# STATUS_CONNECTED_GROUP_AS_CLIENT : ");

                _status = 52;
                // The owner address is only logged here; the full info object reaches the caller
                // through _connInfo.
                String ownerIP = info.groupOwnerAddress.getHostAddress();
                String message = ", Group Owner : "
                        + (info.isGroupOwner ? "yes" : "no");

                TjLog.d(TAG, "# Group Owner IP - " + ownerIP);
                TjLog.d(TAG, "# " + message);
                // After the group negotiation, we can determine the group owner
                // (server).
            } else {
                _status = 53;
            }
        }
    }

}
