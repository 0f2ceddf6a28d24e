/*
 * Holds a song number, a change type and two one-byte positions, packed as a 7-byte record: an
 * int, then three bytes. getByteOnlyData writes it little-endian. byteToObjectIncreasePosi reads
 * the same sequence from a shared buffer and advances its position, so records can be read one
 * after another.
 */
package kr.tj.modcom.socket.packet.structs.innerobj;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kr.tj.modcom.socket.packet.structs.i.IRequestPacketInnerData;

public class ChangeRsvSongInfo implements IRequestPacketInnerData {

	public static final int SIZE = 7;

	int _songNo;
	byte _changeType;
	byte _orgPosi;
	byte _newPosi;

	public ChangeRsvSongInfo() {
	}

	public ChangeRsvSongInfo(int songNo, byte changeType, byte orgPosi,
			byte newPosi) {
		this._songNo = songNo;
		this._changeType = changeType;
		this._orgPosi = orgPosi;
		this._newPosi = newPosi;
	}

	@Override
	public byte[] getByteOnlyData() {
		// INT 4 + BYTE  1  + BYTE 1 + BYTE 1
		ByteBuffer buf = ByteBuffer.allocate(SIZE);
		buf.order(ByteOrder.LITTLE_ENDIAN);

		buf.putInt(_songNo);
		buf.put(_changeType);
		buf.put(_orgPosi);
		buf.put(_newPosi);
		return buf.array();
	}

	/**
	 * The relative reads consume exactly 7 bytes, in the buffer's own byte order. With fewer bytes
	 * left, the song number may already be set before the underflow, and 6 is returned.
	 */
	public int byteToObjectIncreasePosi(ByteBuffer buffer) {

		try {
			_songNo = buffer.getInt();
			_changeType = buffer.get();
			_orgPosi = buffer.get();
			_newPosi = buffer.get();

			return 5;
		} catch (Exception e) {
		}
		return 6;
	}

	public int get_songNo() {
		return _songNo;
	}

	public byte get_changeType() {
		return _changeType;
	}

	public byte get_orgPosi() {
		return _orgPosi;
	}

	public byte get_newPosi() {
		return _newPosi;
	}

}
