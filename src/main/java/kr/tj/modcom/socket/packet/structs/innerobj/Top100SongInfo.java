/*
 * Decodes a 5-byte ranking entry, a signed index byte followed by an int song number, and gives
 * the number back as an int or as a decimal string. An index above 127 reads back as negative.
 */
package kr.tj.modcom.socket.packet.structs.innerobj;

import kr.tj.modcom.util.TjLog;
import kr.tj.modcom.util.TypeUtil;

public class Top100SongInfo {

	public static final int SIZE = 5;

	byte _index;
	int _songNo;

	public int byteToObject(byte[] buffer) {

		try {
			_index = buffer[0];
			_songNo = TypeUtil.byteArrayToInt(buffer, 1);
			TjLog.d("top 100 index: " + _index + " songNO:" + _songNo);

			return 5;
		} catch (Exception e) {
		}
		return 6;
	}

	public int get_songNo() {
		return _songNo;
	}

	public String get_songNoString(){
		return String.format("%d", _songNo);
	}
	
	public byte get_index() {
		return _index;
	}

}
