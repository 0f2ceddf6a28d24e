package kr.tj.modcom.socket.packet.structs.innerobj;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kr.tj.modcom.socket.packet.structs.i.IRequestPacketInnerData;
import kr.tj.modcom.util.TypeUtil;

public class RecordInfo implements IRequestPacketInnerData {

	/**
	 * 4-byte song number + 128-byte title + 128-byte file name + 4-byte file size = 264.
	 */
	public static final int SIZE = 264;

	int _songNo;
	String _title;
	String _fileName;
	int _fileSize;

	public RecordInfo() {
	}

	public RecordInfo(int songNo, String title, String fileName, int fileSize) {
		this._songNo = songNo;
		this._title = title;
		this._fileName = fileName;
		this._fileSize = fileSize;
	}

	@Override
	public byte[] getByteOnlyData() {
		// INT 4 + Title 128 + FileName 128 + int 4
		ByteBuffer buf = ByteBuffer.allocate(SIZE);
		buf.order(ByteOrder.LITTLE_ENDIAN);

		buf.putInt(_songNo);
		buf.put(TypeUtil.cutStringByte(_title, 128));
		buf.put(TypeUtil.cutStringByte(_fileName, 128));
		buf.putInt(_fileSize);
		return buf.array();
	}

	public int byteToObject(byte[] buffer) {

		try {

			// The fixed offsets 0, 4, 132 and 260 must match the write order above. An array under
			// 260 bytes returns 6, possibly after some fields are set; missing size bytes read as 0.
			_songNo = TypeUtil.byteArrayToInt(buffer, 0);
			_title = TypeUtil.byteToString(buffer, 4, 128);
			_fileName = TypeUtil.byteToString(buffer, 132, 128);
			_fileSize = TypeUtil.byteArrayToInt(buffer, 260);

			return 5;
		} catch (Exception e) {
		}
		return 6;

	}

	public int get_songNo() {
		return _songNo;
	}

	public String get_title() {
		return _title;
	}

	public String get_fileName() {
		return _fileName;
	}

	public int get_fileSize() {
		return _fileSize;
	}

}
