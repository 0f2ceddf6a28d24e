/*
 * Builds the request for command 7510, which carries a display text with colour, effect, border
 * and play-time codes. The text is sent with its UTF-8 byte length in front.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.util.TypeUtil;

public class DispElectBoard implements IRequestPacket {
	
	/**
	 * The fixed part of the payload: 4-byte length, three code bytes and the 4-byte play time.
	 */
	public static final int SIZE = 11;
	private String _dispCont;
	private byte _colorCode;
	private byte _effectCode;
	private byte _borderCode;
	private int _playTimeCode;
	
	public DispElectBoard(String dispCont, byte colorCode, byte effectCode,
			byte borderCode, int playTimeCode) {
		super();
		this._dispCont = dispCont;
		this._colorCode = colorCode;
		this._effectCode = effectCode;
		this._borderCode = borderCode;
		this._playTimeCode = playTimeCode;
	}

	@Override
	public byte[] getByte() {
		int dispContLeng = _dispCont.getBytes(Charset.forName("UTF-8")).length;
		// e.g. "HELLO" gives 5 + 11 = 16. The length field and cutStringByte both use the
		// UTF-8 byte count.
		int dataSize = dispContLeng + SIZE;
		ByteBuffer buf = PacketManager.getInstance().createReqPacketHeaderForDataType(
				7510, (byte) 1, dataSize);
		buf.putInt(dispContLeng);
		buf.put(TypeUtil.cutStringByte(_dispCont, dispContLeng));
		buf.put(_colorCode);
		buf.put(_effectCode);
		buf.put(_borderCode);
		buf.putInt(_playTimeCode);
		return buf.array();
	}
}
