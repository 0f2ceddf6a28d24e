/*
 * Builds the request for command 7140, whose body is an int order value followed by a file name in
 * a fixed 128-byte field.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.util.TypeUtil;

// 음원 관리 제어 시 사용
public class ReqMngMp3List implements IRequestPacket {
    /**
     * 4-byte order plus the 128-byte name field. The literal 128 in getByte must stay equal to the
     * second term here.
     */
    public static final int SIZE = 4 + 128;

    private int _order;
    private String _fileName;

    //==============================================================/
    public ReqMngMp3List(int order, String fileName) {
        _order = order;
        _fileName = fileName;
    }

    //==============================================================/
    @Override
    public byte[] getByte() {
        ByteBuffer byteBuffer = PacketManager.getInstance().
                createReqPacketHeaderForDataType(7140, (byte) 1, SIZE);

        byteBuffer.putInt(_order);
        byteBuffer.put(TypeUtil.cutStringByte(_fileName, 128));

        return byteBuffer.array();
    }
}
