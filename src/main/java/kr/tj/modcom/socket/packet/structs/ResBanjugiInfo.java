/*
 * Decodes a fixed 94-byte device information record into fields, with getters and setters to read
 * or overwrite each one afterwards. byteToObject reads at absolute offsets in the array, so the
 * caller must pass an array whose index 0 is the start of the record. It returns 5 on success and
 * 6 on any exception thrown while reading.
 */
package kr.tj.modcom.socket.packet.structs;

import kr.tj.modcom.util.TjLog;
import kr.tj.modcom.util.TypeUtil;

public class ResBanjugiInfo
{
	/**
	 * These twenty bytes sit at offsets 0 to 19, and the five int fields that follow take four
	 * bytes each, from offset 20 to 39.
	 */
	protected String _serialNumb;
	protected int _comVer;
	protected int _progVer;
	protected int _imgVer;
	protected int _volNo;
	protected int _authVol;
	protected String _userHDDId;
	protected String _userSongVer;
	protected byte _manageFlag;
	protected byte _onoffFlag;
	protected String _banssid;

	public ResBanjugiInfo()
	{
	}

	/**
	 * Parsing stops at the first exception. Fields assigned before the failing read keep their new
	 * values, while later fields keep whatever they held before.
	 */
	public int byteToObject(byte[] src)
	{
		// The ByteBuffer parsers in this package return 0 or 1, but this method reports success as
		// 5 and failure as 6.
		int ret = 5;
		try
		{
			_serialNumb = TypeUtil.byteToString(src, 0, 20);
			_comVer = TypeUtil.byteArrayToInt(src, 20);
			_progVer = TypeUtil.byteArrayToInt(src, 24);
			_imgVer = TypeUtil.byteArrayToInt(src, 28);
			_volNo = TypeUtil.byteArrayToInt(src, 32);
			_authVol = TypeUtil.byteArrayToInt(src, 36);
			_userHDDId = TypeUtil.byteToString(src, 40, 12);
			_userSongVer = TypeUtil.byteToString(src, 52, 20);
			// Both flags are single raw bytes at offsets 72 and 73, so an array of 73 bytes or
			// fewer fails no later than these reads, and the catch turns that into 6.
			_manageFlag = src[72];
			_onoffFlag = src[73];
			// This last field ends at offset 93, so a complete record is 94 bytes and any bytes
			// past that are ignored.
			_banssid = TypeUtil.byteToString(src, 74, 20);
			TjLog.d("_serialNumb : [" + _serialNumb + "]");
			TjLog.d("_comVer : [" + _comVer + "]");
			TjLog.d("_progVer : [" + _progVer + "]");
			TjLog.d("_imgVer : [" + _imgVer + "]");
			TjLog.d("_volNo : [" + _volNo + "]");
			TjLog.d("_authVol : [" + _authVol + "]");
			TjLog.d("_userHDDId : [" + _userHDDId + "]");
			TjLog.d("_userSongVer : [" + _userSongVer + "]");
			TjLog.d("_manageFlag : [" + _manageFlag + "]");
			TjLog.d("_onoffFlag : [" + _onoffFlag + "]");
			TjLog.d("_banssid : [" + _banssid + "]");
		}
		catch (Exception e)
		{
			ret = 6;
		}
		return ret;
	}

	public String get_serialNumb()
	{
		return _serialNumb;
	}

	public void set_serialNumb(String _serialNumb)
	{
		this._serialNumb = _serialNumb;
	}

	public int get_comVer()
	{
		return _comVer;
	}

	public void set_comVer(int _comVer)
	{
		this._comVer = _comVer;
	}

	public int get_progVer()
	{
		return _progVer;
	}

	public void set_progVer(int _progVer)
	{
		this._progVer = _progVer;
	}

	public int get_imgVer()
	{
		return _imgVer;
	}

	public void set_imgVer(int _imgVer)
	{
		this._imgVer = _imgVer;
	}

	public int get_volNo()
	{
		return _volNo;
	}

	public void set_volNo(int _volNo)
	{
		this._volNo = _volNo;
	}

	public int get_authVol()
	{
		return _authVol;
	}

	public void set_authVol(int _authVol)
	{
		this._authVol = _authVol;
	}

	public String get_userHDDId()
	{
		return _userHDDId;
	}

	public void set_userHDDId(String _userHDDId)
	{
		this._userHDDId = _userHDDId;
	}

	public String get_userSongVer()
	{
		return _userSongVer;
	}

	public void set_userSongVer(String _userSongVer)
	{
		this._userSongVer = _userSongVer;
	}

	public byte get_manageFlag()
	{
		return _manageFlag;
	}

	public void set_manageFlag(byte _manageFlag)
	{
		this._manageFlag = _manageFlag;
	}

	public byte get_onoffFlag()
	{
		return _onoffFlag;
	}

	public void set_onoffFlag(byte _onoffFlag)
	{
		this._onoffFlag = _onoffFlag;
	}

	public String get_banssid()
	{
		return _banssid;
	}

	public void set_banssid(String _banssid)
	{
		this._banssid = _banssid;
	}

}
