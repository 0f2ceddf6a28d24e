/*
 * Parses a fixed 36-byte server header of one marker byte, command, length, two serial strings and
 * a 3-byte trailer.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;

import kr.tj.modcom.util.TypeUtil;

public class HeaderForServer {
	String _gb;
	int _cmd;
	int _leng;
	String _serialNo1;
	String _serialNo2;
	String _gb2;
	
	public String get_gb() {
		return _gb;
	}

	public int get_cmd() {
		return _cmd;
	}

	public int get_leng() {
		return _leng;
	}

	public String get_serialNo1() {
		return _serialNo1;
	}

	public String get_serialNo2() {
		return _serialNo2;
	}

	public String get_gb2() {
		return _gb2;
	}

	public int byteToObject(ByteBuffer buf) {
		try {
			// Reads from the backing array at fixed offsets 0, 1, 5, 9, 18 and 33, ignoring the
			// buffer's position. A failure returns 1.
			byte[] temp = buf.array();
			_gb = TypeUtil.byteToString(temp, 0, 1);
			_cmd = TypeUtil.byteArrayToInt(temp, 1);
			_leng = TypeUtil.byteArrayToInt(temp, 5);
			_serialNo1 = TypeUtil.byteToString(temp, 9, 9);
			_serialNo2 = TypeUtil.byteToString(temp, 18, 15);
			_gb2 = TypeUtil.byteToString(temp, 33, 3);
		}catch(Exception e) {
			return 1;
		}
		return 0;
	}
}
