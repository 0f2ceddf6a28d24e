/*
 * Builds the request for command 7201 that changes a reserved photo entry. The constructor packs
 * songNo, ownerYn, tjSongNo and matchIdx into a ChangeRsvPhotoInfo. getByte writes a 4-byte song
 * count followed by that info's bytes. The getters return the stored count and the same info
 * object.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.socket.packet.structs.innerobj.ChangeRsvPhotoInfo;
import kr.tj.modcom.util.TjLog;

public class ReqSetReservePhotoList implements IRequestPacket {

    //=============================================================/
    public static final int SIZE = 141;

    int _songCnt;
    ChangeRsvPhotoInfo _changeRsvPhotoInfo;

    //=============================================================/
    public ReqSetReservePhotoList(int songCnt, String songNo, byte ownerYn, int tjSongNo, int matchIdx) {
        _songCnt = songCnt;
        // Logs the count at construction, before any bytes are built.
        TjLog.d("reserve song cnt:" + _songCnt);
        _changeRsvPhotoInfo = new ChangeRsvPhotoInfo(songNo, ownerYn, tjSongNo, matchIdx);
    }

    //=============================================================/
    @Override
    public byte[] getByte() {
        ByteBuffer byteBuffer = PacketManager.getInstance().
                createReqPacketHeaderForDataType(7201, (byte) 1, SIZE);

        byteBuffer.putInt(_songCnt);
        byteBuffer.put(_changeRsvPhotoInfo.getByteOnlyData());

        return byteBuffer.array();
    }

    //=============================================================/
    public int get_songCnt() {
        return _songCnt;
    }

    public ChangeRsvPhotoInfo get_changeRsvPhotoInfo() {
        return _changeRsvPhotoInfo;
    }
}
