/*
 * Encodes an order number and a file name as a fixed 132-byte record: a little-endian int in the
 * first four bytes, then the name bytes that TypeUtil.cutStringByte produces with a 128 limit.
 * Bytes that are not written stay zero.
 */
package kr.tj.modcom.socket.packet.structs.innerobj;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kr.tj.modcom.socket.packet.structs.i.IRequestPacketInnerData;
import kr.tj.modcom.util.TypeUtil;

public class CaptureFileInfo implements IRequestPacketInnerData {

	public static final int SIZE = 132;

	int _order = 0;
	String _fileName;

	public CaptureFileInfo(int order, String fileName) {
		this._order = order;
		this._fileName = fileName;
	}

	@Override
	public byte[] getByteOnlyData() {
		// INT 4 + FileName 128
		ByteBuffer buf = ByteBuffer.allocate(SIZE);
		buf.order(ByteOrder.LITTLE_ENDIAN);

		buf.putInt(_order);
		buf.put(TypeUtil.cutStringByte(_fileName, 128));
		return buf.array();
	}

	public String get_fileName() {
		return _fileName;
	}

}
