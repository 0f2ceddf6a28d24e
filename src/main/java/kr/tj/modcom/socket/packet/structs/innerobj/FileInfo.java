/*
 * Wraps a single file name as a 128-byte field. getByteOnlyData writes the name into a zero-filled
 * buffer. The two readers decode it either from the current position of a buffer or from the start
 * of a plain array.
 */
package kr.tj.modcom.socket.packet.structs.innerobj;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kr.tj.modcom.socket.packet.structs.i.IRequestPacketInnerData;
import kr.tj.modcom.util.TjLog;
import kr.tj.modcom.util.TypeUtil;

public class FileInfo implements IRequestPacketInnerData {

	public static final int SIZE = 128;

	String _fileName;

	public FileInfo() {
	}

	public FileInfo(String name) {
		_fileName = name;
	}

	@Override
	public byte[] getByteOnlyData() {
		ByteBuffer buf = ByteBuffer.allocate(SIZE);
		buf.order(ByteOrder.LITTLE_ENDIAN);

		buf.put(TypeUtil.cutStringByte(_fileName, SIZE));

		return buf.array();
	}

	public int byteToObjectIncreasePosi(ByteBuffer buffer) {

		try {

			// Copying SIZE bytes advances the buffer by 128. If fewer remain, get throws before
			// _fileName changes, and 6 is returned.
			byte[] str = new byte[SIZE];
			buffer.get(str);

			_fileName = TypeUtil.byteToString(str, 0, SIZE);
			TjLog.d("FileInfo",
					String.format("fileName:%s", _fileName));

			return 5;
		} catch (Exception e) {
		}
		return 6;
	}

	public int byteToObject(byte[] buffer) {

		try {
			_fileName = TypeUtil.byteToString(buffer, 0, SIZE);
			TjLog.d("FileInfo",
					String.format("fileName:%s", _fileName));

			return 5;
		} catch (Exception e) {
		}
		return 6;

	}

	public String get_fileName() {
		return _fileName;
	}

}
