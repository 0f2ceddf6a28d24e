/*
 * TCP client that opens a fresh socket to the stored host on connect and keeps its input and
 * output streams. The send and receive methods use those streams and rethrow any failure, so each
 * needs a successful connect first.
 */
package kr.tj.modcom.socket;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import kr.tj.modcom.util.TjLog;

public class TCPSocketClient extends AbsSocketClient {
	
	private final static String TAG = "TCPSocketClient";

	private Socket _socket = null;
	private InputStream _inputStream = null;
	private OutputStream _outputStream = null;
	
	public TCPSocketClient(String hostIp, int hostPort){
		_hostIp = hostIp;
		_hostPort = hostPort;
	}

	/**
	 * The timeout argument is compared with SOCKET_READ_TYPE_EACHTIME rather than used as a
	 * duration. Any failure, including one from the first disconnect, is logged and turns into
	 * false.
	 */
	@Override
	public boolean connect(int timeout){
        try {

            // Closes any socket left from an earlier connect, so reconnecting does not keep the
            // old one open.
            disconnect();

			_socket = new Socket();
			_socket.connect(new InetSocketAddress(_hostIp, _hostPort), CONNECT_TIMEOUT);

			// Read timeout only applies to the each-time read type
			if(timeout == AbsSocketClientManager.SOCKET_READ_TYPE_EACHTIME) {
				_socket.setSoTimeout(AbsSocketClient.READ_TIMEOUT);
			}
			_inputStream = _socket.getInputStream();
			_outputStream = _socket.getOutputStream();
		}catch(Exception ex){
            TjLog.d(TAG, ex.getMessage());
            ex.printStackTrace();
			return false;
		}
		
		return true;
	}

    @Override
    public void setReadTimeOut(int timeMillis)  throws Exception{

        try{
            _socket.setSoTimeout(timeMillis);
        }catch (Exception e) {
            throw e;
        }
    }
	
	/**
	 * If closing a stream throws, the finally block still closes the socket before the exception
	 * propagates.
	 */
	@Override
	public void disconnect() throws Exception{
		if(_socket == null) return;
		
		try {
			if(_inputStream != null){
				_inputStream.close();
				_inputStream = null;				
			}
			
			if(_outputStream != null) {
				_outputStream.close();
				_outputStream = null;				
			}
		}catch (Exception e) {
			throw e;
		}finally{
			try{
				_socket.close();
				_socket = null;
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void sendTo(byte[] packet) throws Exception{

		try{
			_outputStream.write(packet);
		}catch(Exception e) {
			throw e;
		}
	}

	/**
	 * offset is used as a byte count from index 0, so sendTo(p, 5) writes p[0] to p[4].
	 */
	@Override
	public void sendTo(byte[] packet, int offset) throws Exception{
		try{
			_outputStream.write(packet, 0, offset);
		}catch(Exception e) {
			throw e;
		}
	}

	// Writes the header part first, then the rest of the packet
	@Override
	public void sendToTjServer(byte[] packet, int headerLeng) throws Exception{
		try{
			_outputStream.write(packet, 0, headerLeng);
			_outputStream.write(packet, headerLeng, packet.length-headerLeng);

		}catch(Exception e) {
			throw e;
		}
	}

	/**
	 * May fill fewer bytes than the buffer holds and returns -1 at end of stream. In each-time
	 * read mode, a read that waits 20 seconds throws SocketTimeoutException.
	 */
	@Override
	public int receive(byte[] buffer) throws Exception{
		try {
			return _inputStream.read(buffer);
		}catch(Exception e){
			throw e;
		}
	}

    @Override
    public int receive(byte[] buffer,int length) throws Exception{
        try {
            return _inputStream.read(buffer,0,length);
        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public int receive(byte[] bArray, int offset, int length) throws Exception {
        try {
            return _inputStream.read(bArray, offset, length);
        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public int receive() throws Exception{
        try {
            return _inputStream.read();
        }catch(Exception e){
            throw e;
        }
    }
}
