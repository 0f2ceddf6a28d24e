/*
 * Record list for command 6100, a 4-byte count followed by 264-byte records. getByte writes the
 * list given to the constructor, and byteToObject parses a reply into a new list.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.socket.packet.structs.i.IResponsePacket;
import kr.tj.modcom.socket.packet.structs.innerobj.RecordInfo;

//cmd : 6100
//SongCnt(4): Integer, then 264 bytes per RecordInfo
public class RecordList implements IRequestPacket, IResponsePacket {
	
	
	//cmd:6100 Request
	int _songCnt = 0;
	List<RecordInfo> _recordList = null;
	
	public RecordList() {
		
	}
	
	public RecordList(List<RecordInfo> recordList) {
		_recordList = recordList;
		_songCnt = recordList.size();
	}

	public List<RecordInfo> get_recordList() {
		return _recordList;
	}

	@Override
	public byte[] getByte() {
		// For example, 2 records give 4 + 528 = 532 bytes.
		int dataSize = 4 + _songCnt * 264;
		ByteBuffer buf = PacketManager.getInstance().createReqPacketHeaderForDataType(
				6100, (byte) 1, dataSize);
		buf.putInt(_songCnt);
		for(RecordInfo s : _recordList) {
			buf.put(s.getByteOnlyData());
		}
		return buf.array();
	}

	
	//cmd:6100 response
	@Override
	public int byteToObject(ByteBuffer buf) {
		try {
			_songCnt = buf.getInt();
			int leftArr = buf.remaining();
			// The count must equal the number of whole 264-byte records left. Returns 0 on a match
			// and 1 on a mismatch or any exception.
			if(_songCnt == (leftArr / 264)) {
				_recordList = new ArrayList<RecordInfo>();
				byte[] temp = new byte[264];
				for(int i = 0; i < _songCnt; i++) {
					RecordInfo recordInfo = new RecordInfo();
					buf.get(temp);
					recordInfo.byteToObject(temp);
					_recordList.add(recordInfo);
				}
				return 0;
			}
		}catch(Exception e) {
			return 1;
		}
		return 1;
	}
	
	
}
