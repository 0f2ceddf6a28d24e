/*
 * Decodes an 8-byte record: an int song number at offset 0 and a 4-byte string at offset 4. It
 * only reads and logs; byteToObject returns 5 on success and 6 if a read throws.
 */
package kr.tj.modcom.socket.packet.structs.innerobj;

import kr.tj.modcom.util.TjLog;
import kr.tj.modcom.util.TypeUtil;

public class ReserveSongInfo {

	public static final int SIZE = 8;

	int _songNo;
	String _idSimpleCode;

	public int byteToObject(byte[] buffer) {

		try {
			_songNo = TypeUtil.byteArrayToInt(buffer, 0);
			_idSimpleCode = TypeUtil.byteToString(buffer, 4, 4);
			TjLog.d("reserve songNO:"+_songNo+" simpleCode:"+_idSimpleCode);

			return 5;
		} catch (Exception e) {
		}
		return 6;

	}

	public int get_songNo() {
		return _songNo;
	}

	public String get_idSimpleCode() {
		return _idSimpleCode;
	}

}
