/*
 * Request packet that renders itself through getByte as one byte array.
 */
package kr.tj.modcom.socket.packet.structs.i;

public interface IRequestPacket {
    byte[] getByte();
}
