/*
 * Builds the song-database list request for command 3200. The constructor keeps the caller's list
 * of ReqSongDb entries and its size. getByte emits a 4-byte count followed by each entry's 5-byte
 * encoding.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.util.TjLog;

public class ReqSongDBList implements IRequestPacket {

    int _songDBCnt = 0;
    List<ReqSongDb> _songDBList = null;

    //=============================================================/
    public ReqSongDBList(List<ReqSongDb> songDBList) {
        _songDBList = songDBList;
        _songDBCnt = songDBList.size();
    }

    //=============================================================/
    @Override
    public byte[] getByte() {
        // Five bytes per entry after the count: an empty list yields a 4-byte body holding 0, and
        // two entries yield 14.
        int bodySize = 4 + ReqSongDb.SIZE * _songDBCnt;
        ByteBuffer byteBuffer = PacketManager.getInstance().
                createReqPacketHeaderForDataType(3200, (byte) 1, bodySize);

        byteBuffer.putInt(_songDBCnt);

        for (ReqSongDb songDB : _songDBList) {
            byteBuffer.put(songDB.getByteOnlyFileInfo());
        }

        // Despite the label, the number logged is the full length of the backing array.
        TjLog.d("SongDBList Cnt:" + byteBuffer.array().length);

        return byteBuffer.array();
    }

    //=============================================================/
    public static class ReqSongDb {
        private final static int DB_TYPE_SIZE = 1;
        private final static int RCEIVED_DATA_SIZE = 4;
        public final static int SIZE = DB_TYPE_SIZE + RCEIVED_DATA_SIZE;

        public static final byte USER_DB = 0;

        private byte _songDbType = USER_DB;
        private int _revSize = 0;

        public ReqSongDb(byte songDbType, int revSize) {
            _songDbType = songDbType;
            _revSize = revSize;
        }

        public byte[] getByteOnlyFileInfo() {
            ByteBuffer byteBuffer = ByteBuffer.allocate(SIZE);
            // Little-endian is set on this separate buffer, so the size's byte order does not
            // depend on the outer packet buffer.
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put(_songDbType);
            byteBuffer.putInt(_revSize);

            return byteBuffer.array();
        }

    }
}
