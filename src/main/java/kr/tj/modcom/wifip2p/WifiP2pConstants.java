package kr.tj.modcom.wifip2p;

public class WifiP2pConstants {
    /**
     * Timeouts are in milliseconds, so 30000 is 30 seconds and 10000 is 10 seconds.
     */
    public static final long NETWORK_CONNECTION_TIMEOUT = 30000;
    public static final long NETWORK_CONNECTION_REQUEST_TIMEOUT = 30000;
    public static final long NETWORK_P2P_PEERS_CHANGE_TIMEOUT = 30000;
    public static final long NETWORK_P2P_PEERS_SELECT_TIMEOUT = 10000;
    public static final long NETWORK_SKIP_TIMEOUT = 10000;
    public static final long NETWORK_WAITING_WIFI_RESET = 10000;

    public static final int STATUS_READY = -1; // 초기 상태
    public static final int STATUS_INITIALIZING = 0; // WifiP2p 시스템에 채널을 생성, 앱을 WifiP2p 시스템에 등록하는 단계
    public static final int STATUS_MAKING_CHANNEL = 1; // WifiP2p 시스템에 채널을 생성 시도중
    public static final int STATUS_CHANNEL_DISCONNECT = 2; // 채널 생성이 복구 불가능 하게 종료된 상태
    public static final int STATUS_CHANNEL_CONNECTED = 4; // 채널이 생성 완료 된 상태

    /**
     * Wi-Fi reset stages sit in the 10x band, apart from the channel stages 0–4. The numbers do
     * not follow the flow order: 103 is the wait after the reset, and 102 is the status check.
     */
    public static final int STATUS_RESET_WIFI = 101;
    public static final int STATUS_WAIT_AFTER_RESET_WIFI = 103; // Wifi reset시 Wifi 종료(연결을 끊은 후 채널만 생성) 지연 시간
    public static final int STATUS_CHECK_WIFI_STATUS = 102; 
    public static final int STATUS_THREAD_SKIP = 999;
    public static final int STATUS_THREAD_END = 900;
    public static final int STATUS_P2P_CONNECTION_SUCCESS = 1000;

    /**
     * Callback codes are plain ints, not an enum. A listener tells messages apart only by value,
     * so each new code needs a value nobody else uses.
     */
    public static final int CALLBACK_MSG_WIFIP2P_STATUS_OFF = 0;
    public static final int CALLBACK_MSG_WIFIP2p_STATUS_ON = 1;
    public static final int CALLBACK_MSG_WIFIP2P_CONN_OFF = 2;
    public static final int CALLBACK_MSG_WIFIP2P_CONN_ON = 3;
    public static final int CALLBACK_MSG_WIFIP2P_PEER_NOT = 4;
    public static final int CALLBACK_MSG_WIFIP2P_PEER_LIST_FAIL = 5;
    public static final int CALLBACK_MSG_WIFIP2P_PEER_SELECT = 6;
    public static final int CALLBACK_MSG_WIFIP2P_PEER_SELECT_TIMEOUT = 7;
    public static final int CALLBACK_MSG_WIFIP2P_PEER_SELECT_CANCEL = 8;
    public static final int CALLBACK_MSG_WIFIP2P_PEER_CONN_TIMEOUT = 9;
    public static final int CALLBACK_MSG_WIFIP2P_STATUS_INI = 10;
    public static final int CALLBACK_MSG_WIFIP2P_SKIP_TIMEOUT = 11; // P2P 기능 사용 종료(타이머 종료)

    /**
     * Shares the value 4 with CALLBACK_MSG_WIFIP2P_PEER_NOT, so a switch on the code cannot tell
     * these two apart.
     */
    public static final int CALLBACK_MSG_WIFI_PAIRING_NOT = 4;
    /**
     * Shares the value 12 with CALLBACK_MSG_WIFIP2P_CONN_CANCLE, so both arrive as the same
     * message.
     */
    public static final int CALLBACK_MSG_WIFI_PAIRING_CANCLE = 12;


