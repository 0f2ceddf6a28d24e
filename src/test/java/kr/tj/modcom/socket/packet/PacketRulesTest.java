/*
 * Checks packet layouts in both directions. Request objects must serialize to exact little-endian
 * bytes. Reply structs must parse fixed buffers, and must reject a list whose count disagrees with
 * its bytes.
 */
package kr.tj.modcom.socket.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

import kr.tj.modcom.socket.packet.structs.ReqRemoconPackage;
import kr.tj.modcom.socket.packet.structs.ResBanjugiInfo;
import kr.tj.modcom.socket.packet.structs.ResHeader;
import kr.tj.modcom.socket.packet.structs.ResReservSongList;

public class PacketRulesTest {

    /**
     * Buffers built here use the same little-endian order as the expected arrays.
     */
    static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Test
    public void requestsHaveLittleEndianHeaderAndBody() {
        // 4000 reserve song 12345: header cmd, ver 1, pw 0, appType 0, byte10 0, bodyType 1, len 9
        byte[] expected = {(byte) 0xA0, 0x0F, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 9, 0, 0, 0,
                0x4C, 0x04, 0, 0, 0x39, 0x30, 0, 0, 0};
        // The 25 expected bytes are a 16-byte header whose length field is 9, followed by the nine
        // body bytes.
        assertArrayEquals(expected, new ReqRemoconPackage(1100, 12345).getByte());

        // 4100 key 11: 20-byte unit packet
        byte[] key = {0x04, 0x10, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 4, 0, 0, 0, 11, 0, 0, 0};
        // Sixteen header bytes plus a single 4-byte int body make the 20 bytes, and the length
        // field says 4.
        assertArrayEquals(key, PacketManager.getInstance().createReqUnitDataPacket(4100, PacketManager.BODY_TYPE_DATA, 11));
    }

    @Test
    public void repliesParseThroughHeaderAndListStructs() {
        // Header fields in order are int cmd, byte version, int, byte, byte bodyType, byte, and
        // int bodyLength: 4+1+4+1+1+1+4 = 16 bytes.
        ByteBuffer head = le(16).putInt(4200).put((byte) 2).putInt(0).put((byte) 0).put((byte) 1).put((byte) 1).putInt(17);
        ResHeader header = new ResHeader();
        assertEquals(0, header.byteToObject(head));
        assertEquals(4200, header.get_cmd());
        assertEquals(2, header.get_packetVer());
        assertEquals(1, header.get_bodyType());
        assertEquals(17, header.get_bodyLength());

        // One count byte, then two entries of an int song number plus a 4-byte code: 1 + 2×8 = 17
        // bytes.
        ByteBuffer body = le(17).put((byte) 2).putInt(1234).put("AB12".getBytes()).putInt(56789).put("CD34".getBytes());
        // The puts left the position at the end, so rewinding lets byteToObject read from offset
        // 0.
        body.rewind();
        ResReservSongList list = new ResReservSongList();
        assertEquals(0, list.byteToObject(body));
        assertEquals(2, list.get_reserveSongList().size());
        assertEquals(56789, list.get_reserveSongList().get(1).get_songNo());
        assertEquals("CD34", list.get_reserveSongList().get(1).get_idSimpleCode());

        ByteBuffer info = le(94).put("SERIAL-1".getBytes());
        // Skipping to offset 20 leaves bytes 8 to 19 zero after the serial; the five ints then
        // fill offsets 20 to 39.
        info.position(20);
        info.putInt(3).putInt(7).putInt(8).putInt(9).putInt(10);
        // Two bytes go at 72 and 73 and the six-byte SSID at 74 to 79, while the rest up to 94
        // stays zero.
        info.position(72);
        info.put((byte) 1).put((byte) 1).put("myssid".getBytes());
        ResBanjugiInfo banjugi = new ResBanjugiInfo();
        assertEquals(5, banjugi.byteToObject(info.array()));
        assertEquals("SERIAL-1", banjugi.get_serialNumb());
        assertEquals(3, banjugi.get_comVer());
        assertEquals(10, banjugi.get_authVol());
        assertEquals("myssid", banjugi.get_banssid());
    }

    @Test
    public void listsWhoseCountDoesNotMatchTheirBytesAreRefused() {
        // The same 17 bytes, but a count of 1 accounts for only 9 of them, so the parse returns 1
        // and leaves the list null.
        ByteBuffer body = le(17).put((byte) 1).putInt(1234).put("AB12".getBytes()).putInt(56789).put("CD34".getBytes());
        body.rewind();
        ResReservSongList list = new ResReservSongList();
        assertEquals(1, list.byteToObject(body));
        assertEquals(null, list.get_reserveSongList());

        // A 93-byte array, one byte short of the 94 used above, gives 6 instead of 5.
        assertEquals(6, new ResBanjugiInfo().byteToObject(new byte[93]));
    }
}
