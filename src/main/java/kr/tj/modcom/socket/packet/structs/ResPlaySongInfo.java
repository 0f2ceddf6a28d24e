/*
 * Decodes a song playback response: a four-byte song number, a one-byte option count and that many
 * 5-byte option entries. The constants name codes for play state, telop type and vocal type, but
 * this class reads none of them itself.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import kr.tj.modcom.socket.packet.structs.i.IResponsePacket;
import kr.tj.modcom.socket.packet.structs.innerobj.SongOption;

public class ResPlaySongInfo implements IResponsePacket
{

	public static final byte SONG_STATE_PAUSE = 0x00;
	public static final byte SONG_STATE_START = 0x01;
	public static final byte SONG_TELOP_TYPE_USUAL = 0x00;
	public static final byte SONG_TELOP_TYPE_USER = 0x01;
	public static final byte SONG_TELOP_TYPE_MTV = 0x02;
	public static final byte SONG_VOCAL_TYPE_DISABLE = 0x00;
	public static final byte SONG_VOCAL_TYPE_ONOFF = 0x01;
	public static final byte SONG_VOCAL_TYPE_ALL = 0x02;
	/**
	 * Stays null until a count check passes. It is protected so an extending parser can fill it
	 * after reading its own header layout.
	 */
	protected List<SongOption> _SongOptions = null;
	protected int _songNo;
	protected int _optionCnt;

	public ResPlaySongInfo()
	{
	}

	@Override
	public int byteToObject(ByteBuffer src)
	{
		int ret = 0;
		try
		{
			_songNo = src.getInt();
			// The count is a signed byte, so a raw value above 127 becomes negative and can never
			// equal the non-negative size check.
			_optionCnt = src.get();
			// each option entry is 5 bytes
			int sizeCheck = src.remaining() / 5;

			if (_optionCnt != sizeCheck)
			{
				return 1;
			}
			_SongOptions = new ArrayList<SongOption>();
			byte[] bs = new byte[5];
			for (int i = 0; i < _optionCnt; i++)
			{
				SongOption so = new SongOption();
				src.get(bs);
				so.byteToObject(bs);
				_SongOptions.add(so);
			}
		}
		catch (Exception e)
		{
			ret = 1;
		}
		return ret;
	}

	public int get_songNo()
	{
		return _songNo;
	}

	public List<SongOption> get_SongOptions()
	{
		return _SongOptions;
	}
}
