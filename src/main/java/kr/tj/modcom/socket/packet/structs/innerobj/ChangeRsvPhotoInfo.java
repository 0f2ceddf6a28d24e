package kr.tj.modcom.socket.packet.structs.innerobj;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kr.tj.modcom.socket.packet.structs.i.IRequestPacketInnerData;
import kr.tj.modcom.util.TjLog;
import kr.tj.modcom.util.TypeUtil;

public class ChangeRsvPhotoInfo implements IRequestPacketInnerData {

	/**
	 * 128-byte name + 1-byte change type + two 4-byte ints = 137.
	 */
	public static final int SIZE = 137;

	String _fileName;
	byte _changeType;
	int _orgPosi;
	int _newPosi;

	public ChangeRsvPhotoInfo() {
	}

	public ChangeRsvPhotoInfo(String fileName, byte changeType, int orgPosi,
			int newPosi) {
		this._fileName = fileName;
		this._changeType = changeType;
		this._orgPosi = orgPosi;
		this._newPosi = newPosi;
	}

	@Override
	public byte[] getByteOnlyData() {
		// FileName 128 + BYTE  1  + INT 4 + INT 4
		ByteBuffer buf = ByteBuffer.allocate(SIZE);
		buf.order(ByteOrder.LITTLE_ENDIAN);

		buf.put(TypeUtil.cutStringByte(_fileName, 128));
		buf.put(_changeType);
		buf.putInt(_orgPosi);
		buf.putInt(_newPosi);
		TjLog.d("getByteOnlyData", "Ver:1");
		return buf.array();
	}

	public int byteToObjectIncreasePosi(ByteBuffer buffer) {

		try {
			
			// The name is taken from the backing array at the buffer's current position,
			// so the record may begin anywhere in the buffer.
			_fileName = TypeUtil.byteToString(buffer.array(), buffer.arrayOffset() + buffer.position(), 128);
			// Relative jump past the name. The next three reads advance the position by 9 and use
			// the buffer's own byte order.
			buffer.position(buffer.position() + 128);
			_changeType = buffer.get();
			_orgPosi = buffer.getInt();
			_newPosi = buffer.getInt();
			TjLog.d("byteToObjectIncreasePosi", "Ver:2");
			return 5;
		} catch (Exception e) {
		}
		return 6;
	}

	public String get_fileName() {
		return _fileName;
	}

	public byte get_changeType() {
		return _changeType;
	}

	public int get_orgPosi() {
		return _orgPosi;
	}

	public int get_newPosi() {
		return _newPosi;
	}

}
