/*
 * Builds the log-database list request for command 3250. The constructor records the caller's list
 * of ReqLogDb entries and its size. getByte writes a 4-byte entry count, then each entry's 5 bytes
 * from getByteOnlyFileInfo.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.util.TjLog;

public class ReqLogDBList implements IRequestPacket {

    int _logDBCnt = 0;
    List<ReqLogDb> _logDBList = null;

    //=============================================================/
    public ReqLogDBList(List<ReqLogDb> logDBList) {
        _logDBList = logDBList;
        _logDBCnt = logDBList.size();
    }

    //=============================================================/
    @Override
    public byte[] getByte() {
        // Three entries give a body of 4 + 5 * 3 = 19 bytes. The count comes from the size stored
        // at construction, so the list must not change size in between.
        int bodySize = 4 + ReqLogDb.SIZE * _logDBCnt;
        ByteBuffer byteBuffer = PacketManager.getInstance().
                createReqPacketHeaderForDataType(3250, (byte) 1, bodySize);

        byteBuffer.putInt(_logDBCnt);

        for (ReqLogDb logDB : _logDBList) {
            byteBuffer.put(logDB.getByteOnlyFileInfo());
        }

        // Logs the length of the whole backing array, not the number of entries.
        TjLog.d("LogDBList Cnt:" + byteBuffer.array().length);

        return byteBuffer.array();
    }

    //=============================================================/
    public static class ReqLogDb {
        private final static int DB_TYPE_SIZE = 1;
        private final static int RCEIVED_DATA_SIZE = 4;
        public final static int SIZE = DB_TYPE_SIZE + RCEIVED_DATA_SIZE;

        public static final byte PLAYLOG_DB = 0;

        private byte _songDbType = PLAYLOG_DB;
        private int _revSize = 0;

        public ReqLogDb(byte songDbType, int revSize) {
            _songDbType = songDbType;
            _revSize = revSize;
        }

        public byte[] getByteOnlyFileInfo() {
            ByteBuffer byteBuffer = ByteBuffer.allocate(SIZE);
            // Little-endian is set on this separate buffer, so the size's byte order does not
            // depend on how the outer packet buffer is ordered.
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put(_songDbType);
            byteBuffer.putInt(_revSize);

            return byteBuffer.array();
        }

    }
}
