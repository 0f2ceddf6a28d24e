/*
 * Decodes an MP3 play list response: a play state block, then a four-byte file count, then that
 * many 128-byte file entries, each parsed by FileInfo.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import kr.tj.modcom.socket.packet.structs.i.IResponsePacket;
import kr.tj.modcom.socket.packet.structs.innerobj.FileInfo;
import kr.tj.modcom.socket.packet.structs.innerobj.PlayMp3State;

public class ResMp3PlayList implements IResponsePacket
{

	int _mp3Cnt;
	List<FileInfo> _fileInfos;
	PlayMp3State _playMp3State;

	public List<FileInfo> get_mp3List()
	{
		return _fileInfos;
	}

	public PlayMp3State get_playMp3State()
	{
		return _playMp3State;
	}

	@Override
	public int byteToObject(ByteBuffer src)
	{
		int ret = 0;
		try
		{
			_playMp3State = new PlayMp3State();
			int objRet = _playMp3State.byteToObjectIncreasePosi(src);
			// The play state parser advances the buffer and signals success with 5. Any other
			// result aborts before the count is read.
			if (objRet != 5)
			{
				return 1;
			}

			_mp3Cnt = src.getInt();
			// each file entry is 128 bytes
			int sizeCheck = src.remaining() / 128;

			if (_mp3Cnt != sizeCheck)
			{
				// An early return leaves _fileInfos as it was before this call, which is null on a
				// new object.
				return 1;
			}
			_fileInfos = new ArrayList<FileInfo>();
			byte[] bs = new byte[128];
			for (int i = 0; i < _mp3Cnt; i++)
			{
				FileInfo fi = new FileInfo();
				src.get(bs);
				fi.byteToObject(bs);
				_fileInfos.add(fi);
			}
		}
		catch (Exception e)
		{
			ret = 1;
		}
		return ret;
	}
}
