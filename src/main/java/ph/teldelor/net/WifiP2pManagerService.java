/*
 * An Android bound service that owns every link to a karaoke device: a Wi-Fi Direct manager
 * thread, a control TCP socket, a data TCP socket, a UDP broadcaster and a pairing server socket.
 * Activities bind, get WifiP2pManagerServiceBinder, register listeners and call its connect,
 * pairing and request methods. Callbacks from the Wi-Fi thread and the socket managers are posted
 * to Handlers, so handleMsgFromWifiP2p and handleMsgFromSocket run on the looper that built the
 * service. Those methods update the shared _comStatus and fan results out to the listeners.
 * Control-socket status codes also start and stop the alive-check timer and the Wi-Fi lock.
 */
package ph.teldelor.net;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.socket.ControlSocketManager;
import kr.tj.modcom.socket.DataSocketManager;
import kr.tj.modcom.socket.ISocketToServiceListener;
import kr.tj.modcom.socket.TCPSocketServer;
import kr.tj.modcom.socket.packet.structs.CaptureList;
import kr.tj.modcom.socket.packet.structs.DeviceConInfoNew;
import kr.tj.modcom.socket.packet.structs.RecordList;
import kr.tj.modcom.socket.packet.structs.ReqDeviceInfo;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.socket.struct.SocketUserData;
import kr.tj.modcom.socket.struct.UploadFileInfo;
import kr.tj.modcom.util.TjLog;
import kr.tj.modcom.wifip2p.IWifiToServiceListener;
import kr.tj.modcom.wifip2p.WifiDirectMgrThread;

import ph.teldelor.common.GlobalVar;
import ph.teldelor.common.NetworkUtil;
import ph.teldelor.dialog.ActivityDialog;


public class WifiP2pManagerService extends Service {
	/**
	 * Status values are ordered: several checks use _comStatus > COM_STATUS_WIFIP2P_ON to mean "a
	 * socket-level state (4 to 7) is active", so new values must keep that ordering.
	 */
	public static final int COM_STATUS_UNKNOWN = 0;
	public static final int COM_STATUS_ALL_OFF = 1;
	public static final int COM_STATUS_WIFIP2P_ING = 2;
	public static final int COM_STATUS_WIFIP2P_ON = 3;
	public static final int COM_STATUS_SOCKET_ING = 4;
	public static final int COM_STATUS_SOCKET_ON = 5;

	/**
	 * These reuse the values 2 and 3, so a status of 2 or 3 cannot be told apart from the WIFIP2P
	 * constants.
	 */
	public static final int COM_STATUS_WIFI_ING = 2;
	public static final int COM_STATUS_WIFI_ON = 3;
	public static final int COM_STATUS_BANJUGI_ING = 6;
	public static final int COM_STATUS_BANJUGI_ON = 7;



	public static final int COM_ERR_SOCKET_CONNECT = 0;
	public static final int COM_ERR_SOCKET_RETRY_CONNECT = 1;
	
	
	/**
	 * The only msg value that requestToWifiDirectMgrThread acts on.
	 */
	public static final int REQ_MSG_SELECTED_WIFIP2P_DEVICE = 0;
	
	//팝업관련 메시지
	public static final String WIFIP2PMANAGERSERVICEBINDER_KEY = "BINDER_KEY_0";
	/**
	 * Key under which OpenDialog stores the discovered device names for ActivityDialog.
	 */
	public static final String BUNDLE_KEY_DEVICENAME = "DEVICENAME";
	public static final String BUNDLE_KEY_DILALOG_STATE = "DIALOG_STATE";
	
	/**
	 * Of these codes only value 1 is used by name in this class, as the msgTo in closeWifiP2p and
	 * closeWifiPairing; the other call sites pass bare literals.
	 */
	public static final int TOACTIVITY_MSG_WIFIP2P_NORMAL_DISCONECTED = 0;
	public static final int TOACTIVITY_MSG_WIFIP2P_CLOSED_REQ_ANOTHER_DEVICE = 1;
	public static final int TOACTIVITY_MSG_WIFIP2P_CLOSED_UNAVAILABLE_APP = 2;
	public static final int TOACTIVITY_MSG_WIFIP2P_CLOSED_UNAVAILABLE_DEVICE = 3;
	public static final int TOACTIVITY_MSG_WIFIP2P_CLOSED_ALL_LINE_BUSY = 4;
	public static final int TOACTIVITY_MSG_WIFIP2P_CLOSED_NOT_EQUAL_PW = 5;
	public static final int TOACTIVITY_MSG_WIFIP2P_CLOSED_RESTART = 6;
	public static final int TOACTIVITY_MSG_WIFIP2P_SOCKET_STATUS_NORMAL_CLOSE_PROGRAM_UPDATE_RESTART = 7;
	
	
	private static final String TAG = "WifiP2pManagerService";

	//sub
	private WifiDirectMgrThread _wifiMgr = null; //WifiDirect
	
	//소켓 
	//wifip2p 프로토콜 유틸리티
	private ControlSocketManager _controlSocketMgr = null;
	/**
	 * Its address is set together with the control socket (port 7071), but createSocket is only
	 * called just before each data-socket request.
	 */
	private DataSocketManager _dataSocketMgr = null;
	//upd socket
	private DataSocketManager _udpSocketMgr = null;
	/**
	 * Pairing server; each pairingKaraoke overload disconnects any previous one first, so at most
	 * one is referenced at a time.
	 */
	private TCPSocketServer _listeningServer = null;
	
	
	//내부성분
	private WifiP2pManagerServiceBinder _binder = null;
	/**
	 * Registration order matters: the lastCal form of eachCallBackToActivityD sends only to the
	 * final entry.
	 */
	private ArrayList<IWifiP2pManagerToActivityListener> _callBackToActivitys = new ArrayList<IWifiP2pManagerToActivityListener>();
	ServiceHandlerFromWifiP2p _handler = new ServiceHandlerFromWifiP2p(this);
	/**
	 * The socketType given here (0 by default, 1, 2) is the value handleMsgFromSocket switches on,
	 * matching the type SocketToServiceListener routes by.
	 */
	ServiceHandlerFromSocket _handlerFromCtrlSocket = new ServiceHandlerFromSocket(this);
	ServiceHandlerFromSocket _handlerFromDataSocket = new ServiceHandlerFromSocket(this,1);
	ServiceHandlerFromSocket _handlerFromServerSocket = new ServiceHandlerFromSocket(this,2);

