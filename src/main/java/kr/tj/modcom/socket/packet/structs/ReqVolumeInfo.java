/*
 * Builds the request for command 8110, whose 8-byte body is two ints: the start date, then the end
 * date, written as the caller passed them. No check is made on their range or relative order.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;

public class ReqVolumeInfo implements IRequestPacket {
    private final static int BODY_SIZE = 8;

    private int _startDate;
    private int _endDate;

    //=============================================================/
    public ReqVolumeInfo(int startDate, int endDate) {
        _startDate = startDate;
        _endDate = endDate;
    }

    //=============================================================/
    @Override
    public byte[] getByte() {
        ByteBuffer byteBuffer = PacketManager.getInstance().
                createReqPacketHeaderForDataType(8110, (byte) 1, BODY_SIZE);

        byteBuffer.putInt(_startDate);
        byteBuffer.putInt(_endDate);

        return byteBuffer.array();
    }
}
