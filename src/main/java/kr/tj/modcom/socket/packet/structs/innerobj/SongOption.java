/*
 * Encodes a song option as a one-byte code and an int value in 5 bytes, the same layout RTCInfo
 * uses. The constants supply codes, plus byte values to pass as the int. Some codes share their
 * numbers with RTCInfo types, such as 0x0C, 0x0D and 0x10.
 */
package kr.tj.modcom.socket.packet.structs.innerobj;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kr.tj.modcom.socket.packet.structs.i.IRequestPacketInnerData;
import kr.tj.modcom.util.TjLog;
import kr.tj.modcom.util.TypeUtil;

public class SongOption implements IRequestPacketInnerData {

	public static final int SIZE = 5;
	
	public static final byte OPT_CODE_TEMPO = 0x0E;
	public static final byte OPT_CODE_KEY = 0x0F;
	public static final byte OPT_CODE_MELODY = 0x10;

	public static final byte OPT_CODE_VOCAL = 0x0D;
	/**
	 * These byte values widen to int when passed as optionVal, so OPT_CODE_VOCAL_ON becomes the
	 * value 2.
	 */
	public static final byte OPT_CODE_VOCAL_ASSIST = 0x00;
	public static final byte OPT_CODE_VOCAL_OFF = 0x01;
	public static final byte OPT_CODE_VOCAL_ON = 0x02;

	public static final byte OPT_CODE_GENDER = 0x0C;
	public static final byte OPT_CODE_GENDER_W = 0x00;
	public static final byte OPT_CODE_GENDER_M = 0x01;
	public static final byte OPT_CODE_GENDER_WM = 0x02;

	public static final byte OPT_CODE_STATE = 0x0B;
	public static final byte OPT_CODE_STATE_VALUE_REC = 0x01;

	public static final byte OPT_CODE_MELODY_NONE = 0x00;
	public static final byte OPT_CODE_MELODY_LOW = 0x01;
	public static final byte OPT_CODE_MELODY_STANDARD = 0x02;
	public static final byte OPT_CODE_MELODY_LOUD = 0x03;

	
	
	byte _optionCode;
	int _optionVal;

	public SongOption() {

	}

	public SongOption(byte optionCode, int optionVal) {
		this._optionCode = optionCode;
		this._optionVal = optionVal;
		TjLog.d(String.format("optionCode:%d,optionVal:%d", _optionCode,
				_optionVal));
	}

	@Override
	public byte[] getByteOnlyData() {

		// For example, SongOption(OPT_CODE_GENDER, OPT_CODE_GENDER_M) is written as 0C 01 00 00
		// 00.
		ByteBuffer buf = ByteBuffer.allocate(SIZE);
		buf.order(ByteOrder.LITTLE_ENDIAN);

		buf.put(_optionCode);
		buf.putInt(_optionVal);

		return buf.array();
	}

	public int byteToObject(byte[] data) {

		try {

			// An empty array throws on this index, and 6 is returned with both fields unchanged.
			_optionCode = data[0];
			_optionVal = TypeUtil.byteArrayToInt(data, 1);
			TjLog.d(String.format(" byteToObject optionCode:%d,optionVal:%d", _optionCode,
					_optionVal));
			return 5;
		} catch (Exception e) {
		}
		return 6;
	}

	public byte get_optionCode() {
		return _optionCode;
	}

	public int get_optionVal() {
		return _optionVal;
	}

}
