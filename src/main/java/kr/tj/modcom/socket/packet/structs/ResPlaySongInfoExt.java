package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import kr.tj.modcom.socket.packet.structs.innerobj.SongOption;
import kr.tj.modcom.util.TjLog;

/**
 * Parses its own layout instead of calling the parent, since three state bytes sit between the
 * song number and the option count.
 */
public class ResPlaySongInfoExt extends ResPlaySongInfo
{
	/**
	 * 현재 재생 상태 0(일시정지) : 1(재생)
	 */
	byte _playState;
	/**
	 * 0 : 일반, 1 : 노래방 표기, 2: MTV
	 */
	byte _songTelopType; // 0 : 일반, 1 : 노래방 표기, 2: MTV
	/**
	 * 싱그 보컬 타입 0 : 보컬지원 X, 1 : 보컬 ON/OFF, 2 : 보컬 전체 지원
	 */
	byte _songVocalType;

	public ResPlaySongInfoExt()
	{
		super();
	}

	@Override
	public int byteToObject(ByteBuffer src)
	{
		int ret = 0;
		try
		{
			// The prefix is 8 bytes: song number (4), then play state, telop type, vocal type and
			// option count (1 each). The rest must be whole 5-byte options.
			_songNo = src.getInt();
			_playState = src.get();
			_songTelopType = src.get();
			_songVocalType = src.get();
			_optionCnt = src.get();
			TjLog.d("_optionCnt : " + _optionCnt);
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

	public byte get_playState()
	{
		return _playState;
	}

	public byte get_songTelopType()
	{
		return _songTelopType;
	}

	public byte get_songVocalType()
	{
		return _songVocalType;
	}
}
