/*
 * Runs the control connection: a receiver thread connects, then reads 16-byte little-endian
 * headers and their bodies, turns each packet into a parsed object or an int code, and hands it to
 * the service listener under a numeric callback kind. Each outgoing command is written by its own
 * PacketSendThread, which first reconnects and starts a receive-only receiver if the previous
 * receiver has died, and closes the socket itself after certain commands. A single pending
 * SocketUserData slot, set by every writeCMDToStream overload, is returned with the matching reply
 * and drives isBusy. _normalClose and the inherited kill flag are shared by the caller, sender and
 * receiver threads to stop the loop and to mark a client-side close.
 */
package kr.tj.modcom.socket;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.structs.CaptureList;
import kr.tj.modcom.socket.packet.structs.InfoReservePhotoList;
import kr.tj.modcom.socket.packet.structs.InfoReserveSongList;
import kr.tj.modcom.socket.packet.structs.PhotoList;
import kr.tj.modcom.socket.packet.structs.RealTimeControl;
import kr.tj.modcom.socket.packet.structs.RecordList;
import kr.tj.modcom.socket.packet.structs.ResBanjugiInfo;
import kr.tj.modcom.socket.packet.structs.ResHeader;
import kr.tj.modcom.socket.packet.structs.ResMp3PlayList;
import kr.tj.modcom.socket.packet.structs.ResPlaySongInfo;
import kr.tj.modcom.socket.packet.structs.ResPlaySongInfoExt;
import kr.tj.modcom.socket.packet.structs.ResReservSongList;
import kr.tj.modcom.socket.packet.structs.ResTop100SongList;
import kr.tj.modcom.socket.packet.structs.ResVolFileList;
import kr.tj.modcom.socket.packet.structs.TelopSyncInfo;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.socket.packet.structs.i.IResponsePacket;
import kr.tj.modcom.socket.packet.structs.innerobj.PlayMp3State;
import kr.tj.modcom.socket.struct.SocketUserData;
import kr.tj.modcom.util.TjLog;
import kr.tj.modcom.util.TypeUtil;

/**
 * The socket client, listener, socket kind, kill flag and send-thread field come from the base
 * class; this subclass adds the receiver thread, the pending request and the close state shared by
 * the two inner thread classes.
 */
public class ControlSocketManager extends AbsSocketClientManager {

    private static final String TAG = "ControlSocketManager";

    /**
     * Current receiver thread; PacketSendThread treats a non-null but finished thread as a dropped
     * connection and reconnects, while null means connect was never called, so no reconnect is
     * tried.
     */
    private Thread _thread = null;
    /**
     * Only one pending request is tracked: each write overwrites it, and getUserData hands it out
     * once, when a reply with the same cmd arrives, then clears it.
     */
    private SocketUserData _userData = null;
    /**
     * Set by disconnect(true) or after a closing command is sent; while it is true, isBusy reports
     * busy for every cmd, and only constructing a new SocketThread resets it.
     */
    private boolean _normalClose = false; //정상 종료시 소켓연결 안되게 함.
    /**
     * Chooses the value reported when the initial connect fails: 21 when true, 2 when false.
     */
    private boolean _autoCon = false;

    public ControlSocketManager(){
        super(0);
    }

    @Override
    public void connect(int connectTime) {
        _autoCon = false;
        _thread = new SocketThread();
        _thread.start();
    }

    /**
     * Same as connect(int), but keeps autoCon so that a failed connect reports 21 instead of 2.
     */
    public void connect(boolean autoCon) {
        _autoCon = autoCon;
        _thread = new SocketThread();
        _thread.start();
    }

    @Override
    public void disconnect() {
        disconnect(false);
    }

    /**
     * Sets the kill flag and interrupts the receiver so recieveLoop stops at its next check, then
     * closes and drops the socket here. normalExit true marks the close as client-initiated, so
     * isBusy rejects new commands. Any exception is swallowed.
     */
    public void disconnect(boolean normalExit) {
        try {
            _normalClose = normalExit;
            _killThread = true;
            if(_thread != null && _thread.isAlive()) {
                _thread.interrupt();
            }
            if(_socketClient != null){
                _socketClient.disconnect();
                _socketClient = null;
            }
        }catch(Exception e){
        }
    }

