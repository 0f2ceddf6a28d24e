/*
 * Thread that binds a UDP socket to the broadcast port on a given local address and waits for a
 * single datagram. disconnect interrupts the thread and closes the socket.
 */
package kr.tj.modcom.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class BroadCastPacketListener extends Thread {

	private DatagramSocket _listeningSocket;			// 브로드 캐스팅 패킷 수신 소켓
	private String _localIp;						// 자신의 local 아이피 ( 멀티홈 환경에서 이더넷 선택을 위함)
	private ISocketToServiceListener _socketToServiceListener;
	private int _socketKind = 3;				// socket type
	
	public BroadCastPacketListener(String localIp, ISocketToServiceListener l){
		_localIp = localIp;
		_socketToServiceListener = l; 
		
	}
	
	public void disconnect(){
		try {			
			if(isAlive()) interrupt();
			// Closing the socket is what ends a blocked receive, which then throws a
			// SocketException that run catches; interrupt alone does not unblock it.
			if( _listeningSocket !=null) {
				_listeningSocket.close();
				_listeningSocket =null;
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void run()
	{ 
		try{
			byte buf[] = new byte[16];	
			_listeningSocket = new DatagramSocket(SocketConstants.BROADCAST_PORT, InetAddress.getByName(_localIp));				 				
			DatagramPacket recv_pkt = new DatagramPacket(buf, buf.length);
			// Reads one datagram and then run ends; any bytes beyond the 16-byte buffer are
			// dropped.
			_listeningSocket.receive(recv_pkt);
			
		}catch(SocketException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
}
