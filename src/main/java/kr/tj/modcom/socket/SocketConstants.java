/*
 * Shared integer codes and fixed endpoints for the socket layer: server and local ports, three
 * server addresses, message types, socket statuses, socket kinds, pairing states, and sub codes
 * that travel with a message.
 */
package kr.tj.modcom.socket;

public class SocketConstants {
    /**
     * Port numbers for the server's separate data, server, control and streaming endpoints, plus a
     * general one.
     */
    public static final int SERVER_PORT = 9999;
    public static final int SERVER_DATA_SOCKET_PORT = 7071;
    public static final int SERVER_SERVER_SOCKET_PORT = 7788;
    public static final int SERVER_CONTROL_SOCKET_PORT = 7070;
    public static final int SERVER_STREAMING_SERVER_PORT = 7072;

    /**
     * GATEWAY_PORT has the same value as SERVER_CONTROL_SOCKET_PORT, and BROADCAST_PORT is the
     * local port that BroadCastPacketListener binds.
     */
    public static final int GATEWAY_PORT = 7070;
    public static final int BROADCAST_PORT = 7040;

    /**
     * Fixed server addresses kept as dotted IPv4 strings.
     */
    public static final String SERVER_IP_T = "203.0.113.31";
    public static final String SERVER_IP_R = "203.0.113.14";
    public static final String SERVER_IP_B = "203.0.113.27";

    /**
     * Message types run from 100 to 111, with 108 unassigned.
     */
    public static final int MSGTYPE_ERROR_CODE = 100;
    public static final int MSGTYPE_SOCKET_STATUS = 101;
    public static final int MSGTYPE_PACKET_DATA = 102;
    public static final int MSGTYPE_RECORD_FILES = 103;
    public static final int MSGTYPE_FILE_DOWN = 104;
    public static final int MSGTYPE_FILE_UPLOAD = 105;
    public static final int MSGTYPE_SOCKET_SYNC = 106;
    public static final int MSGTYPE_PACKET_PARSE_ERR = 107;
    public static final int MSGTYPE_PAIRING = 109;
    public static final int MSGTYPE_SOCKET_STATUS_EXT = 110;
    public static final int MSGTYPE_SOCKET_CONINFO= 111;

    /**
     * Basic socket states run from 0 to 7; the extended codes below start at 21.
     */
    public static final int SOCKET_STATUS_OFF = 0;
    public static final int SOCKET_STATUS_ON = 1;
    public static final int SOCKET_STATUS_CONNECTION_ERR = 2;
    public static final int SOCKET_STATUS_NORMAL_CLOSE = 3;
    public static final int SOCKET_STATUS_RETRY_FAIL = 4;
    public static final int SOCKET_STATUS_RETRY_OK = 5;
    public static final int SOCKET_STATUS_REQ_CLOSE_FROM_OTHER =6;
    public static final int SOCKET_STATUS_UNKNOWN_ERR = 7;

    public static final int SYNC_DATASOCK_UPLOAD_THREAD_END = 0;

    /**
     * BroadCastPacketListener sets its own kind to 3, the value of SOCKET_TYPE_BS.
     */
    public static final int SOCKET_TYPE_C = 0;          // closing dialog type
    public static final int SOCKET_TYPE_D = 1;          // download file server socket
    public static final int SOCKET_TYPE_S = 2;          // socket on activate portrait
    public static final int SOCKET_TYPE_BS = 3;          // broadcast socket

    /**
     * Several names share a value, such as CLOSE_UNAVAILABLE_APP and NORMAL_CLOSE_UNAVAILABLE_APP
     * at 31. A receiver cannot tell them apart, and a switch that lists both as cases will not
     * compile.
     */
    public static final int SOCKET_STATUS_CONNECTION_ERR_WITH_AUTO = 21;
    public static final int SOCKET_STATUS_CLOSE_UNAVAILABLE_APP = 31;
    public static final int SOCKET_STATUS_CLOSE_UNAVAILABLE_DEVICE = 32;
    public static final int SOCKET_STATUS_NORMAL_CLOSE_UNAVAILABLE_APP = 31;
    public static final int SOCKET_STATUS_NORMAL_CLOSE_UNAVAILABLE_DEVICE = 32;
    public static final int SOCKET_STATUS_NORMAL_CLOSE_ALL_LINE_BUSY = 33;
    public static final int SOCKET_STATUS_CLOSE_ALL_LINE_BUSY = 33;
    public static final int SOCKET_STATUS_NORMAL_CLOSE_RESTART = 35;
    public static final int SOCKET_STATUS_NORMAL_CLOSE_NOT_EQUAL_PW = 34;
    public static final int SOCKET_STATUS_NORMAL_CLOSE_START_BS = 36;
    public static final int SOCKET_STATUS_NORMAL_CLOSE_REQ_ANOTHER_DEVICE = 37;
    public static final int SOCKET_STATUS_ALIVE_TIME_OUT = 38;
    public static final int SOCKET_STATUS_NORMAL_CLOSE_PROGRAM_UPDATE_RESTART = 39;

    public static final int PAIRING_SOCKET_LISTEN = 0;                   // controlSocketListening
    public static final int PAIRING_SOCKET_CLOSE  = 1;                    // broadClosing
    public static final int PAIRING_SOCKET_ACCEPT_TIMEOUT = 2;            // acceptClosing
    public static final int PAIRING_SOCKET_LISTEN_ONLY = 3;               //  listen, but not broadcasting

    /**
     * Sub code values repeat across groups: for example, 1 is both SUB_UNKNOWN_EXCEPTION and
     * SUB_CODE_FILE_START_ALL, so a sub code alone does not say which meaning is intended.
     */
    public static final int SUB_CLOSE_SOCKET = 2;
    public static final int SUB_CONNECTION_ERR = 3;
    public static final int SUB_THREAD_ISINTERRUPT = 0;
    public static final int SUB_UNKNOWN_EXCEPTION = 1;
    public static final int SUB_CODE_FILE_START_ALL = 1;
    public static final int SUB_CODE_FILE_OPEN_ERR=0;
    public static final int SUB_CODE_FILE_START = 2;
    public static final int SUB_CODE_FILE_PROCESS = 3;
    public static final int SUB_CODE_FILE_END = 4;
    public static final int SUB_CODE_FILE_ERR = 5;
    public static final int SUB_CODE_FILE_DOWN_ALL = 10;


}
