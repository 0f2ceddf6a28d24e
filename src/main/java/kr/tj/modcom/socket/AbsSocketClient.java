/*
 * Declares a socket client tied to one host address and port, which subclasses fill in. It can
 * connect with a read-mode flag, send whole or partial byte arrays, read bytes and change the read
 * timeout.
 */
package kr.tj.modcom.socket;

public abstract class AbsSocketClient {

    public final static int READ_TIMEOUT_NO = 0;
    /**
     * Both values are milliseconds: TCPSocketClient uses the 10-second limit for every connect and
     * the 20-second read limit only in each-time read mode.
     */
    public final static int READ_TIMEOUT = 20000;
    public final static int CONNECT_TIMEOUT = 10000;

    protected String _hostIp;
    protected int _hostPort;

    public abstract boolean connect(int timeout);
    public abstract void disconnect() throws Exception;
    public abstract void sendTo(byte bArray[]) throws Exception;
    public abstract void sendTo(byte bArray[], int length) throws Exception;
    public abstract void sendToTjServer(byte bArray[], int length) throws Exception;
    public abstract int receive(byte bArray[]) throws Exception;
    public abstract int receive(byte bArray[], int length) throws Exception;
    public abstract int receive() throws Exception;
    public abstract int receive(byte bArray[], int offset, int length) throws Exception;
    public abstract void setReadTimeOut(int timeMillis) throws Exception;

    public String get_hostIp() {
        return _hostIp;
    }
}
