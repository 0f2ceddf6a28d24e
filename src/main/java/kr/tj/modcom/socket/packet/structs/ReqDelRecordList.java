/*
 * Serializes a request for command 6200 that removes recording files. It writes a 4-byte file
 * count, then the bytes getByteOnlyData returns for each RecordFileInfo in list order.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;
import java.util.List;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.socket.packet.structs.innerobj.RecordFileInfo;

public class ReqDelRecordList implements IRequestPacket {

    private int _fileCnt = 0;
    List<RecordFileInfo> _recordFileInfos = null;

    //=============================================================/
    public ReqDelRecordList(List<RecordFileInfo> recordFileInfos) {
        _recordFileInfos = recordFileInfos;
        _fileCnt = recordFileInfos.size();
    }

    //=============================================================/
    @Override
    public byte[] getByte() {
        // Length is 4 plus 132 per file, so an empty list sends a 4-byte body holding the count 0.
        // The size is stored at construction, so the list must stay unchanged until getByte runs.
        int packLen = 4 + 132 * _fileCnt;
        ByteBuffer byteBuffer = PacketManager.getInstance().
                createReqPacketHeaderForDataType(6200, (byte) 1, packLen);

        byteBuffer.putInt(_fileCnt);

        for (RecordFileInfo recordFileInfo : _recordFileInfos) {
            byteBuffer.put(recordFileInfo.getByteOnlyData());
        }

        return byteBuffer.array();
    }

}