    @Override
    public boolean isBusy(int cmd){
        // Example: with pending data whose get_cmd() is 9100, isBusy(9100) is true until the 9100
        // reply hands it out via getUserData; isBusy(4300) is false unless _normalClose is set.
        if((_userData != null && _userData.get_cmd() == cmd) || _normalClose){
            if(_userData != null) TjLog.d("is Busy userData:" + _userData.get_cmd());
            return true;
        }else{
            return false;
        }
    }

    /**
     * Every overload keeps the same order: store userData first so the reply can find it, build
     * the packet, then send on a fresh PacketSendThread. The call returns before the bytes are
     * written, and separate sends run on separate threads with no ordering between them.
     */
    public void writeCMDToStream(final int cmd, SocketUserData userData){

        addUserData(userData);

        byte[] packet =  PacketManager.getInstance().createReqNonBodyPacket(cmd);

        _sendPacketThread = new PacketSendThread(cmd,packet);
        _sendPacketThread.start();

        TjLog.d("Send Cmd: "+ cmd);
    }

    /**
     * Passes a body type byte to the header-only builder; the send thread still gets type 0, so
     * its close check looks only at cmd.
     */
    public void writeCMDToStream(final int cmd, final byte nonBodyPacketType, SocketUserData userData){

        addUserData(userData);

        byte[] packet =  PacketManager.getInstance().createReqNonBodyPacket(cmd, nonBodyPacketType);

        _sendPacketThread = new PacketSendThread(cmd,packet);
        _sendPacketThread.start();

        TjLog.d("Send Cmd: "+ cmd);
    }

    /**
     * Sends msgCode as a unit-data packet with packet type fixed at 9, the same type value the
     * receiver decodes as an int message.
     */
    public void writeCMDToStream(final int cmd, int msgCode, SocketUserData userData){

        addUserData(userData);

        byte[] packet =  PacketManager.getInstance().createReqUnitDataPacket(cmd, (byte) 9, msgCode);

        _sendPacketThread = new PacketSendThread(cmd,packet);
        _sendPacketThread.start();

        TjLog.d("Send Cmd: "+ cmd + "Msg : " + msgCode);
    }

    public void writeCMDToStream(final int cmd, final byte packetType, final byte packetData, SocketUserData userData){

        addUserData(userData);

        byte[] packet =  PacketManager.getInstance().createReqUnitDataPacket(cmd, packetType, packetData);

        _sendPacketThread = new PacketSendThread(cmd,packet);
        _sendPacketThread.start();

        TjLog.d("Send Cmd: "+ cmd + "Msg : " + packetData);
    }

    public void writeCMDToStream(final int cmd, final byte packetType, int code, SocketUserData userData){

        addUserData(userData);

        byte[] packet =  PacketManager.getInstance().createReqUnitDataPacket(cmd, packetType, code);

        // This overload gives the send thread no cmd, so it runs with cmd 0 and chkClosePacket
        // returns false; sending 3900 through here does not trigger the client-side close.
        _sendPacketThread = new PacketSendThread(packet);
        _sendPacketThread.start();

        TjLog.d("Send Cmd: "+ cmd + "Code : " + code);
    }

    public void writeCMDToStream(final int cmd, final byte packetType, byte packetData, int code, SocketUserData userData){

        addUserData(userData);

        byte[] packet =  PacketManager.getInstance().createReqUnitDataPacket(cmd, packetType, packetData, code);

        // This is the only overload that passes packetType to the send thread, so only it can
        // trigger the 3400 close, which needs type 2.
        _sendPacketThread = new PacketSendThread(cmd, packetType, packet);
        _sendPacketThread.start();

        TjLog.d("Send Cmd: "+ cmd + "Code : " + code);
    }

    /**
     * The body comes from the request object's own serialization instead of PacketManager.
     */
    public void writeCMDToStream(int cmd, IRequestPacket requestIPacket, SocketUserData userData) {

        addUserData(userData);

        byte[] packet = requestIPacket.getByte();

        _sendPacketThread = new PacketSendThread(cmd,packet);
        _sendPacketThread.start();

        TjLog.d("Send Cmd: "+ cmd);
    }

    /**
     * Plain overwrite with no lock: a request still waiting for its reply loses its user data to
     * the next call.
     */
    private void addUserData(SocketUserData userData){
        _userData = userData;
    }

