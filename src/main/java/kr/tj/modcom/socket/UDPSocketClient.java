/*
 * Sends raw byte arrays as single UDP datagrams to the stored host and port, with broadcast
 * optionally enabled. connect() must create the socket before sendTo or setReadTimeOut is called,
 * and disconnect() closes the socket and clears it.
 */
package kr.tj.modcom.socket;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UDPSocketClient extends AbsSocketClient {

	private DatagramSocket _socket = null;
	private boolean _broadcast = false;
	
	public UDPSocketClient(String ip, int port,boolean broadcast){
		_hostIp = ip;
		_hostPort = port;
		_broadcast =broadcast;
	}
	
	@Override
	public boolean connect(int timeout) {
		try {
			disconnect();
			
			// Binds to an ephemeral local port chosen by the system.
			_socket = new DatagramSocket();
			_socket.setBroadcast(_broadcast);
			return true;
			
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void disconnect() throws Exception {
		if(_socket != null){
			_socket.close();
			_socket = null;
		}
	}

	@Override
	public void sendTo(byte[] buff) throws Exception {
		try {
			// The host name is resolved again on every send, and the whole array is sent as one
			// datagram.
			DatagramPacket sendPacket = new DatagramPacket(buff, buff.length, InetAddress.getByName(_hostIp), _hostPort);
			_socket.send(sendPacket);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public void setReadTimeOut(int time) throws Exception {

		try {
			_socket.setSoTimeout(time);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public void sendToTjServer(byte[] buff, int cmd) throws Exception {

	}

	@Override
	public int receive() throws Exception {
		return 0;
	}

	@Override
	public int receive(byte[] buff) throws Exception {
		return 0;
	}

	@Override
	public int receive(byte[] buff, int offset) throws Exception {
		return 0;
	}

	@Override
	public int receive(byte[] buff, int offset, int len) throws Exception {
		return 0;
	}

	@Override
	public void sendTo(byte[] buff, int len) throws Exception {
		
	}

}
