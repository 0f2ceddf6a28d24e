/*
 * Decodes a top song list: a one-byte count followed by that many 5-byte entries, each parsed by
 * Top100SongInfo.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import kr.tj.modcom.socket.packet.structs.i.IResponsePacket;
import kr.tj.modcom.socket.packet.structs.innerobj.Top100SongInfo;

public class ResTop100SongList implements IResponsePacket
{
	byte _songCnt;
	ArrayList<Top100SongInfo> _top100SongList;

	public ResTop100SongList()
	{
		_songCnt = 0;
		_top100SongList = null;

	}

	@Override
	public int byteToObject(ByteBuffer src)
	{
		int ret = 0;
		try
		{
			_songCnt = src.get();
			// each song entry is 5 bytes
			int sizeCheck = src.remaining() / 5;

			if (_songCnt != sizeCheck)
			{
				// On a mismatch the list stays null, so get_top100SongList can return null after a
				// failed parse.
				return 1;
			}
			_top100SongList = new ArrayList<Top100SongInfo>();
			byte[] bs = new byte[5];
			for (int i = 0; i < _songCnt; i++)
			{
				Top100SongInfo si = new Top100SongInfo();
				src.get(bs);
				si.byteToObject(bs);
				_top100SongList.add(si);
			}
		}
		catch (Exception e)
		{
			ret = 1;
		}
		return ret;

	}

	public byte get_songCnt()
	{
		return _songCnt;
	}

	public ArrayList<Top100SongInfo> get_top100SongList()
	{
		return _top100SongList;
	}	
}
