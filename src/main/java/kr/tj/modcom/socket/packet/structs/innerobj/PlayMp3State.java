/*
 * Represents an order number, a file name and a state as a 136-byte body: an int at offset 0, a
 * 128-byte name at 4 and an int at 132. It serves as a whole request, because getByte prepends a
 * PacketManager header, as a response, and as an inner record. The two decoders use the same
 * offsets but return different codes: 0 or 1 from byteToObject, 5 or 6 from
 * byteToObjectIncreasePosi.
 */
package kr.tj.modcom.socket.packet.structs.innerobj;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacketInnerData;
import kr.tj.modcom.socket.packet.structs.i.IResponsePacket;
import kr.tj.modcom.util.TjLog;
import kr.tj.modcom.util.TypeUtil;

public class PlayMp3State implements IResponsePacket, IRequestPacket,
		IRequestPacketInnerData {

	public static final int SIZE = 136;
	int _order;
	String _fileName;
	int _state;

	public PlayMp3State() {
	}

	public PlayMp3State(int order, String fileName, int state) {
		this._order = order;
		this._fileName = fileName;
		this._state = state;
	}

	@Override
	public byte[] getByte() {

		// The length passed for the header equals SIZE. The three puts below fill those 136 bytes
		// in the header buffer's byte order.
		ByteBuffer buf = PacketManager.getInstance().createReqPacketHeaderForDataType(
				7130, (byte) 1,
				136);
		buf.putInt(_order);
		buf.put(TypeUtil.cutStringByte(_fileName, 128));
		buf.putInt(_state);

		return buf.array();
	}

	@Override
	public int byteToObject(ByteBuffer buffer) {
		try {

			// Decodes from index 0 of the backing array, whatever the buffer's position or array
			// offset.
			byte[] data = buffer.array();
			_order = TypeUtil.byteArrayToInt(data, 0);
			_fileName = TypeUtil.byteToString(data, 4, 128);
			_state = TypeUtil.byteArrayToInt(data, 132);
			TjLog.d("playMp3State", String.format("order:%d filename:%s state:%d", _order, _fileName, _state ));
			return 0;

		} catch (Exception e) {
		}
		return 1;
	}

	@Override
	public byte[] getByteOnlyData() {

		ByteBuffer buf = ByteBuffer.allocate(SIZE);
		buf.order(ByteOrder.LITTLE_ENDIAN);

		buf.putInt(_order);
		buf.put(TypeUtil.cutStringByte(_fileName, 128));
		buf.putInt(_state);

		return buf.array();
	}

	public int byteToObjectIncreasePosi(ByteBuffer buffer) {
		try {

			// The relative get advances the position by 136, so the next record starts right after
			// this one. An underflow throws before any field is assigned.
			byte[] data = new byte[SIZE];
			buffer.get(data);

			_order = TypeUtil.byteArrayToInt(data, 0);
			_fileName = TypeUtil.byteToString(data, 4, 128);
			_state = TypeUtil.byteArrayToInt(data, 132);
			TjLog.d("playMp3State", String.format("order:%d filename:%s state:%d", _order, _fileName, _state ));
			return 5;

		} catch (Exception e) {
		}
		return 6;
	}

	public int get_order() {
		return _order;
	}

	public String get_fileName() {
		return _fileName;
	}

	public int get_state() {
		return _state;
	}

}
