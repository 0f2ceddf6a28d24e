/*
 * Sends an auth string for command 8220 in a fixed 28-byte field.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.util.TypeUtil;

//cmd : 8220
//AuthInfo str
public class ReqAuthInfoStr implements IRequestPacket {
	
	
	public static final int SIZE = 28;
	String _strAuthInfo;
	//응답부 없음

	public ReqAuthInfoStr(String strAuthInfo) {
		this._strAuthInfo = strAuthInfo;
	}

	//cmd:8220 Request
	@Override
	public byte[] getByte() {
		ByteBuffer buf = PacketManager.getInstance().createReqPacketHeaderForDataType(
				8220, (byte) 1, SIZE);
		// cutStringByte fits the string to 28 bytes, so the payload always matches the size
		// declared in the header.
		buf.put(TypeUtil.cutStringByte(_strAuthInfo, SIZE));
		return buf.array();
	}
	
	
}
