/*
 * Builds the request for command 4210 that changes a reserved song. The constructor wraps songNo,
 * ownerYn, bonusScroe and mvYn in a ChangeRsvSongInfo. getByte writes a one-byte song count
 * followed by that info's bytes. The getters expose the stored count and the same info object.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.socket.packet.structs.innerobj.ChangeRsvSongInfo;
import kr.tj.modcom.util.TjLog;

public class ReqSetReserveSongList implements IRequestPacket {

    //=============================================================/
    public static final int SIZE = 8;

    /**
     * The count is a byte here, unlike the int count in the photo request, so values above 127
     * read back as negative.
     */
    byte _songCnt;
    ChangeRsvSongInfo _changeRsvsongInfo;

    //=============================================================/
    public ReqSetReserveSongList(byte songCnt, int songNo, byte ownerYn, byte bonusScroe, byte mvYn) {
        _songCnt = songCnt;
        TjLog.d("reserve song cnt:" + _songCnt);
        _changeRsvsongInfo = new ChangeRsvSongInfo(songNo, ownerYn, bonusScroe, mvYn);
    }

    //=============================================================/
    @Override
    public byte[] getByte() {
        ByteBuffer byteBuffer = PacketManager.getInstance().
                createReqPacketHeaderForDataType(4210, (byte) 1, SIZE);

        byteBuffer.put(_songCnt);
        byteBuffer.put(_changeRsvsongInfo.getByteOnlyData());

        return byteBuffer.array();
    }

    //=============================================================/
    public byte get_songCnt() {
        return _songCnt;
    }

    public ChangeRsvSongInfo get_changeRsvsongInfo() {
        return _changeRsvsongInfo;
    }
}
