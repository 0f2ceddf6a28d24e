/*
 * Request body part that renders only its data fields as bytes.
 */
package kr.tj.modcom.socket.packet.structs.i;

public interface IRequestPacketInnerData {
    byte[] getByteOnlyData();
}
