/*
 * Describes one runtime setting as a type byte and an int value, encoded in 5 bytes. The byte
 * constants are type codes, and the int constants are values that can be passed with them.
 * getByteOnlyData writes the pair little-endian for a request, and byteToObject reads the same
 * pair back from a raw array. Constructors and the decoder all log the pair.
 */
package kr.tj.modcom.socket.packet.structs.innerobj;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kr.tj.modcom.socket.packet.structs.i.IRequestPacketInnerData;
import kr.tj.modcom.util.TjLog;
import kr.tj.modcom.util.TypeUtil;

public class RTCInfo implements IRequestPacketInnerData {

	public static final int SIZE = 5;

	public static final byte RTC_TYPE_VOLUME = 0x01;
	public static final byte RTC_TYPE_TEMPO = 0x02;
	public static final byte RTC_TYPE_KEY = 0x03;
	public static final byte RTC_TYPE_MIC = 0x04;
	public static final byte RTC_TYPE_ECHO = 0x05;
	public static final byte RTC_TYPE_MUTE = 0x06;

	public static final byte RTC_TYPE_MF = 0x0C;
	// MF
	public static final int RTC_TYPE_MF_VAL_F = 0x00;
	public static final int RTC_TYPE_MF_VAL_M = 0x01;
	public static final int RTC_TYPE_MF_VAL_D = 0x02;

	public static final byte RTC_TYPE_VOCAL = 0x0D;
	public static final int RTC_TYPE_VOCAL_VAL_A = 0x00;
	public static final int RTC_TYPE_VOCAL_VAL_OFF = 0x01;
	public static final int RTC_TYPE_VOCAL_VAL_ON = 0x02;

	public static final byte RTC_TYPE_MELODY = 0x10;
	public static final int RTC_TYPE_MELODY_VAL_NONE = 0x00;
	public static final int RTC_TYPE_MELODY_VAL_LOW = 0x01;
	public static final int RTC_TYPE_MELODY_VAL_STANDARD = 0x02;
	public static final int RTC_TYPE_MELODY_VAL_LOUD = 0x03;

	public static final int RTC_TYPE_MUTE_VAL_OFF = 0x00;
	public static final int RTC_TYPE_MUTE_VAL_ON = 0x01;
	byte _rtcType;
	int _rtcVal;

	/**
	 * Delegates, so a default instance holds type 0 and value 0 and is logged like any other.
	 */
	public RTCInfo() {
		this((byte) 0, 0);
	}

	public RTCInfo(byte rtcType, int rtcVal) {
		this._rtcType = rtcType;
		this._rtcVal = rtcVal;
		TjLog.d(String.format("rtcType:%d rtcVal:%d", _rtcType, _rtcVal));
	}

	@Override
	public byte[] getByteOnlyData() {

		// For example, RTCInfo(RTC_TYPE_KEY, 2) yields the bytes 03 02 00 00 00: the type, then
		// the value with its low byte first.
		ByteBuffer buf = ByteBuffer.allocate(SIZE);
		buf.order(ByteOrder.LITTLE_ENDIAN);

		buf.put(_rtcType);
		buf.putInt(_rtcVal);

		return buf.array();
	}

	public int byteToObject(byte[] data) {

		try {

			// An empty array throws here and 6 is returned. Missing bytes of _rtcVal read as 0.
			_rtcType = data[0];
			_rtcVal = TypeUtil.byteArrayToInt(data, 1);
			TjLog.d(String.format("rtcType:%d rtcVal:%d", _rtcType, _rtcVal));

			return 5;
		} catch (Exception e) {
		}
		return 6;
	}

	public byte get_rtcType() {
		return _rtcType;
	}

	public int get_rtcVal() {
		return _rtcVal;
	}

}
