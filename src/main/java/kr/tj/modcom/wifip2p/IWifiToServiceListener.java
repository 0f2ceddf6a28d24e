/*
 * Receives Wi-Fi side events as a message code plus an object.
 */
package kr.tj.modcom.wifip2p;

public interface IWifiToServiceListener {
    void onCallback(int msg, Object obj);
}
