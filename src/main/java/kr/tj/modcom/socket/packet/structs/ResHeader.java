/*
 * Decodes the common 16-byte response header into protected fields, which a subclass may fill
 * using its own layout, and exposes each field through a getter.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;

import kr.tj.modcom.util.TjLog;
import kr.tj.modcom.util.TypeUtil;

public class ResHeader
{
	protected int _cmd;
	protected byte _packetType;
	protected byte _packetVer;
	protected int _comPw;
	protected byte _bodyType;
	protected int _bodyLength;
	protected byte _appType;

	public ResHeader()
	{
	}

	public int get_cmd()
	{
		return _cmd;
	}

	public byte get_packetType()
	{
		return _packetType;
	}

	public byte get_packetVer()
	{
		return _packetVer;
	}

	public int get_comPw()
	{
		return _comPw;
	}

	public byte get_bodyType()
	{
		return _bodyType;
	}

	public int get_bodyLength()
	{
		return _bodyLength;
	}

	public byte get_appType()
	{
		return _appType;
	}

	/**
	 * Offsets count from the start of the backing array, so the buffer's position is neither used
	 * nor advanced. A buffer with no accessible array, or one shorter than 16 bytes, ends in the
	 * catch, which logs the message and returns 1.
	 */
	public int byteToObject(ByteBuffer src)
	{
		int ret = 0;
		try
		{
			byte[] bs = src.array();
			_cmd = TypeUtil.byteArrayToInt(bs, 0);
			_packetVer = bs[4];
			_comPw = TypeUtil.byteArrayToInt(bs, 5);
			_appType = bs[9];
			_packetType = bs[10];
			_bodyType = bs[11];
			_bodyLength = TypeUtil.byteArrayToInt(bs, 12);
		}
		catch (Exception e)
		{
			TjLog.d("[ResHeader]" + e.getMessage());
			ret = 1;
		}
		return ret;
	}

}
