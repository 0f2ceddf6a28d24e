/*
 * Base for managers that own one socket client. Callers store the socket type and server address
 * with setSocketInfo, then createSocket builds a UDP or TCP client from them, and subclasses
 * supply connect, disconnect and isBusy. A listener set through setServiceListener and a kill
 * flag, cleared on each createSocket, are left for subclasses to use. ExtData and CallBackData are
 * plain holders that pair integer codes with optional payloads.
 */
package kr.tj.modcom.socket;

import kr.tj.modcom.util.TjLog;

public abstract class AbsSocketClientManager {
    public static final int SOCKET_READ_TYPE_ALWAY      = 0;
    public static final int SOCKET_READ_TYPE_EACHTIME   = 1;

    public static final int SOCKET_TYPE_UDP_CLIENT      = 0;
    public static final int SOCKET_TYPE_TCP_CLIENT      = 1;

    public abstract boolean isBusy(int timeout);

    private int _socketType;
    private String _serverIp;
    private int _serverPort;
    protected boolean _killThread = false;
    protected ISocketToServiceListener _socketToServiceListener=null;
    protected Thread _sendPacketThread = null;
    protected AbsSocketClient _socketClient =null;
    protected int _socketKind= 0;

    public abstract void connect(int timeout);
    public abstract void disconnect();

    public AbsSocketClientManager(){
        this(0);
    }
    public AbsSocketClientManager(int socketKind){
        _socketKind = socketKind;
    }

    /**
     * Must run before createSocket; the values are only stored, so nothing is opened or checked
     * here.
     */
    public void setSocketInfo(int socketType, String serverIp, int serverPort){
        TjLog.d("_serverIp : " + serverIp);
        _socketType = socketType;
        _serverIp = serverIp;
        _serverPort = serverPort;
    }

    /**
     * Only types 0 (UDP) and 1 (TCP) build a client, and any other type leaves the previous client
     * in place. Only the TCP branch calls disconnect before replacing an existing client.
     */
    public void createSocket(){
        iniVariable();
        switch(_socketType){
            case SOCKET_TYPE_UDP_CLIENT:{
                _socketClient = new UDPSocketClient(_serverIp,_serverPort,true);
                break;
            }
            case SOCKET_TYPE_TCP_CLIENT:{
                if(_socketClient !=null) disconnect();

                _socketClient = new TCPSocketClient(_serverIp,_serverPort);
                break;
            }
        }
    }

    private void iniVariable(){
        _killThread = false;
    }

    public void setServiceListener(ISocketToServiceListener l){
        _socketToServiceListener = l;
    }

    /**
     * The shorter constructors pass null for the data and user data they omit.
     */
    public static class ExtData{
        int _code;
        Object _data = null;
        Object _userData = null;

        public ExtData(int code){this(code,null,null);};
        public ExtData(int code,Object data){this(code,data,null);};
        public ExtData(int code,Object data,Object userData){
            _code = code;
            _data = data;
            _userData = userData;
        }
        public int get_code() {return _code;}
        public Object get_data() {return _data;}
        public Object get_userData() {return _userData;}
    }

    /**
     * Uses the same null defaults as ExtData, with the body type carried alongside the command
     * code.
     */
    public static class CallBackData{
        int _cmd;
        int _bodyType;
        Object _data = null;
        Object _userData = null;

        public CallBackData(int cmd,int bodyType){this(cmd,bodyType,null,null);};
        public CallBackData(int cmd,int bodyType,Object data){this(cmd,bodyType,data,null);};
        public CallBackData(int cmd,int bodyType,Object data,Object userData){
            _cmd = cmd;
            _bodyType = bodyType;
            _data = data;
            _userData = userData;

            ExtData extData = new ExtData(1);
        }

        public int get_cmd() {return _cmd;}
        public int get_bodytype() {return _bodyType;}
        public Object get_data() {return _data;}
        public Object get_userData() {return _userData;}
    }


}
