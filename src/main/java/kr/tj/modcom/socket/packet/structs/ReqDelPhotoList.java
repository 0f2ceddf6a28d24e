/*
 * Builds the request for command 7230 that deletes photo files. It writes a 4-byte count, then
 * each PhotoFileInfo's bytes. The count and the length both come from the list size stored by the
 * constructor.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;
import java.util.List;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.socket.packet.structs.innerobj.PhotoFileInfo;
import kr.tj.modcom.util.TjLog;

public class ReqDelPhotoList implements IRequestPacket {

    private int _fileCnt = 0;
    List<PhotoFileInfo> _photoFileInfos = null;

    //=============================================================/
    public ReqDelPhotoList(List<PhotoFileInfo> photoFileInfos) {
        _photoFileInfos = photoFileInfos;
        _fileCnt = photoFileInfos.size();
    }

    //=============================================================/
    @Override
    public byte[] getByte() {
        // Allows 132 bytes per file after the count, so 2 files give 4 + 264 = 268. A null list
        // fails earlier, at size() in the constructor.
        int packLen = 4 + 132 * _fileCnt;
        ByteBuffer byteBuffer = PacketManager.getInstance().
                createReqPacketHeaderForDataType(7230, (byte) 1, packLen);

        // Logs a fixed version tag each time the packet is built.
        TjLog.d("getByte", "Ver:1");
        byteBuffer.putInt(_fileCnt);

        for (PhotoFileInfo photoFileInfo : _photoFileInfos) {
            byteBuffer.put(photoFileInfo.getByteOnlyData());
        }

        return byteBuffer.array();
    }
}
