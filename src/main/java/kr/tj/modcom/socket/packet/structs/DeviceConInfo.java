/*
 * Carries a device's serial number, IP and port for command 2000. getByte writes the fixed-width
 * request, and byteToObject parses a reply of the same fields plus a one-byte type.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.util.TjLog;
import kr.tj.modcom.util.TypeUtil;

//cmd : 2000
//Serial No(7) : String
//IP(15) : String	
//Port(4) : Integer
public class DeviceConInfo implements IRequestPacket {
	
	
	/**
	 * Fixed field widths. cutStringByte fits each string to these widths, so the offsets stay
	 * constant.
	 */
	private static final int IP_SIZE = 15;
	private static final int SERIALNO_SIZE = 7;
	private String _serialno;
	private String _ip;
	private int _port;
	private byte _manType;
	
	public String get_serialno() {
		return _serialno;
	}
	public String get_ip() {
		return _ip;
	}
	public int get_port() {
		return _port;
	}
	public byte get_manType() {
		return _manType;
	}
	public DeviceConInfo() {
		this("", "", 0);
	}
	public DeviceConInfo(String serialNo, String _ipAddr, int _port) {
		super();
		this._serialno = serialNo;
		this._ip = _ipAddr;
		this._port = _port;
		this._manType = 0;
	}
	/**
	 * Offsets are serial 0–6, IP 7–21, port 22–25 and type 26. An array shorter than 27 bytes
	 * throws at temp[26] and returns 1.
	 */
	public int byteToObject(byte[] temp) {
		try {
			_serialno = TypeUtil.byteToString(temp, 0, SERIALNO_SIZE);
			TjLog.d("SerialNo:" + _serialno);
			_ip = TypeUtil.byteToString(temp, SERIALNO_SIZE, IP_SIZE);
			TjLog.d("IP:" + _ip);
			_port = TypeUtil.byteArrayToInt(temp, SERIALNO_SIZE + IP_SIZE);
			TjLog.d("PORT:" + _port);
			_manType = temp[SERIALNO_SIZE + IP_SIZE + 4];
			TjLog.d("manType:" + _manType);
		} catch (Exception e) {
			TjLog.dw("Parsing Err:" + e.getMessage());
			return 1;
		}
		return 0;
	}
	
	//cmd:2000, type:REQ
	@Override
	public byte[] getByte() {
		// 7 + 15 + 4 = 26 bytes. _manType is parsed but not sent.
		int dataSize = SERIALNO_SIZE + IP_SIZE + 4;
		ByteBuffer buf = PacketManager.getInstance().createReqPacketHeaderForDataType(
				2000, (byte) 1, dataSize);
		
		
		buf.put(TypeUtil.cutStringByte(_serialno, SERIALNO_SIZE));
		buf.put(TypeUtil.cutStringByte(_ip, IP_SIZE));
		buf.putInt(_port);
		
		return buf.array();
	}
}
