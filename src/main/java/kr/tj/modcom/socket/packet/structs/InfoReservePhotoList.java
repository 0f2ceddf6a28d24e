/*
 * Parses a reservation-change record followed by a photo list from one buffer.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;

import kr.tj.modcom.socket.packet.structs.i.IResponsePacket;
import kr.tj.modcom.socket.packet.structs.innerobj.ChangeRsvPhotoInfo;

public class InfoReservePhotoList implements IResponsePacket {
	
	
	ChangeRsvPhotoInfo _changeRsvPhotoInfo = null;
	PhotoList _resPhotoList = null;
	
	public ChangeRsvPhotoInfo get_changeRsvPhotoInfo() {
		return _changeRsvPhotoInfo;
	}
	public PhotoList get_resPhotoList() {
		return _resPhotoList;
	}
	@Override
	public int byteToObject(ByteBuffer buf) {
		try {
			_changeRsvPhotoInfo = new ChangeRsvPhotoInfo();
			// The change record advances the buffer, and only a result of 5 lets the photo list be
			// read from there. Success needs both parts.
			if(_changeRsvPhotoInfo.byteToObjectIncreasePosi(buf) == 5) {
				_resPhotoList = new PhotoList();
				if(_resPhotoList.byteToObject(buf) == 0)
					return 0;
			}
		}catch(Exception e) {
			return 1;
		}
		return 1;
	}
}
