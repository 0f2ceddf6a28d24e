/*
 * Runs a one-shot TCP listener on port 9999 in its own thread and turns the first framed message
 * from one client into callbacks on the listener it was given. run() reports a pairing status
 * (callback code 109) when it starts listening and again if the wait times out or a read fails. It
 * then reads a 16-byte little-endian header and a body of the length the header gives, and hands
 * the parsed result over as callback code 102. disconnect() interrupts the thread and closes the
 * server socket, which ends a pending accept. The static retry counter is shared by every
 * instance.
 */
package kr.tj.modcom.socket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kr.tj.modcom.socket.packet.structs.DeviceConInfo;
import kr.tj.modcom.socket.packet.structs.DeviceConInfoNew;
import kr.tj.modcom.socket.packet.structs.ResHeader;
import kr.tj.modcom.util.TjLog;
import kr.tj.modcom.util.TypeUtil;

/**
 * A Thread can be started only once, so each new listening session needs a new instance.
 */
public class TCPSocketServer extends Thread {

    /**
     * Receives every status and data callback; it must not be null, because run() calls it before
     * accepting.
     */
    private ISocketToServiceListener _socketToServiceListener;
    private ServerSocket _serverSocket;
    /**
     * Static, so it counts consecutive accept timeouts across all instances until some instance
     * accepts a client.
     */
    private static int _retry = 0;
    private int _socketKind = 2;

    private boolean _onlyListening;
    private int _acceptTime;
    private boolean _autoCon;
    private boolean _directRequest;

    public static final int ACCEPT_TIMEOUT = 15 * 1000;
    public static final int ACCEPT_TIMEOUT_ONLYLINSTEN = 120 * 1000;

    /**
     * Defaults to normal listening with a 15 s accept timeout, autoCon false and directRequest
     * true.
     */
    public TCPSocketServer(ISocketToServiceListener sockCbListener) {
        this(sockCbListener, false, ACCEPT_TIMEOUT);
    }

    public TCPSocketServer(ISocketToServiceListener sockCbListener, boolean onlyListening, int timeout) {
        this(sockCbListener, onlyListening, timeout, false, true);
    }
    public TCPSocketServer(ISocketToServiceListener sockCbListener, boolean onlyListening, int timeout, boolean autoCon, boolean directRequest) {
        _socketToServiceListener = sockCbListener;
        _onlyListening = onlyListening;
        _acceptTime = timeout;
        _autoCon = autoCon;
        _directRequest = directRequest;
    }
    
	/**
	 * Sets the interrupt flag before closing the socket, so the catch in run() can tell this close
	 * apart from a real error and skip the error callback; any exception from close is ignored.
	 */
	public void disconnect(){
        try {

		    if(this.isAlive())
		    {
		        interrupt();
		    }

            if(_serverSocket!=null) {
                _serverSocket.close();
               _serverSocket = null;
            }

        } catch (Exception e) {
        }
    }

    /**
     * Passes the autoCon and directReq flags to the listener along with each callback.
     */
    static public class SocketServerExtData{
        private boolean _autoCon;
        private boolean _directReq;

        public SocketServerExtData(boolean autoCon, boolean directReq){
            _autoCon = autoCon;
            _directReq = directReq;
        }

        public boolean is_autoCon(){
            return _autoCon;
        }
        public boolean is_directReq(){
            return _directReq;
        }
    }
    /**
     * Adds the pairing status: 0 normal listen, 1 receive error, 2 accept timeout, 3 listen-only
     * for pairing.
     */
    static public class SocketServerExtDataWithPairing extends SocketServerExtData{
        int _pairingBaseCode;
        public SocketServerExtDataWithPairing(int pairingBaseCode, boolean autoCon, boolean directReq){
            super(autoCon, directReq);
            _pairingBaseCode = pairingBaseCode;
        }

        public int get_pairingBaseCode() {
            return _pairingBaseCode;
        }
    }

