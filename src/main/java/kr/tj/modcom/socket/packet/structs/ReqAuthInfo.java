/*
 * Sends the given auth bytes as the payload of command 8220, with the payload size equal to their
 * length.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;

//cmd : 8220
//AuthInfo bytes
public class ReqAuthInfo implements IRequestPacket {
	
	
	byte[] _encAuthInfo;
	//응답부 없음

	public ReqAuthInfo(byte[] encAuthInfo) {
		this._encAuthInfo = encAuthInfo;
	}

	//cmd:8220 Request
	@Override
	public byte[] getByte() {
		// An empty array gives a header with no payload.
		int dataSize = _encAuthInfo.length;
		ByteBuffer buf = PacketManager.getInstance().createReqPacketHeaderForDataType(
				8220, (byte) 1, dataSize);
		buf.put(_encAuthInfo);
		return buf.array();
	}
	
	
}
