/*
 * Parses a count followed by that many 128-byte file records into _photoList.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import kr.tj.modcom.socket.packet.structs.i.IResponsePacket;
import kr.tj.modcom.socket.packet.structs.innerobj.FileInfo;

public class PhotoList implements IResponsePacket {
	
	
	//ResType:RES
	int _photoCnt = 0;
	List<FileInfo> _photoList = null;
	
	public int get_photoCnt() {
		return _photoCnt;
	}

	public List<FileInfo> get_photoList() {
		return _photoList;
	}

	@Override
	public int byteToObject(ByteBuffer buf) {
		try {
			_photoCnt = buf.getInt();
			int leftArr = buf.remaining();
			// The count must equal the number of whole 128-byte records left. A mismatch or
			// exception returns 1, and success returns 0.
			if(_photoCnt == (leftArr / 128)) {
				_photoList = new ArrayList<FileInfo>();
				byte[] temp = new byte[128];
				for(int i = 0; i < _photoCnt; i++) {
					FileInfo photoInfo = new FileInfo();
					buf.get(temp);
					photoInfo.byteToObject(temp);
					_photoList.add(photoInfo);
				}
				return 0;
			}
		}catch(Exception e) {
			return 1;
		}
		return 1;
	}
	
}