    /**
     * Receiver thread. In full mode it connects first; in receive-only mode it expects that
     * PacketSendThread has already connected the socket. Either way, once the loop ends the
     * finally block closes and drops the shared socket.
     */
    private class SocketThread extends Thread {
        private static final String TAG = "SocketThread";
        private boolean _onlyRecieve = false;
        /**
         * Runs on the creating thread, so clearing _normalClose and _userData takes effect before
         * run starts; on a send-triggered reconnect this also clears the user data that was stored
         * just before the send.
         */
        public SocketThread(boolean onlyRecieve) {
            _normalClose = false;
            _onlyRecieve = onlyRecieve;
            _userData = null;
            //option 연결시에서 바로 받기용 Thread
        }

        public SocketThread(){
            //재연결시 연결용 Thread
            this(false);
        }

        public void run() {
            try {
                if(!_onlyRecieve){
                    // A false return reports a plain failure below; an exception skips to the
                    // catch and reports 7 instead.
                    if(_socketClient.connect(0)){
                        // On success, 101 with 1 and then 111 with the host IP are reported before
                        // any packet is read.
                        _socketToServiceListener.onCallback(_socketKind, 101, 1);
                        _socketToServiceListener.onCallback(_socketKind, 111, _socketClient.get_hostIp());
                        recieveLoop();
                    }else{
                        if(_autoCon){
                            _socketToServiceListener.onCallback(_socketKind, 101, new Integer(21));
                        }else {
                            _socketToServiceListener.onCallback(_socketKind, 101, new Integer(2));
                        }
                    }
                }else{
                    // Receive-only path used after PacketSendThread reconnected; no connect
                    // callback is sent here because the sender already reported 5.
                    recieveLoop();
                }
            } catch (Exception e) {
                TjLog.d(TAG , "c socket e_Trace");
                TjLog.d(TAG , e.getMessage());
                e.printStackTrace();
                _socketToServiceListener.onCallback(_socketKind, 101, new Integer(7));
            } finally {
                // Runs after every ending, including a normal loop break: it clears the pending
                // request and closes and nulls the shared socket. After run returns, the next send
                // finds _thread dead and reconnects.
                if(_socketClient != null) {
                    try {
                        _userData = null;
                        _socketClient.disconnect();
                        TjLog.d(TAG , "Control Socket Close");
                        _socketClient = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        /**
         * Stops on interrupt, on the shared kill flag, or when receiveData returns true. False
         * means keep reading, including after a header parse error. The catch only rethrows, so
         * exceptions still reach run.
         */
        private void recieveLoop() throws Exception
        {
            try {
                while (!isInterrupted() && !_killThread) {
                    if(receiveData()) break;
                }
            } catch (Exception e) {
                throw e;
            }
        }

        /**
         * Reads one packet: a fixed 16-byte header, then exactly bodyLength bytes. Both reads loop
         * because receive may return fewer bytes than asked. Returns true to end the session (stop
         * and close messages) and false otherwise; a closed stream also returns false, but it sets
         * the kill flag first, so the loop exits anyway.
         */
        private boolean receiveData() throws Exception
        {
            byte[] inHeadBuffer = new byte[16];
            try {
                ByteBuffer byteBuffer = ByteBuffer.allocate(16);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                int readCnt = 0;
                // Example: if receive gives 10 bytes and then 6, readCnt goes from 10 to 16, and
                // the second call asks for 16 - 10 = 6 bytes at offset 10.
                while (readCnt < 16) {
                    TjLog.d("C receive Ready ~");
                    int len = _socketClient.receive(inHeadBuffer, readCnt, (16 - readCnt));
                    // A zero or negative count is treated as the peer closing; the partial header
                    // is dropped.
                    if (len <= 0) {
                        TjLog.d(TAG , "socket close:" + len);
                        _socketToServiceListener.onCallback(_socketKind, 101, new Integer(0)); //process disconnect
                        killThread();
                        return false;
                    } else {
                        readCnt += len;
                        TjLog.d("C revCnt :" + Integer.toString(readCnt));
                    }
                }
                // The header fields are decoded little-endian from the rewound buffer.
                byteBuffer.put(inHeadBuffer);
                ((Buffer) byteBuffer).rewind();

                ResHeader packetHeader = new ResHeader();
                int result = packetHeader.byteToObject(byteBuffer);
                // A header that fails to parse is reported on 107 and skipped; returning false
                // makes the loop read the next 16 bytes.
                if(packetHeader.byteToObject(byteBuffer) != 0){
                    TjLog.d("Receive Data Err");
                    _socketToServiceListener.onCallback(_socketKind, 107, result);
                    return false;
                }

                int cmd = packetHeader.get_cmd();
                int bodyLength = packetHeader.get_bodyLength();
                TjLog.d(TAG , "Packet CMD:" + cmd);
                TjLog.d(TAG , "bodyLength:" + bodyLength);
                TjLog.d(TAG , "bodyType:" + packetHeader.get_bodyType());

                // Packets with a bodyLength of zero or below go to the header-only handling at the
                // end.
                if(bodyLength > 0){
                    byteBuffer = ByteBuffer.allocate(bodyLength);
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                    byte[] bodyBuffer;
                    bodyBuffer = new byte[bodyLength];

                    readCnt = 0;
                    // Same partial-read rule as the header; if the stream closes mid-body, the
                    // bytes read so far are dropped and the disconnect is reported.
                    while (readCnt < bodyLength)
                    {
                        TjLog.d(TAG , "C Body receive Ready ~");
                        int len = _socketClient.receive(bodyBuffer, readCnt, (bodyLength - readCnt));
                        if (len <= 0) {
                            _socketToServiceListener.onCallback(_socketKind, 101, new Integer(0)); //process disconnect
                            killThread();
                            return false;
                        } else {
                            readCnt += len;
                            TjLog.d(TAG , "C Body revCnt :" + Integer.toString(readCnt));
                        }
                    }
                    byteBuffer.put(bodyBuffer);
                    ((Buffer) byteBuffer).rewind();

                    // Body type 1 carries a cmd-specific payload; types 9 and 3 carry a single
                    // int; any other type with a body produces no callback.
                    if(packetHeader.get_bodyType() == 1){
                        int byteCode = 0;
                        IResponsePacket responsePacket = null;
                        switch (cmd){
                            case 3000:
                            case 3500:
                            case 3510:
                            case 3700:
                            case 3710:
                            case 9200:
                                // These replies are one status byte taken from the raw body; it is
                                // widened to int and cast back to Byte, so its sign is kept.
                                byteCode = bodyBuffer[0];
                                TjLog.d(TAG , "byteCode :" + byteCode);
                                // Callbacks built with getUserData(cmd) consume the pending
                                // request for that cmd. Cases built without it leave the slot set,
                                // so isBusy keeps reporting that cmd busy until another write or a
                                // receiver restart replaces it.
                                _socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 1, new Byte((byte)byteCode), getUserData(cmd)));
                                break;
                            case 4300:
                            case 4310:
                                TjLog.d("commonHeader.get_packetVer() : " + packetHeader.get_packetVer());

                                // The header's packet version picks the layout: below 2 the basic
                                // song info, 2 or above the extended one. Both parse from the same
                                // rewound body buffer.
                                if(packetHeader.get_packetVer() < 2)
                                    responsePacket = new ResPlaySongInfo();
                                else
                                    responsePacket = new ResPlaySongInfoExt();

                                // Parsers here return 0 on success; any other value is forwarded
                                // on 107 as the error.
                                result = responsePacket.byteToObject(byteBuffer);
                                if(result == 0){
                                    _socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 1, responsePacket));
                                }else{
                                    _socketToServiceListener.onCallback(_socketKind, 107, result);
                                    TjLog.d(TAG , cmd + " -PARSE ERR");
                                }
                                break;

                            case 4400:
                                responsePacket = new ResTop100SongList();
                                result = responsePacket.byteToObject(byteBuffer);
                                if(result == 0){
                                    _socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 1, responsePacket));
                                }else{
                                    _socketToServiceListener.onCallback(_socketKind, 107, result);
                                    TjLog.d(TAG , cmd + " -PARSE ERR");
                                }
                                break;
                            // A 3900 with a body stops the session: each branch returns true, so
                            // the socket closes after this one callback. 3901, 3902 and 3910 map
                            // to 110 with 35, 36 and 39; any other value reports 101 with 3, the
                            // same value the header-only 3900 uses.
                            case 3900:
                                int value = TypeUtil.byteArrayToInt(bodyBuffer, 0);
                                switch (value) {
                                    case 3901:
                                        _socketToServiceListener.onCallback(_socketKind, 110, 35);
                                        return true;
                                    case 3902:
                                        _socketToServiceListener.onCallback(_socketKind, 110, 36);
                                        return true;
                                    case 3910:
                                        _socketToServiceListener.onCallback(_socketKind, 110, 39);
                                        return true;
                                    default:
                                        _socketToServiceListener.onCallback(_socketKind, 101, 3);
                                        return true;
                                }

                            case 4200:
                                responsePacket = new ResReservSongList();
                                result = responsePacket.byteToObject(byteBuffer);
                                if(result == 0){
                                    _socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 1, responsePacket));
                                }else{
                                    _socketToServiceListener.onCallback(_socketKind, 107, result);
                                    TjLog.d(TAG , cmd + " -PARSE ERR");
                                }
                                break;

                            case 4220:
                                responsePacket = new InfoReserveSongList();
                                result = responsePacket.byteToObject(byteBuffer);
                                if(result == 0){
                                    _socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 1, responsePacket));
                                }else{
                                    _socketToServiceListener.onCallback(_socketKind, 107, result);
                                    TjLog.d(TAG , cmd + " -PARSE ERR");
                                }

