/*
 * Decodes a reserved song list: a one-byte count followed by that many 8-byte entries, each handed
 * to ReserveSongInfo.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import kr.tj.modcom.socket.packet.structs.i.IResponsePacket;
import kr.tj.modcom.socket.packet.structs.innerobj.ReserveSongInfo;

public class ResReservSongList implements IResponsePacket
{
	byte _songCnt;
	ArrayList<ReserveSongInfo> _reserveSongList;

	public ResReservSongList()
	{
		_songCnt = 0;
		_reserveSongList = null;

	}

	@Override
	public int byteToObject(ByteBuffer src)
	{
		int ret = 0;
		try
		{
			_songCnt = src.get();
			// each reserved song entry is 8 bytes
			int sizeCheck = src.remaining() / 8;

			if (_songCnt != sizeCheck)
			{
				// On a mismatch the list stays null, so get_reserveSongList can return null after
				// a failed parse.
				return 1;
			}
			_reserveSongList = new ArrayList<ReserveSongInfo>();
			byte[] bs = new byte[8];
			for (int i = 0; i < _songCnt; i++)
			{
				ReserveSongInfo si = new ReserveSongInfo();
				src.get(bs);
				si.byteToObject(bs);
				_reserveSongList.add(si);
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

	public ArrayList<ReserveSongInfo> get_reserveSongList()
	{
		return _reserveSongList;
	}
}
