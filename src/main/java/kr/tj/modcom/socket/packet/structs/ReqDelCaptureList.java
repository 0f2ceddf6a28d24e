/*
 * Builds the request for command 6500 that deletes capture files. The constructor keeps the
 * caller's list and its size. getByte writes a 4-byte count, then the bytes that getByteOnlyData
 * returns for each CaptureFileInfo.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;
import java.util.List;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.socket.packet.structs.innerobj.CaptureFileInfo;

public class ReqDelCaptureList implements IRequestPacket {

    private int _fileCnt = 0;
    List<CaptureFileInfo> _captureFileInfos = null;

    //=============================================================/
    public ReqDelCaptureList(List<CaptureFileInfo> captureFileInfos) {
        _captureFileInfos = captureFileInfos;
        _fileCnt = captureFileInfos.size();
    }

    //=============================================================/
    @Override
    public byte[] getByte() {
        // Body reserves 4 bytes for the count plus 132 per file, so 3 files give 4 + 396 = 400.
        // The size is taken once in the constructor, so the list must not change length before
        // getByte walks it.
        int packLen = 4 + 132 * _fileCnt;
        ByteBuffer byteBuffer = PacketManager.getInstance().
                createReqPacketHeaderForDataType(6500, (byte) 1, packLen);

        byteBuffer.putInt(_fileCnt);

        for (CaptureFileInfo captureFileInfo : _captureFileInfos) {
            byteBuffer.put(captureFileInfo.getByteOnlyData());
        }

        return byteBuffer.array();
    }

}