    public static final int CALLBACK_MSG_WIFIP2P_CONN_CANCLE = 12;  // 망 페어링 취소
    public static final int CALLBACK_MSG_WIFIP2P_NORMAL_DISCONECTED = 13;  // 페어링 연결 종료
    public static final int CALLBACK_MSG_WIFIP2P_CLOSED_FROM_OHTER = 14; // P2P 연결 중 상대방이 연결을 끊음
    public static final int CALLBACK_MSG_WIFIP2P_CLOSED_UNAVAILABLE_APP = 16; // 상대방의 p2p 서비스가 종료된 상태
    public static final int CALLBACK_MSG_WIFIP2P_CLOSED_UNAVAILABLE_DEVICE = 17; // P2P 연결 중 상대방 단말 장치(와이파이)가 사용 불가능한 상태가 됨
    public static final int CALLBACK_MSG_WIFIP2P_CONN_DISCONNECT = 15;
    public static final int CALLBACK_MSG_WIFIP2P_REQ_PEER_CONINFO_TIMEOUT = 18;// 상대 피어의 연결 정보 요청 timeout
    public static final int CALLBACK_MSG_WIFIP2P_PEER_CONN_FAIL = 19;

    public static final int CALLBACK_MSG_WIFI_PAIRING_NOT_WITH_AUTOCON = 41;
    public static final int CALLBACK_MSG_WIFI_PAIRING_NOT_WITH_NOT_DIRECT_REQ = 42;
    public static final int CALLBACK_MSG_REQUEST_SELECT_WIFIP2P = 100;
    public static final int CALLBACK_MSG_WIFIP2P_PEER_CONN_TIMEOUT_1 = 91;

    // STATUS_MAKING_CHANNEL(채널 생성 중) 에 대한 하위 단위
    public static final int STATUS_DISCOVER_PEERS_ING = 11;
    /**
     * The tens digit marks the stage: 1x discovery, 2x peer list, 3x connect, 4x connection info,
     * 5x group role.
     */
    public static final int STATUS_DISCOVER_PEERS_FAILED = 12;
    public static final int STATUS_DISCOVER_PEERS_SUCCESS = 14;

    public static final int STATUS_FIRST_REQUEST_PEERS = 21;
    public static final int STATUS_REQUEST_PEERS = 22;
    public static final int STATUS_REQUEST_PEERS_ING = 23;
    public static final int STATUS_PEER_LIST_RECEIVED = 24;
    public static final int STATUS_PEER_LIST_SELECT_ING = 25;
    public static final int STATUS_PEER_LIST_SELECTED = 26;
    public static final int STATUS_PEER_LIST_CANCEL_SELECT = 27;
    public static final int STATUS_PEER_LIST_FAILED = 29;


    // STATUS_PEER_LIST_SELECTED(단말 선택 완료) 에 대한 하위 단위
    public static final int STATUS_CONNECT_PEER = 31;
    public static final int STATUS_CONNECT_PEER_ING = 32;
    public static final int STATUS_CONNECT_PEER_FAILED = 33;
    public static final int STATUS_CONNECT_PEER_SUCCESS = 34;



    // STATUS_CONNECT_PEER_SUCCESS(단말 커넥티 성공) 에 대한 하위 단위
    public static final int STATUS_REQUEST_CONNECTION_INFO = 41;
    public static final int STATUS_REQUEST_CONNECTION_INFO_ING = 42;
    public static final int STATUS_CONNECTION_INFO_FAILED = 43;
    public static final int STATUS_CONNECTION_INFO_AVAILABLE = 44;

    //GRUP 연결 시
    public static final int STATUS_CONNECTED_GROUP_AS_OWNER = 51; // 그룹 Owner로 연결됨
    public static final int STATUS_CONNECTED_GROUP_AS_CLIENT = 52; // 그룹 client로 연결됨
    public static final int STATUS_CONNECTED_TO_UNKNOWN = 53; //그룹으로 연결 했는데 owner와 client 로 구분이 안됨.


    /**
     * 49 lies in the 4x connection-info band even though it marks the teardown, so a range check
     * on 41–49 also catches it.
     */
    public static final int STATUS_DISCONNECTION_PEER = 49; // 페어링 연결 해제 로직 작업 시작 및 진행중

}
