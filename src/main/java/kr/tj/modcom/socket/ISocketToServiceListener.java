/*
 * Receives socket events: which socket, the message type and its payload.
 */
package kr.tj.modcom.socket;

public interface ISocketToServiceListener {
    void onCallback(int socketKind, int msgType, Object obj);
}
