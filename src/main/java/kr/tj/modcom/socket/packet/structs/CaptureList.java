/*
 * Holds a list of capture records for command 6400 in both directions. The constructor fixes the
 * count from the list, and getByte writes that count and then each record. byteToObject reads the
 * same layout back into a new list.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.socket.packet.structs.i.IResponsePacket;
import kr.tj.modcom.socket.packet.structs.innerobj.CaptureInfo;

//cmd : 6400
//ImgCnt(4): Integer, then 132 bytes per CaptureInfo
public class CaptureList implements IRequestPacket, IResponsePacket {
	
	
	//cmd:6400 Reqeustpacket
	int _imgCnt = 0;
	List<CaptureInfo> _captureList = null;
	
	public CaptureList() {
		
	}
	
	public CaptureList(List<CaptureInfo> captureList) {
		_captureList = captureList;
		_imgCnt = captureList.size();
	}

	public List<CaptureInfo> get_captureList() {
		return _captureList;
	}

	@Override
	public byte[] getByte() {
		// For example, 3 captures give 4 + 3 * 132 = 400 bytes.
		int dataSize = 4 + _imgCnt * 132;
		ByteBuffer buf = PacketManager.getInstance().createReqPacketHeaderForDataType(
				6400, (byte) 1, dataSize);
		buf.putInt(_imgCnt);
		for(CaptureInfo c : _captureList) {
			buf.put(c.getByteOnlyData());
		}
		return buf.array();
	}
	
	//cmd:6400 ResponsePacket
	@Override
	public int byteToObject(ByteBuffer buf) {
		try {
			_imgCnt = buf.getInt();
			int leftArr = buf.remaining();
			// The count must match the whole 132-byte records left in the buffer. A count of 2
			// with 270 bytes left passes, since 270 / 132 = 2. Returns 0 on success, and 1 on a
			// mismatch or any exception.
			if(_imgCnt == (leftArr / 132)) {
				_captureList = new ArrayList<CaptureInfo>();
				byte[] temp = new byte[132];
				for(int i = 0; i < _imgCnt; i++) {
					CaptureInfo captureInfo = new CaptureInfo();
					buf.get(temp);
					captureInfo.byteToObject(temp);
					_captureList.add(captureInfo);
				}
				return 0;
			}
		}catch(Exception e) {
			return 1;
		}
		return 1;
	}
}
