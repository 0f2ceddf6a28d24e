/*
 * Parses a reservation-change record followed by the reserved song list from one buffer.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;

import kr.tj.modcom.socket.packet.structs.i.IResponsePacket;
import kr.tj.modcom.socket.packet.structs.innerobj.ChangeRsvSongInfo;

public class InfoReserveSongList implements IResponsePacket {
	
	
	ChangeRsvSongInfo _changeRsvSongInfo = null;
	ResReservSongList _resReservSongList = null;
	
	public ChangeRsvSongInfo get_changeRsvSongInfo() {
		return _changeRsvSongInfo;
	}
	public ResReservSongList get_resReservSongList() {
		return _resReservSongList;
	}
	@Override
	public int byteToObject(ByteBuffer buf) {
		try {
			_changeRsvSongInfo = new ChangeRsvSongInfo();
			// The change record advances the buffer, and only a result of 5 lets the song list be
			// read from that position. Returns 0 only when both parts parse.
			if(_changeRsvSongInfo.byteToObjectIncreasePosi(buf) == 5) {
				_resReservSongList = new ResReservSongList();
				if(_resReservSongList.byteToObject(buf) == 0)
					return 0;
			}
		}catch(Exception e) {
			return 1;
		}
		return 1;
	}
}