	@Override
	public void run() {
        Socket clientSocket = null;
        InputStream is = null;

        // pairing상태 반환
        //1 : 수신 에러
        //2 : pairing을 위한 타임아웃 설정시간 만료
        //3 : pairing을 위해서만 지정시간만큼 리슨, 이후 대기상태 진입 안함.
		try {
			// Binding happens on the worker thread, so a bind failure reaches the generic catch
			// and is reported as status 1.
			_serverSocket = new ServerSocket(9999);
		    // Both branches apply the same timeout and differ only in the status sent, 3 or 0; the
		    // status goes out before accept() blocks.
		    if(_onlyListening){
                _serverSocket.setSoTimeout(_acceptTime);
                _socketToServiceListener.onCallback(_socketKind, 109, new SocketServerExtDataWithPairing(3, _autoCon, _directRequest));
            } else {
                _serverSocket.setSoTimeout(_acceptTime);
                _socketToServiceListener.onCallback(_socketKind, 109, new SocketServerExtDataWithPairing(0, _autoCon, _directRequest));
            }

		    TjLog.d("_clientSocket is listen");
            clientSocket = _serverSocket.accept();

		    TjLog.d("_clientSocket is accepted");
		    if(clientSocket == null){
                TjLog.d("_clientSocket is null");
		        return;
            }

		    // A successful accept resets the shared timeout counter.
		    _retry = 0;

            is = clientSocket.getInputStream();

            //Read the incoming data
            // 16바이트 헤더 수신
            ByteBuffer resHeaderBuff = ByteBuffer.allocate(16);
            byte[] receiveBuff = new byte[16];

            resHeaderBuff.order(ByteOrder.LITTLE_ENDIAN);

            int revCnt = 0;
            // A single read may return fewer bytes than asked for, so the loop keeps the offset;
            // for example, reads of 10 and then 6 bytes fill the 16-byte header.
            while (revCnt < 16) {
                TjLog.d("B receive Ready ~");
                int cnt = is.read(receiveBuff, revCnt, 16 - revCnt);

                // A return of -1 (end of stream) means the client closed before sending a full
                // header, which is reported as receive error status 1.
                if (cnt <= 0) {
                    _socketToServiceListener.onCallback(_socketKind, 109, new SocketServerExtDataWithPairing(1, _autoCon, _directRequest));
                    return;
                }

                revCnt += cnt;

                TjLog.d("B revCnt :" + Integer.toString(revCnt));
            }

            // rewind moves the position back to 0, so ResHeader parses from the first byte;
            // without it the buffer would sit at its end.
            resHeaderBuff.put(receiveBuff);
            ((Buffer) resHeaderBuff).rewind();

            ResHeader resHeader = new ResHeader();
            // A header parse failure returns with no callback, so the listener gets neither a
            // status nor any data.
            if (resHeader.byteToObject(resHeaderBuff) != 0) {
                TjLog.d("B Receive Data Err");
                return;
            }

            int cmd = resHeader.get_cmd();
            int bodyLength = resHeader.get_bodyLength();

            TjLog.d("Packet CMD:" + cmd);
            TjLog.d("bodyLength:" + bodyLength);
            TjLog.d("bodyType:" + (int) resHeader.get_bodyType());

            // When the body length is zero or negative, no body is read and no data callback is
            // made.
            if(bodyLength > 0){
                ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                revCnt = 0;
                while (revCnt < bodyLength) {
                    TjLog.d("B Body receive Ready ~");
                    // Reads at most 4096 bytes at a time and never past the body; for a 5000-byte
                    // body, the reads ask for 4096 and then 904.
                    int cnt = is.read(chunk, 0, Math.min(chunk.length, bodyLength - revCnt));

                    if (cnt <= 0) {
                        _socketToServiceListener.onCallback(_socketKind, 109, new SocketServerExtDataWithPairing(1, _autoCon, _directRequest));
                        return;
                    }

                    bodyStream.write(chunk, 0, cnt);
                    revCnt += cnt;

                    TjLog.d("B Body revCnt :" + Integer.toString(revCnt));
                }

                byte[] bodyBuff = bodyStream.toByteArray();

                // The buffer is sized exactly to the body, so array() below returns exactly the
                // received bytes.
                ByteBuffer serverMsgBuff = ByteBuffer.allocate(bodyBuff.length);
                serverMsgBuff.order(ByteOrder.LITTLE_ENDIAN);

                serverMsgBuff.put(bodyBuff);
                ((Buffer) serverMsgBuff).rewind();

                // Only body types 1 and 9 produce a data callback; any other type is dropped
                // silently.
                if (resHeader.get_bodyType() == 1) {
                    switch (cmd) {
                        case 2000:
                            DeviceConInfo deviceConInfo = new DeviceConInfo();

                            if (deviceConInfo.byteToObject(serverMsgBuff.array()) == 0) {
                                _socketToServiceListener.onCallback(_socketKind, 102, new AbsSocketClientManager.CallBackData(cmd, 1, deviceConInfo, new SocketServerExtData(_autoCon, _directRequest)));
                            } else {
                                TjLog.d("B Data Parsing Err-ssd");
                            }

                            break;
                        case 2200:
                            DeviceConInfoNew deviceConInfoNew = new DeviceConInfoNew();

                            if (deviceConInfoNew.byteToObject(serverMsgBuff.array()) == 0) {
                                _socketToServiceListener.onCallback(_socketKind, 102, new AbsSocketClientManager.CallBackData(cmd, 1, deviceConInfoNew, new SocketServerExtData(_autoCon, _directRequest)));
                            } else {
                                TjLog.d("B Data Parsing Err-ssd");
                            }
                            break;
                        default:
                            // For any other command, only the first int of the body is passed on;
                            // a body shorter than 4 bytes depends on how TypeUtil handles that
                            // case.
                            int code = TypeUtil.byteArrayToInt(bodyBuff, 0);
                            TjLog.d("code :" + code);
                            _socketToServiceListener.onCallback(_socketKind, 102, new AbsSocketClientManager.CallBackData(cmd, 1, code, new SocketServerExtData(_autoCon, _directRequest)));
                            break;
                    }
                } else if (resHeader.get_bodyType() == 9) {
                    // 본문 첫 int 값만 전달
                    int msgLen = TypeUtil.byteArrayToInt(bodyBuff, 0);
                    TjLog.d("msg :" + msgLen);
                    _socketToServiceListener.onCallback(_socketKind, 102, new AbsSocketClientManager.CallBackData(cmd, 9, msgLen, new SocketServerExtData(_autoCon, _directRequest)));
                }
            }
        } catch (SocketTimeoutException e) {
            TjLog.d("listen Socket Time out");
            // Increments the shared counter and reports status 2.
            _retry++;
            _socketToServiceListener.onCallback(_socketKind, 109, new SocketServerExtDataWithPairing(2, _autoCon, _directRequest));
        } catch (Exception e) {
            TjLog.d("soket exception : " + e.getMessage());
            e.printStackTrace();
            // A bind or read failure is a receive error; a listener closed by disconnect() is not.
            if (!isInterrupted())
                _socketToServiceListener.onCallback(_socketKind, 109, new SocketServerExtDataWithPairing(1, _autoCon, _directRequest));
        } finally{
            // The client and server sockets are closed here only when an input stream was opened,
            // that is, once a client has been accepted.
            TjLog.d("Server socket close");
            if(is != null){
                try {
                    is.close();
                    clientSocket.close();
                    _serverSocket.close();
                    _serverSocket = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
	}
	
	/**
	 * Returns the number of consecutive accept timeouts, shared by all instances.
	 */
	public static int get_retry() {
		return _retry;
	}

    public boolean is_directRequest() {
        return _directRequest;
    }
	
}
