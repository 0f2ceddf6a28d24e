/*
 * Builds the 132-byte request form of an order number and a file name. The int is written
 * little-endian at offset 0, and the cut name bytes start at offset 4 in a zero-filled buffer.
 */
package kr.tj.modcom.socket.packet.structs.innerobj;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kr.tj.modcom.socket.packet.structs.i.IRequestPacketInnerData;
import kr.tj.modcom.util.TypeUtil;

public class PhotoFileInfo implements IRequestPacketInnerData {

	public static final int SIZE = 132;

	int _order = 0;
	String _fileName;

	public PhotoFileInfo(int order, String fileName) {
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
