/*
 * Carries a file size and a file name in a 132-byte layout: an int, then a 128-byte name field.
 * getByteOnlyData writes it little-endian into a fresh buffer, and byteToObject fills the fields
 * back in from a raw array.
 */
package kr.tj.modcom.socket.packet.structs.innerobj;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kr.tj.modcom.socket.packet.structs.i.IRequestPacketInnerData;
import kr.tj.modcom.util.TypeUtil;

public class CaptureInfo implements IRequestPacketInnerData {

	public static final int SIZE = 132;

	int _fileSize;
	String _fileName;

	public CaptureInfo() {
	}

	public CaptureInfo(int fileSize, String fileName) {
		this._fileSize = fileSize;
		this._fileName = fileName;
	}

	@Override
	public byte[] getByteOnlyData() {
		// INT 4 + FileName 128
		ByteBuffer buf = ByteBuffer.allocate(SIZE);
		buf.order(ByteOrder.LITTLE_ENDIAN);

		buf.putInt(_fileSize);
		buf.put(TypeUtil.cutStringByte(_fileName, 128));
		return buf.array();
	}

	/**
	 * Reads from index 0 of the array. Returns 5 when both fields are read and 6 if either read
	 * throws.
	 */
	public int byteToObject(byte[] buffer) {

		try {

			_fileSize = TypeUtil.byteArrayToInt(buffer, 0);
			_fileName = TypeUtil.byteToString(buffer, 4, 128);

			return 5;
		} catch (Exception e) {
		}
		return 6;

	}

	public int get_fileSize() {
		return _fileSize;
	}

	public String get_fileName() {
		return _fileName;
	}

}
