/*
 * Real-time control messages for command 4610, a one-byte count followed by 5-byte records.
 * getByte builds a request whose header takes the packet type given at construction, and
 * byteToObject parses a reply into a new list.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.socket.packet.structs.i.IResponsePacket;
import kr.tj.modcom.socket.packet.structs.innerobj.RTCInfo;
import kr.tj.modcom.util.TjLog;

//cmd : 4610
//InfoCnt(1) : Byte, then 5 bytes per RTCInfo
public class RealTimeControl implements IResponsePacket, IRequestPacket {
	
	
	List<RTCInfo> _rtcInfos = null;
	byte _rtcInfoCnt;
	byte _packetType;
	
	public RealTimeControl() {
		this(null);
	}
	
	public RealTimeControl(List<RTCInfo> rtcInfos) {
		this(rtcInfos, (byte) 0);
	}
	/**
	 * The count is the list size cast to a byte, or 0 for a null list.
	 */
	public RealTimeControl(List<RTCInfo> rtcInfos, byte packetType) {
		this._rtcInfos = rtcInfos;
		if(_rtcInfos != null) {
			this._rtcInfoCnt = (byte)rtcInfos.size();
		} else {
			this._rtcInfoCnt = 0;
		}
		this._packetType = packetType;
	}
	@Override
	public int byteToObject(ByteBuffer buf) {
		try {
			// A count byte read here is signed, so a value above 127 is negative and never matches
			// below, returning 1.
			_rtcInfoCnt = buf.get();
			TjLog.d(String.format("rtcInfoCnt:%d", _rtcInfoCnt));
			int leftArr = buf.remaining();
			// Requires exactly as many whole 5-byte records as the count. For example, a count of
			// 2 passes with 10 or 14 bytes left.
			if(_rtcInfoCnt == (leftArr / 5)) {
				_rtcInfos = new ArrayList<RTCInfo>();
				byte[] temp = new byte[5];
				for(int i = 0; i < _rtcInfoCnt; i++) {
					RTCInfo rtcInfo = new RTCInfo();
					buf.get(temp);
					rtcInfo.byteToObject(temp);
					_rtcInfos.add(rtcInfo);
				}
				return 0;
			}
		}catch(Exception e) {
			return 1;
		}
		return 1;
	}
	
	//cmd:4610 RequestPacket
	@Override
	public byte[] getByte() {
		// For example, 3 records give 1 + 15 = 16 bytes.
		int dataSize = 1 + _rtcInfoCnt * 5;
		ByteBuffer buf = PacketManager.getInstance().createPacketHeader(
				4610, (byte) 1, _packetType, (byte) 1, dataSize);
		buf.put(_rtcInfoCnt);
		for(RTCInfo r : _rtcInfos) {
			buf.put(r.getByteOnlyData());
		}
		return buf.array();
	}

	public List<RTCInfo> get_rtcInfos() {
		return _rtcInfos;
	}

	public byte get_rtcInfoCnt() {
		return _rtcInfoCnt;
	}
	
}