                                break;
                            case 3100:
                            case 3110:
                            case 3120:
                                ResBanjugiInfo resBanjugiInfo = new ResBanjugiInfo();
                                // This parser takes the raw array rather than the ByteBuffer, and
                                // it signals success with 5 instead of 0.
                                if(resBanjugiInfo.byteToObject(byteBuffer.array()) == 5) {
                                    _socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 1, resBanjugiInfo, getUserData(cmd)));
                                }
                                else{
                                    _socketToServiceListener.onCallback(_socketKind, 107, result);
                                }
                                break;
                            case 9100:
                                responsePacket = new TelopSyncInfo();
                                result = responsePacket.byteToObject(byteBuffer);
                                if(result == 0){
                                    _socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 1, responsePacket, getUserData(cmd)));
                                }else{
                                    _socketToServiceListener.onCallback(_socketKind, 107, result);
                                    TjLog.d(TAG , cmd + " -PARSE ERR");
                                }
                                break;

                            case 8120 :
                                ResVolFileList resVolFileList = new ResVolFileList();
                                result = resVolFileList.byteToObject(byteBuffer);
                                // Only a successful parse is reported; a non-zero result produces
                                // no callback here.
                                if(result == 0){
                                    _socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 1, resVolFileList));
                                }
                                break;

                            case 9300:
                                // The whole body is converted to a String and passed on with the
                                // pending user data.
                                String strData = TypeUtil.byteToString(bodyBuffer, 0, bodyBuffer.length);
                                _socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 1, strData, getUserData(cmd)));
                                break;

                            case 6000:
                            case 6210:
                                responsePacket = new RecordList();
                                result = responsePacket.byteToObject(byteBuffer);
                                if(result == 0){
                                    _socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 1, responsePacket));
                                }else{
                                    _socketToServiceListener.onCallback(_socketKind, 107, result);
                                    TjLog.d(TAG , cmd + " -PARSE ERR_");
                                }
                                break;
                            case 6300:
                            case 6510:
                                responsePacket = new CaptureList();
                                result = responsePacket.byteToObject(byteBuffer);
                                if(result == 0){
                                    _socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 1, responsePacket));
                                }else{
                                    _socketToServiceListener.onCallback(_socketKind, 107, result);
                                    TjLog.d(TAG , cmd + " -PARSE ERR");
                                }
                                break;

                            case 4600:
                            case 4610:
                            case 4620:
                                RealTimeControl realTimeControl = new RealTimeControl();
                                result = realTimeControl.byteToObject(byteBuffer);
                                if(result == 0) {
                                    _socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 1, realTimeControl, getUserData(cmd)));
                                }else{
                                    _socketToServiceListener.onCallback(_socketKind, 107, result);
                                    TjLog.d(TAG , cmd + " -PARSE ERR");
                                }
                                break;

                            case 7121:
                                PlayMp3State playMp3State = new PlayMp3State();
                                if((result = playMp3State.byteToObject(byteBuffer)) == 0) {
                                    _socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 1, playMp3State));
                                }
                                else{
                                    _socketToServiceListener.onCallback(_socketKind, 107, result);
                                    TjLog.d(TAG , cmd + " -PARSE ERR");
                                }
                                break;

                            case 7150 :
                            case 7151 :
                                ResMp3PlayList resMp3PlayList = new ResMp3PlayList();
                                if((result = resMp3PlayList.byteToObject(byteBuffer)) == 0) {
                                    _socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 1, resMp3PlayList));
                                }
                                else{
                                    _socketToServiceListener.onCallback(_socketKind, 107, result);
                                    TjLog.d(TAG , cmd + " -PARSE ERR");
                                }
                                break;

                            case 7200 :
                            case 7240 :
                                responsePacket = new PhotoList();
                                result = responsePacket.byteToObject(byteBuffer);
                                if(result == 0){
                                    _socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 1, responsePacket));
                                }else{
                                    _socketToServiceListener.onCallback(_socketKind, 107, result);
                                    TjLog.d(TAG , cmd + " -PARSE ERR");
                                }
                                break;

                            case 7202:
                                responsePacket = new InfoReservePhotoList();
                                result = responsePacket.byteToObject(byteBuffer);
                                if(result == 0){
                                    _socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 1, responsePacket));
                                }else{
                                    _socketToServiceListener.onCallback(_socketKind, 107, result);
                                    TjLog.d(TAG , cmd + " -PARSE ERR");
                                }
                                break;
                            default:
                                // Any other cmd is read as one int from the start of the body and
                                // passed on with the pending user data.
                                value = TypeUtil.byteArrayToInt(bodyBuffer, 0);
                                TjLog.d(TAG , "int data :" + value);
                                _socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 1, new Integer(value), getUserData(cmd)));
                                break;
                        }
                    }else if(packetHeader.get_bodyType() == 9){
                        // Message 906 ends the session with 101 and 34; every other message code
                        // is passed on as data with type 9.
                        int value = TypeUtil.byteArrayToInt(bodyBuffer, 0);
                        TjLog.d(TAG , "msg :" + value);
                        if(value == 906){
                            _socketToServiceListener.onCallback(_socketKind, 101, new Integer(34));
                            return true;
                        }
                        _socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 9, new Integer(value), getUserData(cmd)));
                    }
                    else if(packetHeader.get_bodyType() == 3){
                        // For cmd 3000, only the listed statuses produce a callback: 3001 and 3002
                        // also return true and close the connection, 3003 to 3005 keep it open,
                        // and any other status is ignored.
                        if(cmd != 3000){
                            int value = TypeUtil.byteArrayToInt(bodyBuffer, 0);
                            TjLog.d(TAG , "code :" + value);
                            _socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 3, new Integer(value), getUserData(cmd)));
                        }else{
                            int req3000Status = TypeUtil.byteArrayToInt(bodyBuffer, 0);
                            TjLog.d(TAG, "req3000Code :" + req3000Status);

                            switch(req3000Status){
                                case 3001 :
                                    _socketToServiceListener.onCallback(_socketKind,102 ,new CallBackData(cmd, 3, new Integer(req3000Status), getUserData(cmd)));
                                    return true;
                                case 3002 :
                                    _socketToServiceListener.onCallback(_socketKind,102 ,new CallBackData(cmd, 3, new Integer(req3000Status), getUserData(cmd)));
                                    return true;
                                case 3003 :
                                    _socketToServiceListener.onCallback(_socketKind,102 ,new CallBackData(cmd, 3, new Integer(req3000Status), getUserData(cmd)));
                                    break;
                                case 3004 :
                                    _socketToServiceListener.onCallback(_socketKind,102 ,new CallBackData(cmd, 3, new Integer(req3000Status), getUserData(cmd)));
                                    break;
                                case 3005 :
                                    _socketToServiceListener.onCallback(_socketKind,102 ,new CallBackData(cmd, 3, new Integer(req3000Status), getUserData(cmd)));
                                    break;
                            }
                        }
                    }

                }else{

                    // Header-only packets: 3900 ends the session; 1000 is reported and then
                    // answered right away from this thread with a message-type reply carrying 100,
                    // written outside any PacketSendThread; all other cmds are reported as type 0.
                    if(cmd == 3900) {
                        _socketToServiceListener.onCallback(_socketKind, 101, new Integer(3));
                        return true;
                    }else if(cmd != 1000){
                        _socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 0));
                    }else {
                        _socketToServiceListener.onCallback(_socketKind, 102, new CallBackData(cmd, 0));
                        byte[] packet = PacketManager.getInstance().createResMsgTypePacket(cmd, 100);
                        _socketClient.sendTo(packet);
                    }
                }
            }
            catch(OutOfMemoryError e){
                // An Error would get past the Exception handler in run, so it is wrapped here,
                // which makes run report 7 and close the socket.
                TjLog.d("OutOfMemoryError");
                throw new Exception("OutOfMemoryError");
            }
            catch (Exception e)
            {
                throw e;
            }
            return false;
        }

        /**
         * Both steps are needed because recieveLoop checks both the interrupt state and the flag
         * at the top of each pass.
         */
        private void killThread()
        {
            interrupt();
            _killThread = true;
        }

        /**
         * Hands out the pending request only when its cmd matches the reply's cmd, then clears it,
         * so a second reply with the same cmd gets null.
         */
        private SocketUserData getUserData(int cmd){
            SocketUserData userdata = null;
            if(_userData != null && _userData.get_cmd() == cmd){
                userdata = _userData;
                _userData = null;
            }
            return userdata;
        }
    }

    /**
     * One-shot sender: reconnects if needed, writes one packet, and closes the socket when the
     * command ends the session. _cmd and _type are used only for that close check.
     */
    private class PacketSendThread extends Thread {
        private static final String TAG = "PacketSendThread";
        private int _cmd = 0;
        private byte _type = 0;
        private byte[] _sendData = null;

        public PacketSendThread(byte[] sendData){
            this(0,(byte)0,sendData);
        }

        public PacketSendThread(int cmd, byte[] sendData){
            this(cmd,(byte)0,sendData);
        }

        public PacketSendThread(int cmd, byte type, byte[] sendData){
            this._cmd = cmd;
            this._type = type;
            this._sendData=sendData;
        }

        public void run(){
            try {
                // Locks on the manager so that two sends racing after a drop do not both reconnect
                // and start two receivers; the write itself happens outside the lock.
                synchronized (ControlSocketManager.this) {
                if(_thread!=null && !_thread.isAlive()){ //직접연결
                    TjLog.d(TAG, "direct connect");
                    // Makes one connect attempt. Success reports 101 with 5 and starts a
                    // receive-only SocketThread; failure reports 4 and returns, so this packet is
                    // never sent.
                    if(tryConnection(1)){
                        _socketToServiceListener.onCallback(_socketKind, 101, 5);
                        _thread = new SocketThread(true);
                        _thread.start();
                    }else{
                        _socketToServiceListener.onCallback(_socketKind, 101, 4);
                        return;
                    }
                }
                }
                // Exceptions from the write, including a null socket, are only logged by the catch
                // below; no callback is sent.
                _socketClient.sendTo(_sendData);
                TjLog.d(TAG, "sendData");
                // After a closing command, the client marks the close as normal, reports 101 with
                // 3, and closes the socket; isBusy then reports busy until a new SocketThread is
                // built.
                if(chkClosePacket(_cmd, _type)){
                    if(_socketClient != null){
                        _normalClose = true;
                        _socketToServiceListener.onCallback(_socketKind, 101, 3); //process disconnect
                        _socketClient.disconnect();
                        _socketClient = null;
                    }
                }
            } catch (Exception e) {
                TjLog.d(TAG, e.getMessage());
                e.printStackTrace();
            }
        }

        /**
         * Creates a fresh socket, then tries up to retryCnt connects; a false return and an
         * exception each use up one try. With 1 there is exactly one attempt; with 0 there is
         * none, and the result is false.
         */
        private boolean tryConnection(int retryCnt)
        {
            createSocket();
            while (retryCnt > 0) {
                try {
                    if (_socketClient.connect(0))
                    {
                        return true;
                    }
                    else
                        retryCnt--;
                } catch (Exception e) {
                    retryCnt--;
                }
            }
            return false;
        }

        // Packets after which the connection is closed by the client
        private boolean chkClosePacket(int cmd, byte type){
            // Example: (3900, any type) gives true, (3400, 2) gives true, (3400, 0) gives false,
            // and any other cmd gives false.
            if(cmd != 3400){
                if ( cmd != 3900)
                    return false;
                else
                    return true;
            }
            else{
                if(type == 2)
                    return true;
            }

            return false;
        }
    }

    /**
     * Read only when a SocketThread's initial connect fails, and connect(int) resets it to false.
     */
    public void set_autoCon(boolean autoCon) {
        _autoCon = autoCon;
    }
}
