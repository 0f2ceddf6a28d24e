package ph.teldelor.net;

import kr.tj.modcom.socket.AbsSocketClientManager;

/**
 * Callbacks that deliver service and socket messages to the activity; msgType tells the receiver
 * how to read msg.
 */
public interface IWifiP2pManagerToActivityListener {
    public void callBackFromService(int msgType, Object msg); // 서비스로부터 메세지가 왔을 때

    public void callBackFromSocket(int msgType, AbsSocketClientManager.CallBackData msg); // 소켓으로부터 메세지가 왔을 때
}
