/*
 * Decodes a 14-byte file-transfer response header: cmd at 0, packet type at 4, body type at 5,
 * body length at 6 to 9 and a file count at 10 to 13.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;

import kr.tj.modcom.util.TypeUtil;

public class ResFilePacketHeader extends ResHeader
{
	private int _fileCnt;
	public ResFilePacketHeader()
	{
		super();
		_fileCnt = 0;
	}

	/**
	 * This layout does not read packetVer, comPw or appType, so they keep their default of zero.
	 */
	@Override
	public int byteToObject(ByteBuffer src)
	{
		int ret = 0;
		try
		{
			byte[] bs = src.array();
			_cmd = TypeUtil.byteArrayToInt(bs, 0);
			_packetType = bs[4];
			_bodyType = bs[5];
			_bodyLength = TypeUtil.byteArrayToInt(bs, 6);
			_fileCnt = TypeUtil.byteArrayToInt(bs, 10);
		}
		catch (Exception e)
		{
			ret = 1;
		}
		return ret;
	}

	public int get_fileCnt()
	{
		return _fileCnt;
	}	
}
