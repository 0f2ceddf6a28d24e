package kr.tj.modcom.socket.packet.structs;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.util.TjLog;
import kr.tj.modcom.util.TypeUtil;

/**
 * A 140-byte file-transfer header holding a send order, a 128-byte name, a send size and a
 * received size. The constructors fill it from a local file, getByte writes it in little-endian
 * order, and byteToObject reads a received header.
 */
public class FilePacketHeader implements IRequestPacket{
	
	protected int _sendOrder;
	protected String _fileName;
	protected int _fileLen;
	protected int _revSize;
	protected int _sendSize;
	protected File _file;
	
	public String get_fileName() {
		return _fileName;
	}
	public int get_sendOrder() {
		return _sendOrder;
	}
	
	public File get_file() {
		return _file;
	}
	
	public int get_fileLen() {
		return _fileLen;
	}
	public int get_sendSize() {
		return _sendSize;
	}
	public int get_revSize() {
		return _revSize;
	}
	
	public FilePacketHeader() {
		_sendOrder = 0;
		_fileName = "";
		_fileLen = 0;
		_revSize = 0;
		_file = null;
		_sendSize = 0;
	}
	
	public FilePacketHeader(int sendOrder, String filePath) {
		this(sendOrder, filePath, 0);
	}
	
	public FilePacketHeader(int sendOrder, String filePath, int revSize) {
		this(sendOrder, filePath, revSize, false);
	}
	
	/**
	 * When the file does not exist, _fileLen stays 0. _sendSize is the part not yet received: for
	 * a 1000-byte file with revSize 400, it is 600.
	 */
	public FilePacketHeader(int sendOrder, String filePath, int revSize, boolean isSong) {
		_sendOrder = sendOrder;
		TjLog.d("Path: " + filePath);
		_file = new File(filePath);
		if(_file.exists()) {
			TjLog.d("send exist!!");
			_fileName = _file.getName();
			if(isSong) {
				reformFileName();
			}
			_fileLen = (int)_file.length();
		}
		_revSize = revSize;
		_sendSize = _fileLen - _revSize;
		TjLog.d("send FileName: " + _fileName + " revSize:" + _revSize + "_sendSize:" + _sendSize);
	}
	
	// Drops everything up to and including the first '_' of the file name
	private void reformFileName() {
		if(!_fileName.equals("")) {
			// The limit of 2 gives at most two parts, so "0001_song.mp3" becomes "song.mp3". A
			// name without '_' is left as it is.
			String[] split = _fileName.split("_", 2);
			StringBuilder sb = new StringBuilder();
			if(split.length > 1) {
				for(int i = 1; i < split.length; i++) {
					sb.append(split[i]);
				}
				_fileName = sb.toString();
			}
			
		}
	}

	@Override
	public byte[] getByte() {
		ByteBuffer buf = ByteBuffer.allocate(140);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.putInt(_sendOrder);
		buf.put(TypeUtil.cutStringByte(_fileName, 128));
		buf.putInt(_sendSize);
		buf.putInt(_revSize);
		return buf.array();
	}

	/**
	 * The name is read relative to the position, but the sizes use absolute indexes 132 and 136,
	 * so the header must start at index 0. _fileLen is rebuilt as send plus received size.
	 */
	public int byteToObject(ByteBuffer buf) {
		try {
			_sendOrder = buf.getInt();
			byte[] nameByte = new byte[128];
			buf.get(nameByte);
			_fileName = TypeUtil.byteToString(nameByte, 0, nameByte.length);
			_sendSize = buf.getInt(132);
			_revSize = buf.getInt(136);
			_fileLen = _sendSize + _revSize;
		}catch(Exception e) {
			return 1;
		}
		return 0;
	}
	
	
}
