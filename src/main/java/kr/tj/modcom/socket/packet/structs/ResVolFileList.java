/*
 * Decodes a volume file list: a four-byte file count followed by that many 132-byte entries, each
 * parsed by the nested ResVolFileInfo. The outer parser returns 0 or 1 and ignores the 5 or 6 that
 * each entry returns.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import kr.tj.modcom.util.TypeUtil;

public class ResVolFileList
{
	int _fileCnt;
	List<ResVolFileInfo> _volFileInfos = null;

	public ResVolFileList()
	{
		_fileCnt = 0;
		_volFileInfos = null;
	}

	public int get_songCnt()
	{
		return _fileCnt;
	}

	public List<ResVolFileInfo> get_VolFileInfos()
	{
		return _volFileInfos;
	}

	public int byteToObject(ByteBuffer src)
	{
		int ret = 0;
		try
		{
			_fileCnt = src.getInt();
			// For example, 264 remaining bytes divided by 132 give 2, so only a count of 2 passes.
			// Extra bytes short of a full entry do not change the result.
			int sizeCheck = src.remaining() / ResVolFileInfo.SIZE;

			if (_fileCnt != sizeCheck)
			{
				return 1;
			}
			_volFileInfos = new ArrayList<ResVolFileInfo>();
			byte[] bs = new byte[ResVolFileInfo.SIZE];
			for (int i = 0; i < _fileCnt; i++)
			{
				ResVolFileInfo vfi = new ResVolFileInfo();
				src.get(bs);
				vfi.byteToObject(bs);
				_volFileInfos.add(vfi);
			}
		}
		catch (Exception e)
		{
			ret = 1;
		}
		return ret;
	}

	/**
	 * Describes one fixed 132-byte entry: a 128-byte name at offset 0 and a four-byte size at
	 * offset 128.
	 */
	public static class ResVolFileInfo
	{
		public static final int SIZE = 132;
		String _fileName;
		int _volNo;
		int _reSize;

		/**
		 * Returns 5 on success and 6 on any exception thrown while reading the name or size.
		 */
		public int byteToObject(byte[] src)
		{
			int ret = 5;
			try
			{
				_fileName = TypeUtil.byteToString(src, 0, 128);
				_reSize = TypeUtil.byteArrayToInt(src, 128);
			}
			catch (Exception e)
			{
				ret = 6;
			}
			return ret;
		}

		public String get_fileName()
		{
			return _fileName;
		}

		public int get_reSize()
		{
			return _reSize;
		}
	}
}