	/**
	 * Becomes 1 when a new Wi-Fi thread starts and goes up by one on each later connect call.
	 * closeWifiMgr resets it to 0. Wi-Fi message 9 uses a value above 1 to give up.
	 */
	private int _wifiRetryCnt = 0;
	private String _serialno = "";
	
	/**
	 * Created and acquired by enableLock; released and set to null by releaseLock.
	 */
	private WifiManager.WifiLock _wifiLock;
	
	private int _comStatus;
	//소켓 Alive Timer
	private Handler _timerHandler = null;
	/**
	 * Count of 10 s alive-timer ticks since the last non-status message from the control or data
	 * socket; any such message resets it to 0.
	 */
	private int _aliveChk = 0;
	/**
	 * Broadcasts this device's IP and port 9999 over UDP roughly once a second for 3.5 s after the
	 * pairing server reports it is listening. It is cancelled as soon as pairing resolves.
	 */
	private CountDownTimer _sendUdpPacketTimer = null;
	
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Returns the binder built in onCreate; a bind before onCreate has run would get null.
		return _binder;
	}
	@Override
	public void onCreate() {
		// Both TCP managers get their listeners here, before any binder call can connect them; the
		// UDP manager gets none because it only broadcasts.
		_callBackToActivitys.clear();
		_controlSocketMgr = new ControlSocketManager();
		_controlSocketMgr.setServiceListener(new SocketToServiceListener());
		_dataSocketMgr = new DataSocketManager();
		_dataSocketMgr.setServiceListener(new SocketToServiceListener());
		_udpSocketMgr = new DataSocketManager();
		_binder = new WifiP2pManagerServiceBinder();
		_comStatus = COM_STATUS_ALL_OFF;
		//페어링용 접속 정보 UDP 브로드캐스트 타이머
		_sendUdpPacketTimer = new CountDownTimer(3500, 1000) {
		     @Override
		     public void onTick(long millisUntilFinished) {
		         TjLog.d(TAG, "send udp!!"+millisUntilFinished);
		         // The socket is created again on every tick before broadcasting command 2200. The
		         // target address and port (7040) are set by the pairing-server subcode 0 branch
		         // before the timer starts.
		         _udpSocketMgr.createSocket();
		         _udpSocketMgr.BroadCastData(2200, new DeviceConInfoNew(new TJWifiManager(WifiP2pManagerService.this).getIPAddress(),9999));

		     }

		     @Override
		     public void onFinish() {
		         TjLog.d(TAG, "finish udp sending!!");
		     }
		  };
		super.onCreate();
	}
	@Override
	public void onDestroy() {
		TjLog.d(TAG, "WifiP2pService Destroy");
		// Tears down every link. The no-argument stopAliveChecktimer also resets _aliveChk and
		// releases the Wi-Fi lock.
		_controlSocketMgr.disconnect(true);
		_dataSocketMgr.disconnect();
		_udpSocketMgr.disconnect();
		closeWifiMgr();
		closeListeningSocket();
		stopAliveChecktimer();
		super.onDestroy();
	}
	/**
	 * Static, so it holds the service only through _service. Each instance carries a fixed socket
	 * type, so three message sources share one dispatch method.
	 */
	private static class ServiceHandlerFromSocket extends Handler{
		WifiP2pManagerService _service = null;
		private int _socketType =0; // 0:control 1:data 2:server
		public ServiceHandlerFromSocket(WifiP2pManagerService service) {
			_service = service;
		}
		
		public ServiceHandlerFromSocket(WifiP2pManagerService service, int socketType) {
			this(service);
			_socketType = socketType;
		}
		
		@Override
		public void handleMessage(Message msg) {
			_service.handleMsgFromSocket(_socketType, msg);
		}
	}
	
	private static class ServiceHandlerFromWifiP2p extends Handler {
		WifiP2pManagerService _service = null;
		public ServiceHandlerFromWifiP2p(WifiP2pManagerService service) {
			_service = service;
		}
		@Override
		public void handleMessage(Message msg) {
			_service.handleMsgFromWifiP2p(msg);
		}
	}
	
	

	/**
	 * Methods run on the calling thread, not the handler thread. Most state changes announce the
	 * new _comStatus to all listeners with msgTo COM_STATUS_UNKNOWN.
	 */
	public class WifiP2pManagerServiceBinder extends Binder {
		private static final String TAG = "WifiP2pManagerServiceBinder";
		/**
		 * The first call starts a new manager thread. While a thread still exists, a repeat call
		 * only bumps the retry count and sets status 101 on that same thread.
		 */
		public void connectWifiP2p() {
			TjLog.d(TAG,"connect");
			_comStatus = COM_STATUS_WIFIP2P_ING;
			eachCallBackToActivityD(COM_STATUS_UNKNOWN, _comStatus);

			if(_wifiMgr == null) {
				_wifiRetryCnt = 1;
				_wifiMgr = new WifiDirectMgrThread(WifiP2pManagerService.this);
				_wifiMgr.setServiceListener(new WifiToServiceListener());
				_wifiMgr.start();
				
			}else {
				_wifiRetryCnt++;
				_wifiMgr.setStatus(101);
			}
		}
		
		/**
		 * Same as the no-argument form, but a new thread is built with a one-element serial list
		 * and the mode value 1.
		 */
		public void connectWifiP2p(String serialno) {
			TjLog.d(TAG,"connect");
			_comStatus = COM_STATUS_WIFIP2P_ING;
			eachCallBackToActivityD(COM_STATUS_UNKNOWN, _comStatus);
			if(_wifiMgr == null) {
				_wifiRetryCnt = 1;
				ArrayList<String> serialnoList = new ArrayList<String>(); 
				serialnoList.add(serialno);
				
				_wifiMgr = new WifiDirectMgrThread(WifiP2pManagerService.this,serialnoList,1);
				_wifiMgr.setServiceListener(new WifiToServiceListener());
				_wifiMgr.start();
			}else {
				_wifiRetryCnt++;
				_wifiMgr.setStatus(101);
			}
		}
		
		/**
		 * wifiP2p 탐색 없이 페어링 대기 서버 소켓을 연다
		 */
		public void pairingKaraoke() {
			// Any existing server is closed before the new one starts (here with a 2-minute
			// timeout). If construction throws, the exception is dropped and _comStatus stays at
			// WIFIP2P_ING with no server running.
			try{
				_comStatus = COM_STATUS_WIFIP2P_ING;
				eachCallBackToActivityD(COM_STATUS_UNKNOWN, _comStatus);
				if(_listeningServer != null) {
					_listeningServer.disconnect();
					_listeningServer = null;
				}
				//타임아웃 2분
				_listeningServer = new TCPSocketServer(new SocketToServiceListener(),true, 120000); 
				_listeningServer.start();
			}catch(Exception e) {
			}
			 
		}

		/**
		 * wifiP2p 탐색 없이 페어링 대기 서버 소켓을 연다
		 */
		public void pairingKaraoke(String serialno) {
			// Also records the serial number; the server is built with its default settings.
			try{
				_comStatus = COM_STATUS_WIFIP2P_ING;
				eachCallBackToActivityD(COM_STATUS_UNKNOWN, _comStatus);
				_serialno = serialno;
				if(_listeningServer != null) {
					_listeningServer.disconnect();
					_listeningServer = null;
				}
				_listeningServer = new TCPSocketServer(new SocketToServiceListener()); 
				_listeningServer.start();
			}catch(Exception e) {
			}
			 
		}
		
		/**
		 * wifiP2p 탐색 없이 페어링 대기 서버 소켓을 연다
		 */
		public void pairingKaraoke(String serialno, boolean isAuto, boolean isDirectRequst ) {
			try{
				_comStatus = COM_STATUS_WIFIP2P_ING;
				eachCallBackToActivityD(COM_STATUS_UNKNOWN, _comStatus);
				_serialno = serialno;
				if(_listeningServer != null) {
					_listeningServer.disconnect();
					_listeningServer = null;
				}
				// The case 109 branch of handleMsgFromSocket later reads is_autoCon and
				// is_directReq from the server's pairing data to choose between result codes 41,
				// 42 and 4.
				_listeningServer = new TCPSocketServer(new SocketToServiceListener(), false, 15000, isAuto, isDirectRequst); 
				_listeningServer.start();
			}catch(Exception e) {
			}
			 
		}
		
		/**
		 * 전달받은 접속 정보로 컨트롤 소켓을 연결하고 data 소켓 정보를 설정한다.
		 */
		public void pairingKaraoke(DeviceConInfoNew connInfo) {
			// Connects the control socket to the given address. The data socket is only pointed at
			// the same IP on port 7071; it is opened lazily by later requests.
			_comStatus = COM_STATUS_SOCKET_ING;
			eachCallBackToActivityD(COM_STATUS_UNKNOWN, _comStatus);
			TjLog.d(TAG, connInfo.get_ip()+":"+connInfo.get_port()); 
			_controlSocketMgr.setSocketInfo(1,connInfo.get_ip(),connInfo.get_port());
			_controlSocketMgr.createSocket();
			_controlSocketMgr.connect(0);	
			//data소켓
			_dataSocketMgr.setSocketInfo(1,connInfo.get_ip(),7071);
		}

		
		/**
		 * Closes the Wi-Fi thread without notifying listeners.
		 */
		public void closeWifiP2p() {
			_comStatus = COM_STATUS_ALL_OFF;
			closeWifiMgr();
		}
		
		/**
		 * Listeners always get msgTo 1, with data 12 when notify is true and 15 otherwise.
		 */
		public void closeWifiP2p(boolean nofity) {
			_comStatus = COM_STATUS_ALL_OFF;
			closeWifiMgr();
			if(nofity == true ) {
				eachCallBackToActivityD(TOACTIVITY_MSG_WIFIP2P_CLOSED_REQ_ANOTHER_DEVICE, 12);
			}else {
				eachCallBackToActivityD(TOACTIVITY_MSG_WIFIP2P_CLOSED_REQ_ANOTHER_DEVICE, 15);
			}
		}
		
		/**
		 * Stops the pairing server and both TCP links, without notifying listeners.
		 */
		public void closeWifiPairing() {
			_comStatus = COM_STATUS_ALL_OFF;
			closeListeningSocket();
			_controlSocketMgr.disconnect(true);
			_dataSocketMgr.disconnect();
		}
		public void closeWifiPairing(boolean isNotify) {
			TjLog.d(TAG,"closeWifiPairing : "+isNotify);
			_comStatus = COM_STATUS_ALL_OFF;
			closeListeningSocket();
			if(isNotify){
				eachCallBackToActivityD(TOACTIVITY_MSG_WIFIP2P_CLOSED_REQ_ANOTHER_DEVICE, 12);
			}
			_controlSocketMgr.disconnect(true);
			_dataSocketMgr.disconnect();
		}

		/**
		 * Only asks the thread to disconnect. _wifiMgr, the retry count and _comStatus are left
		 * unchanged, so the next connectWifiP2p takes the retry path.
		 */
		public void disconnectWifiP2p() {
			if(_wifiMgr != null ) {
				_wifiMgr.disconnect();
			}
		}
		
		/**
		 * Reconnects with whatever address and port were last set on the control manager.
		 */
		public void reconCtrlSocket() {
			_comStatus = COM_STATUS_SOCKET_ING;
			eachCallBackToActivityD(COM_STATUS_UNKNOWN, _comStatus);
			_controlSocketMgr.createSocket();
			_controlSocketMgr.connect(0);
		}
		
		public void cancelFileThread() {
			_dataSocketMgr.cancelFileThread();
		}
		
		/**
		 * Returns false for any socketType other than 0 (control) or 1 (data).
		 */
		public boolean isBusy(int socketType, int cmd) {
			boolean busy = false;
			switch(socketType) {
				case 0:
					busy = _controlSocketMgr.isBusy(cmd);
					break;
				case 1:
					busy = _dataSocketMgr.isBusy(cmd);
					break;
			}
			return busy;
		}
		
		
		/**
		 * Type 0 writes on the existing control connection. Type 1 calls createSocket before every
		 * write. Any other type is ignored.
		 */
		public void requestToKaraoke(int socketType, int cmd, SocketUserData usObj) {
			switch(socketType) {
			case 0:{
				_controlSocketMgr.writeCMDToStream(cmd,usObj);
			  }
			  break;
			 case 1:
			 {
				 _dataSocketMgr.createSocket();
				 _dataSocketMgr.writeCMDToStream(cmd, usObj);
			 }
			 break;
			}
		}
		
		public void requestToKaraoke(int socketType, int cmd, byte subCMD, SocketUserData usObj) {
			switch(socketType) {
			case 0:{
				_controlSocketMgr.writeCMDToStream(cmd,subCMD,usObj);
			  }
			  break;
			 case 1:
			 {
				 _dataSocketMgr.createSocket();
				 _dataSocketMgr.writeCMDToStream(cmd, usObj);
			 }
			 break;
			}
		}
		
		public void requestToKaraoke(int socketType, int cmd, int startSeq, SocketUserData usObj) {
			switch(socketType) {
			case 0:{
				_controlSocketMgr.writeCMDToStream(cmd,startSeq,usObj);
			  }
			  break;
			 case 1:
			 {
				 _dataSocketMgr.createSocket();
				 _dataSocketMgr.writeCMDToStream(cmd,startSeq, usObj);
			 }
			 break;
			}
		}
		
		public void requestToKaraoke(int socketType, int cmd, byte subCMD1, int startSeq, SocketUserData usObj) {
			switch(socketType) {
			case 0:{
				_controlSocketMgr.writeCMDToStream(cmd,subCMD1,startSeq,usObj);
			  }
			  break;
			 case 1:
			 {
				 _dataSocketMgr.createSocket();
				 _dataSocketMgr.writeCMDToStream(cmd,subCMD1, startSeq,usObj); 
			 }
			 break;
			}
		}
		
		
		public void requestToKaraoke(int socketType, int cmd, byte subCMD, byte subCMD1, int startSeq, SocketUserData usObj) {
			switch(socketType) {
			case 0:{
				_controlSocketMgr.writeCMDToStream(cmd,subCMD,subCMD1,startSeq,usObj);
			  }
			  break;
			 case 1:
			 {
				 _dataSocketMgr.createSocket();
				 _dataSocketMgr.writeCMDToStream(cmd,subCMD,subCMD1,startSeq,usObj);
			 }
			 break;
			}
		}
		
		public void requestToKaraoke(int socketType, int cmd, IRequestPacket pObj, SocketUserData usObj) {
			switch(socketType) {
			case 0:{
				_controlSocketMgr.writeCMDToStream(cmd,pObj,usObj);
			  }
			  break;
			 case 1:
			 {
				 _dataSocketMgr.createSocket();
				 _dataSocketMgr.writeCMDToStream(cmd,pObj,usObj);

			 }
			 break;
			}
		}
		
		/**
		 * The command code is fixed at 6100 for record lists; capture lists use 6400.
		 */
		public void reqRecFilesToKaraoke(RecordList recordList, SocketUserData usObj) {
			_dataSocketMgr.createSocket();
			_dataSocketMgr.writeCMDToStream(6100,recordList,usObj);
		}
		
		public void reqCaptureFilesToKaraoke(CaptureList captureList, SocketUserData usObj) {
			_dataSocketMgr.createSocket();
			_dataSocketMgr.writeCMDToStream(6400, captureList,usObj);
		}
		
		
		public void reqUploadFilesToKaraoke(int cmd, List<UploadFileInfo> ufInfoList, SocketUserData usObj) {
			//File Upload 할때 사용
			_dataSocketMgr.createSocket();
			_dataSocketMgr.writeUploadFileToStream(cmd,ufInfoList,usObj);	
		}
		
		public void reqUploadFilesToKaraoke(int sendCMD, int vol, List<UploadFileInfo> ufInfoList, SocketUserData usObj) {
			//File Upload 할때 사용
			_dataSocketMgr.createSocket();
			_dataSocketMgr.writeUploadVolFileToStream(sendCMD,vol,ufInfoList,usObj);	
		}
		
		public int getNetStatus() {
			return _comStatus;
		}

		/**
		 * Every change made through here is broadcast to all listeners.
		 */
		public void setNetStatus(int status) {
			_comStatus = status;
			eachCallBackToActivityD(COM_STATUS_UNKNOWN, _comStatus);
		}

		/**
		 * A listener already in the list is not added twice.
		 */
		public void registerCallBack(IWifiP2pManagerToActivityListener cb) {
			if(!_callBackToActivitys.contains(cb)) {
				_callBackToActivitys.add(cb);
			}
		}
		public void unregisterCallBack(IWifiP2pManagerToActivityListener cb) {
			_callBackToActivitys.remove(cb);
		}
		
		/**
		 * Ignored when no Wi-Fi thread exists, for example after closeWifiMgr.
		 */
		public void requestToWifiDirectMgrThread(int msg, String selectedDeviceName) {
			switch(msg) {
			case REQ_MSG_SELECTED_WIFIP2P_DEVICE:
			if(_wifiMgr != null) {
				_wifiMgr.selectDevice(selectedDeviceName);
			}
			 break;
			}			
		}
		
		
		/**
		 * Soft-AP pairing connects to the gateway address of the current Wi-Fi network on fixed
		 * ports 7070 (control) and 7071 (data).
		 */
		public void pairingsoftapkaraoke(String serialno,Context context) {
			_comStatus = COM_STATUS_SOCKET_ING;
			eachCallBackToActivityD(COM_STATUS_UNKNOWN, _comStatus);

			String gatewayAddress = new TJWifiManager(context).getGatewaycastAddress();
			_controlSocketMgr.setSocketInfo(1,gatewayAddress,7070);
			_controlSocketMgr.createSocket();
			_controlSocketMgr.connect(0);	
			//data소켓
			_dataSocketMgr.setSocketInfo(1,gatewayAddress,7071);
		}

		/**
		 * Posts onto the Wi-Fi handler, so a message injected from an activity is handled exactly
		 * like one from the Wi-Fi thread.
		 */
		public void callToService(int msg, Object obj) {
			TjLog.d("callToService");
			Message nMsg = _handler.obtainMessage(msg);
			nMsg.obj = obj;
			_handler.sendMessage(nMsg);
		}

		public void reqToBanjugiServer(int cmd, IRequestPacket pObj, SocketUserData usObj) {
		}
					
	}

	/**
	 * Called from the Wi-Fi thread. Posting to _handler moves the handling onto the handler's
	 * looper.
	 */
	public class WifiToServiceListener implements IWifiToServiceListener {
		@Override
		public void onCallback(int msg, Object obj) {
			Message nMsg = _handler.obtainMessage(msg);
			nMsg.obj = obj;
			_handler.sendMessage(nMsg);
		}
	}
	
	/**
	 * One class serves the control, data and pairing-server managers. A socketType outside 0 to 2
	 * is dropped.
	 */
	public class SocketToServiceListener implements ISocketToServiceListener {
		@Override
		public void onCallback(int socketType, int msg, Object obj) {
			switch(socketType) {
				case 0:{
					Message nMsg = _handlerFromCtrlSocket.obtainMessage(msg);
					nMsg.obj = obj;
					_handlerFromCtrlSocket.sendMessage(nMsg);
				}
				break;
				case 1:{
					Message nMsg = _handlerFromDataSocket.obtainMessage(msg);
					nMsg.obj = obj;
					_handlerFromDataSocket.sendMessage(nMsg);
				}
				break;
				case 2:{ // pairing Server
					Message nMsg = _handlerFromServerSocket.obtainMessage(msg);
					nMsg.obj = obj;
					_handlerFromServerSocket.sendMessage(nMsg);
				}
			}
		}
	}

	private void handleMsgFromWifiP2p(Message msg) {
		int wifiP2pMsgType = msg.what; 
		TjLog.d(TAG, "wifiP2p Type:"+ wifiP2pMsgType);
		switch(wifiP2pMsgType) {
			// Messages 0, 2 and 10 tear down both sockets and the Wi-Fi thread, then report
			// ALL_OFF with the raw message code as data.
			case 0:
			case 2:
			case 10:{
				_comStatus = COM_STATUS_ALL_OFF;
				_controlSocketMgr.disconnect();
				_dataSocketMgr.disconnect();
				closeWifiMgr();
				eachCallBackToActivityD(COM_STATUS_ALL_OFF, wifiP2pMsgType);
			}
			break;
			// The group is formed. The own MAC is saved in GlobalVar because the ReqDeviceInfo
			// packets built in handleMsgFromSocket read it back. The control socket then connects
			// to the group owner on port 7070.
			case 3: {
				WifiDirectMgrThread.WifiDirectInfo wifiDirectInfo = (WifiDirectMgrThread.WifiDirectInfo)msg.obj;
				//socket 연결시작
				_comStatus = COM_STATUS_SOCKET_ING;
				eachCallBackToActivityD(COM_STATUS_UNKNOWN, _comStatus);
				WifiP2pDevice nMyDevice = wifiDirectInfo.getnMyDevice();
				GlobalVar.getInstance().set_wifiMac(nMyDevice.deviceAddress);
				WifiP2pInfo nConnInfo = wifiDirectInfo.getnConnInfo();
				 
				_controlSocketMgr.setSocketInfo(1,nConnInfo.groupOwnerAddress.getHostAddress(),7070);
				_controlSocketMgr.createSocket();
				_controlSocketMgr.connect(0);	
				//data소켓
				_dataSocketMgr.setSocketInfo(1,nConnInfo.groupOwnerAddress.getHostAddress(),7071);
			}
			break;
			// Listeners get msgTo 4, then a chooser dialog opens. The chosen name comes back
			// through requestToWifiDirectMgrThread.
			case 100: {
				//발견된 디바이스 
				@SuppressWarnings("unchecked")
				ArrayList<WifiP2pDevice> deviceList = (ArrayList<WifiP2pDevice>)msg.obj;
				eachCallBackToActivityD(4,wifiP2pMsgType);
				OpenDialog(deviceList);
			}
			break;
			case 7:{
				// The dismiss broadcast goes out before teardown, so a device dialog left open
				// from message 100 can be closed.
				sendBroadcastForDialog();
				_comStatus = COM_STATUS_ALL_OFF;
				closeWifiMgr();
				eachCallBackToActivityD(COM_STATUS_ALL_OFF, wifiP2pMsgType);	
			}
			break;
			case 18:
			case 19:
			case 4:
			case 5:
			case 8:{ 
				_comStatus = COM_STATUS_ALL_OFF;
				closeWifiMgr();
				eachCallBackToActivityD(COM_STATUS_ALL_OFF, wifiP2pMsgType);
			}
			break;
			// Notifies listeners only; status and thread are untouched.
			case 6:{
				eachCallBackToActivityD(4,wifiP2pMsgType); 
			}
			break;
			// On the first attempt (count 1), it reports 9 and keeps the thread so a later
			// connectWifiP2p can retry. Example: second connect sets count 2, a second 9 reports
			// 91 and closeWifiMgr resets the count to 0.
			case 9:{
				_comStatus = COM_STATUS_ALL_OFF;
				if(_wifiRetryCnt > 1) {
					eachCallBackToActivityD(COM_STATUS_ALL_OFF, 91);
					closeWifiMgr();
				}else {
					eachCallBackToActivityD(COM_STATUS_ALL_OFF, wifiP2pMsgType);
				}							
			}
			break;
			// Closes the thread silently, leaving _comStatus and the listeners alone.
			case 11:{
				closeWifiMgr();
			}
			break;
		}
	}

	/**
	 * Control-socket status arrives as what 101 or 110 with an Integer code in obj. The alive
	 * timer also injects 101 with code 38 here. Any other what is traffic.
	 */
	private void handleMsgFromSocket(int socketType, Message msg) {
		switch(socketType) {
		case 0:{
			if(msg.what == 101 || msg.what == 110){
				int status = (Integer)msg.obj;
				switch(status) {
					// Acts only from a socket-level state. It drops back to WIFIP2P_ON, closes
					// data, and keeps the Wi-Fi lock. It then sleeps 1 s on this handler's looper,
					// delaying queued messages, and resends device-info command 3000 if the
					// control socket is idle.
					case 0:{
						if(_comStatus > COM_STATUS_WIFIP2P_ON) {
							_comStatus = COM_STATUS_WIFIP2P_ON;
							// Passing true sends only to the most recently registered callback,
							// or to none while no listener is registered.
							eachCallBackToActivityD(true, COM_STATUS_UNKNOWN, _comStatus);
							_dataSocketMgr.disconnect();
							stopAliveChecktimer(false);
							try {
								Thread.sleep(1000);
								if(_controlSocketMgr.isBusy(3000) == false) {
									_controlSocketMgr.writeCMDToStream(3000,new ReqDeviceInfo(NetworkUtil.getPhonNumber(this),GlobalVar.getInstance().get_wifiMac(),"AA","1"),new SocketUserData(3000));
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					break;
					// enableLock starts the alive timer only when GlobalVar holds connection info,
					// then takes the Wi-Fi lock.
					case 1:{
						_comStatus = COM_STATUS_BANJUGI_ING;
						enableLock();
						eachCallBackToActivityD(COM_STATUS_UNKNOWN, _comStatus);
					}
					break;
					case 2:{
						if(_comStatus > COM_STATUS_WIFIP2P_ON) {
							_comStatus = COM_STATUS_WIFIP2P_ON;
						}
						eachCallBackToActivityD(2, 0);
						stopAliveChecktimer();
					}
					break;
					// Normal close: listeners get msgTo 1 with data 13. The data socket is closed,
					// and the timer and lock are released.
					case 3:{
						TjLog.d(TAG, "normal close");
						_comStatus = COM_STATUS_ALL_OFF;
						eachCallBackToActivityD(1, 13);
						_dataSocketMgr.disconnect();
						stopAliveChecktimer();
					}
					break;
					case 4:{
						eachCallBackToActivityD(2, 1);
						stopAliveChecktimer();
					}
					break;
					// Calling enableLock again restarts the alive timer; the existing lock is kept
					// because _wifiLock is already set.
					case 5:{
						enableLock();
						_comStatus = COM_STATUS_BANJUGI_ON;
						eachCallBackToActivityD(COM_STATUS_UNKNOWN, _comStatus);
					}
					break;
					case 6:{
						TjLog.d(TAG, "other close");
						_comStatus = COM_STATUS_ALL_OFF;
						eachCallBackToActivityD(1, 14);
						_dataSocketMgr.disconnect();
						stopAliveChecktimer();
					} 
					break;
					// Like case 0, but the status goes to all listeners. The data socket and timer
					// are stopped even when the state was not socket-level.
					case 7:{
						TjLog.d(TAG, "UNKNOWN_ERR");
						if(_comStatus > COM_STATUS_WIFIP2P_ON) { 
							_comStatus = COM_STATUS_WIFIP2P_ON;
							eachCallBackToActivityD(COM_STATUS_UNKNOWN, _comStatus);
							try {
								Thread.sleep(1000);
								if(_controlSocketMgr.isBusy(3000) == false) {
									_controlSocketMgr.writeCMDToStream(3000,new ReqDeviceInfo(NetworkUtil.getPhonNumber(this),GlobalVar.getInstance().get_wifiMac(),"AA","1"),new SocketUserData(3000));
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						_dataSocketMgr.disconnect();
						stopAliveChecktimer(false);
					}
					break;
					// Terminal codes map to (msgTo, data) as 31→(1,16), 32→(1,17), 33→(3,4),
					// 34→(3,5), 35→(3,6), 36/37→(3,1), 39→(3,7). Each sets ALL_OFF and releases
					// the timer and lock.
					case 31:{
						TjLog.d(TAG, "unavailable app close");
						_comStatus = COM_STATUS_ALL_OFF;
						eachCallBackToActivityD(1, 16);
						stopAliveChecktimer();
					}
					break;
					case 32:{
						TjLog.d(TAG, "unavailable device close");
						_comStatus = COM_STATUS_ALL_OFF;
						eachCallBackToActivityD(1, 17);
						stopAliveChecktimer();
					}
					break;
					case 33:{
						TjLog.d(TAG, "unavailable device close");
						_comStatus = COM_STATUS_ALL_OFF;
						eachCallBackToActivityD(3, 4);
						stopAliveChecktimer();
					}
					break;
					case 34:{
						_comStatus = COM_STATUS_ALL_OFF;
						eachCallBackToActivityD(3, 5);
						stopAliveChecktimer();
					}
					break;
					case 35:{
						_comStatus = COM_STATUS_ALL_OFF;
						eachCallBackToActivityD(3, 6);
						stopAliveChecktimer();
					}
					break;
					case 36:
					case 37:{
						_comStatus = COM_STATUS_ALL_OFF;
						eachCallBackToActivityD(3, 1);
						stopAliveChecktimer();
					}
					break;
					// Only disconnects the control socket; _comStatus and the timer are left as
					// they are here.
					case 38:{
						TjLog.d(TAG, "SOCKET_STATUS_ALIVE_TIME_OUT");
						_controlSocketMgr.disconnect();
					}
					break;
					case 39:{
						_comStatus = COM_STATUS_ALL_OFF;
						eachCallBackToActivityD(3, 7);
						stopAliveChecktimer();
					}
					break;
				}  
			}else {
				// Any non-status control message counts as proof the link is alive.
				_aliveChk = 0;
				if(msg.obj instanceof AbsSocketClientManager.CallBackData) {
					eachCallBackToActivity(msg.what, (AbsSocketClientManager.CallBackData)msg.obj);
				}
			}
			
		}
		break;
		
		case 1:{
			_aliveChk = 0;
			if(msg.obj instanceof AbsSocketClientManager.CallBackData) {
				eachCallBackToActivity(msg.what, (AbsSocketClientManager.CallBackData)msg.obj);
			}
		}
		break;
		
		// Messages from the pairing server: 109 carries pairing progress, 102 a received packet,
		// and anything else is forwarded to listeners as socket data.
		case 2:{
			int serverSocketCallBackCMD = msg.what;
			switch(serverSocketCallBackCMD) {
				case 109:{
					TCPSocketServer.SocketServerExtDataWithPairing SXDataWithPairing = (TCPSocketServer.SocketServerExtDataWithPairing)msg.obj;
					int subCode = SXDataWithPairing.get_pairingBaseCode();									
					TjLog.d(TAG,"msgType_pairing subCode :" + subCode );
					switch(subCode) {
						case 0:
						TjLog.d(TAG,"Server listen");
						// The broadcast address must be set before the timer starts, because every
						// tick broadcasts to it.
						_udpSocketMgr.setSocketInfo(0,new TJWifiManager(this).getBroadcastAddress().getHostAddress(),7040); //broadcast주소 설정
						if(_sendUdpPacketTimer != null)_sendUdpPacketTimer.start();
						break;
						
						case 1:
						// Pairing ended without a connection. Broadcasting stops and the result
						// code is 41 when auto-connect was requested, 42 when it was not a direct
						// request, and 4 otherwise.
						case 2:{
							if(_sendUdpPacketTimer != null)_sendUdpPacketTimer.cancel();
							_comStatus = COM_STATUS_ALL_OFF;
							if(SXDataWithPairing.is_autoCon()) {
								eachCallBackToActivityD(COM_STATUS_ALL_OFF, 41);
							}else if(!SXDataWithPairing.is_directReq()) {
								eachCallBackToActivityD(COM_STATUS_ALL_OFF, 42);
							} else { 
								eachCallBackToActivityD(COM_STATUS_ALL_OFF, 4);
							}
						}
						
						  break;
						
						// Listening without broadcasting: the UDP timer is not started.
						case 3:
						TjLog.d(TAG,"Server listen only");
						break;
					}
					
					
				}
				break;
				
				case 102:{
					// Any received packet stops broadcasting, even one whose body type is not
					// handled below.
					if(_sendUdpPacketTimer != null)_sendUdpPacketTimer.cancel();
					AbsSocketClientManager.CallBackData cbd = (AbsSocketClientManager.CallBackData)msg.obj;
					int resPacketType = cbd.get_bodytype();
					TCPSocketServer.SocketServerExtData udpRecData = (TCPSocketServer.SocketServerExtData)cbd.get_userData();
					
					switch(resPacketType) {
							case 1:{
								// A direct request connects at once, the same way
								// pairingKaraoke(DeviceConInfoNew) does. Otherwise the connection
								// info goes to listeners with msgTo 7 so they can decide.
								if(udpRecData.is_directReq()) {
								_comStatus = COM_STATUS_SOCKET_ING;
								eachCallBackToActivityD(COM_STATUS_UNKNOWN, _comStatus);
								DeviceConInfoNew t =  (DeviceConInfoNew)cbd.get_data();
								TjLog.d(TAG, t.get_ip()+":"+t.get_port()); 
								_controlSocketMgr.setSocketInfo(1,t.get_ip(),t.get_port());
								_controlSocketMgr.createSocket();
								_controlSocketMgr.connect(0);	
								//data소켓
								_dataSocketMgr.setSocketInfo(1,t.get_ip(),7071);
								}else {
									eachCallBackToActivityD(7,(DeviceConInfoNew)cbd.get_data());
								}
								
							}
							break;
					}
				}
				break;

				default:{
					if(msg.obj instanceof AbsSocketClientManager.CallBackData) {
						eachCallBackToActivity(msg.what, (AbsSocketClientManager.CallBackData)msg.obj);
					}
				}
				break;
			}
		}
		break;
		}
	}

	/**
	 * With lastCal true and no listeners, control falls into the loop, which then does nothing.
	 */
	private void eachCallBackToActivityD(boolean lastCal, int msgTo, Object data) {
		if(lastCal && !_callBackToActivitys.isEmpty()) {
			_callBackToActivitys.get(_callBackToActivitys.size()-1).callBackFromService(msgTo, data);
		}else {
			for(IWifiP2pManagerToActivityListener cb : _callBackToActivitys) {
				cb.callBackFromService(msgTo, data);
			}
		}
	}
	
	private void eachCallBackToActivityD(int msgTo, Object data) {
		for(IWifiP2pManagerToActivityListener cb : _callBackToActivitys) {
			cb.callBackFromService(msgTo, data);
		}
	}
	
	/**
	 * Socket payloads go through callBackFromSocket; status codes use callBackFromService.
	 */
	private void eachCallBackToActivity(int msgTo,AbsSocketClientManager.CallBackData data) {
		for(IWifiP2pManagerToActivityListener cb : _callBackToActivitys) {
			cb.callBackFromSocket(msgTo, data);
		}
	}
	
	/**
	 * Names are sent in the same order as the discovered device list. The dialog is launched from
	 * the service through a one-shot PendingIntent; a send failure is only printed.
	 */
	private void OpenDialog(ArrayList<WifiP2pDevice> deviceList) {
		ArrayList<CharSequence> deviceName = new ArrayList<CharSequence>();
		for(WifiP2pDevice device : deviceList){
			deviceName.add(device.deviceName);
		}
		Bundle dBundle = new Bundle();
		dBundle.putCharSequenceArrayList(BUNDLE_KEY_DEVICENAME, deviceName);

		Intent dIntent = new Intent(getBaseContext(), ActivityDialog.class);
		dIntent.putExtras(dBundle);

		PendingIntent dPending = PendingIntent.getActivity(getBaseContext(),
				0, dIntent, PendingIntent.FLAG_ONE_SHOT);

		try {
			dPending.send();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void sendBroadcastForDialog() {
		Intent dIntent = new Intent("My_Dialog_dismiss");
		dIntent.putExtra("DISSMISS", true);
		sendBroadcast(dIntent);
	}
	
	

	/**
	 * Nulling the field makes the next connectWifiP2p build a fresh thread with retry count 1.
	 */
	private void closeWifiMgr() {
		if(_wifiMgr != null) {
			_wifiRetryCnt = 0;
			_wifiMgr.endConnection();
			_wifiMgr = null;
		}
	}
	
	private void closeListeningSocket() {
		if(_listeningServer != null) {
			_listeningServer.disconnect();
			_listeningServer = null;
		}
	}
	 
	//alive false일때 NETWORK_STATUS_CHANGED 콜백 메세지 발생시킨다 재연결 처리할수 있도록
	private void startAliveCheckTimer() {
		//alive check
		if(_timerHandler != null) {
			// Pending ticks on the old handler are removed before it is replaced, so only one tick
			// chain runs at a time.
			_timerHandler.removeMessages(101);
		}
		
		// Bound to the calling thread's looper, which is the socket handler's looper when called
		// through enableLock.
		_timerHandler = new Handler() { 
			@Override
			public void handleMessage(Message msg) {
				//alive check
				if(_aliveChk >= 5) {
					TjLog.d(TAG,"alive false");
					// Reuses the tick message (what 101, obj 38), so handleMsgFromSocket takes its
					// case 38 path.
					handleMsgFromSocket(0, msg);
				}else {
					TjLog.d(TAG,"alive true");
					_aliveChk++;
					Message nMsg = _timerHandler.obtainMessage(101);
					nMsg.obj = 38;
					_timerHandler.sendMessageDelayed(nMsg, 10000);
				}
			}
		};
		
		// Example with no traffic: ticks at 10 to 50 s raise _aliveChk from 0 to 5. The 60 s tick
		// then reports code 38 and the control socket disconnects.
		Message nMsg = _timerHandler.obtainMessage(101);
		nMsg.obj = 38;
		_timerHandler.sendMessageDelayed(nMsg, 10000);
	}
	
	/**
	 * The full stop: it resets the counter and releases the Wi-Fi lock.
	 */
	private void stopAliveChecktimer() {
		_aliveChk = 0;
		stopAliveChecktimer(true);
	}

	/**
	 * Passing false keeps the Wi-Fi lock held. Status codes 0 and 7 do this when the link falls
	 * back to WIFIP2P_ON.
	 */
	private void stopAliveChecktimer(boolean isScreen) {
		if(isScreen){
			releaseLock(); 
		}
		if(_timerHandler != null) {
			_timerHandler.removeMessages(101);
			_timerHandler = null;
		}
	}
	
	/**
	 * The lock is created only once. Repeat calls while it exists just restart the alive timer
	 * (when connection info exists).
	 */
	private synchronized void enableLock() { 
		if(GlobalVar.getInstance().get_banConnInfo() != null) {
			//반주기 연결 상태인 경우
			startAliveCheckTimer();
		}
		
		//wifi lock 
		if(_wifiLock == null) {
			WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			TjLog.d(TAG, "_wifiLock default create");
			_wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "gvsmartapp_wifilock");
			// A newly created lock is not held yet, so this acquires it on first creation.
			if(_wifiLock.isHeld() == false) {
				_wifiLock.acquire();
				TjLog.d(TAG, "_wifiLock acquire");
			}
		}
	}
	
	/**
	 * The field is cleared so the next enableLock creates and acquires a new lock.
	 */
	private synchronized void releaseLock(){ 
		if(_wifiLock != null) {
			if(_wifiLock.isHeld()) {
				_wifiLock.release();	
				TjLog.d(TAG, "_wifiLock release");
			}
			_wifiLock = null; 
		}
	}
}
