/*
 * Decodes a 5-byte sync update: a four-byte play time followed by a one-byte tempo code, read
 * relative to the buffer's position and advancing it.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;

import kr.tj.modcom.socket.packet.structs.i.IResponsePacket;
import kr.tj.modcom.util.TjLog;

public class TelopSyncInfo implements IResponsePacket
{

	int _playTime;
	byte _tempoCode;

	public TelopSyncInfo()
	{
		_playTime = 0;
		_tempoCode = 0;
	}

	@Override
	public int byteToObject(ByteBuffer src)
	{
		int ret = 0;
		try
		{
			// If fewer than five bytes remain, a read throws and 1 is returned. When only the
			// tempo byte is missing, _playTime may already hold its new value.
			_playTime = src.getInt();
			_tempoCode = src.get();
			TjLog.d("playTime:" + _playTime + "TempoCode:" + _tempoCode);
		}
		catch (Exception e)
		{
			ret = 1;
		}
		return ret;
	}

	public int get_playTime()
	{
		return _playTime;
	}

	public byte get_tempoCode()
	{
		return _tempoCode;
	}

}
