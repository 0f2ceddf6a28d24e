/*
 * Reply packet that fills its fields from a ByteBuffer and returns an int result.
 */
package kr.tj.modcom.socket.packet.structs.i;

import java.nio.ByteBuffer;

public interface IResponsePacket {
    int byteToObject(ByteBuffer src);
}
