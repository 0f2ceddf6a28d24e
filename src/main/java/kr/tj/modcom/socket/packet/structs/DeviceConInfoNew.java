/*
 * Device connection info for command 2200. The request carries only the IP and port, and the reply
 * adds a 20-byte serial, a type, a version and an on/off flag. byteToObject walks a running
 * offset, so each field's position follows from the widths before it.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.util.TjLog;
import kr.tj.modcom.util.TypeUtil;

//cmd : 2200
//Serial No(20) : String
//IP(15) : String	
//Port(4) : Integer
public class DeviceConInfoNew implements IRequestPacket {
	
	
	private static final int IP_SIZE = 15;
	private static final int SERIALNO_SIZE = 20;
	private String _serialno = "";
	private String _ip;
	private int _port;
	private byte _manType;
	private int _comver;
	private byte _onoffflag;
	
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
	public int get_comver() {
		return _comver;
	}
	public byte get_onoffflag() {
		return _onoffflag;
	}
	public DeviceConInfoNew() {
		this("", 0);
	}
	/**
	 * _comver starts at 1 and the other extra fields at 0 until byteToObject fills them.
	 */
	public DeviceConInfoNew(String _ipAddr, int _port) {
		super();
		this._ip = _ipAddr;
		this._port = _port;
		this._manType = 0;
		this._comver = 1;
		this._onoffflag = 0;
	}
	
	//cmd:2200, ResType:RES
	public int byteToObject(byte[] temp) {
		try {
			int offset = 0;
			_serialno = TypeUtil.byteToString(temp, offset, SERIALNO_SIZE);
			TjLog.d("SerialNo:" + _serialno);
			offset += SERIALNO_SIZE;
			
			_ip = TypeUtil.byteToString(temp, offset, IP_SIZE);
			TjLog.d("IP:" + _ip);
			offset += IP_SIZE;
			
			_port = TypeUtil.byteArrayToInt(temp, offset);
			TjLog.d("PORT:" + _port);
			offset += 4;
			
			_manType = temp[offset];
			offset++;
			
			_comver = TypeUtil.byteArrayToInt(temp, offset);
			offset += 4;
			
			_onoffflag = temp[offset];
			
			
			TjLog.d("_serialno:" + _serialno);
			TjLog.d("_ip:" + _ip);
			TjLog.d("_port:" + _port);
			TjLog.d("manType:" + _manType);
			TjLog.d("_comver:" + _comver);
			TjLog.d("_onoffflag:" + _onoffflag);
			
		} catch (Exception e) {
			TjLog.dw("Parsing Err:" + e.getMessage());
			return 1;
		}
		return 0;
	}
	
	//cmd:2200, type:REQ
	@Override
	public byte[] getByte() {
		// Evaluates to 19, the 15-byte IP plus the 4-byte port written below.
		int dataSize = IP_SIZE + 4 + 1 - 1;
		ByteBuffer buf = PacketManager.getInstance().createReqPacketHeaderForDataType(
				2200, (byte) 1, dataSize);
		
		
		buf.put(TypeUtil.cutStringByte(_ip, IP_SIZE));
		buf.putInt(_port);
		
		return buf.array();
	}
}
