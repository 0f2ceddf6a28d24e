/*
 * Receives a file into _folderPath in chunks. openFile makes or reopens a "<name><extension>.temp"
 * file, write appends to it, and closeFile closes it and then renames it to "<name><extension>" or
 * deletes it. These three share the stream fields and _writeFailed, so they must run in that
 * order, for one file at a time.
 */
package kr.tj.modcom.socket.packet.file;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kr.tj.modcom.util.TjLog;

public class RevFilePacket {
	
	String _folderPath;
	String _extention = "";
	BufferedOutputStream _bos;
	FileOutputStream _fos;
	File _file;
	boolean _writeFailed;
	
	public RevFilePacket(String folderPath, String extention) {
		_folderPath = folderPath;
		_extention = extention;
	}
	
	public RevFilePacket(String folderPath) {
		this(folderPath, "");
	}
	
	/**
	 * With isExistFile true, the temp file must already exist and is opened for append, so a
	 * transfer can resume. Otherwise any old temp file is replaced by an empty one. For example,
	 * folder "/data/rec", name "a" and extension ".mp3" open "/data/rec/a.mp3.temp".
	 */
	public boolean openFile(String fileName, boolean isExistFile) {
		try {
			String tempName = String.format("%s%s.temp", fileName, _extention);
			_writeFailed = false;
			File f = new File(_folderPath);
			_file = new File(_folderPath + "/" + tempName);
			// This check runs before mkdirs, so a name that resolves outside the folder creates no
			// directory and returns false.
			if(!isInFolder(_file)) {
				_file = null;
				return false;
			}
			
			TjLog.d("fileName :" + _folderPath + "/" + fileName);
			if(!f.exists()) {
				f.mkdirs();
			}
			if(isExistFile) {
				if(_file.exists() == false) {
					return false;
				}
			} else {
				if(_file.exists()) {
					_file.delete();
				}
				_file.createNewFile();
			}
			_fos = new FileOutputStream(_file, isExistFile);
			_bos = new BufferedOutputStream(_fos);
			return true;
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Errors are not thrown. They set _writeFailed, which makes closeFile delete the temp file.
	 */
	public void write(byte[] data, int size) {
		try {
			_bos.write(data, 0, size);
		}catch(Exception e) {
			_writeFailed = true;
			e.printStackTrace();
		}
	}
	
	public void closeFile(String fileName, boolean isCancel) {
		try {
			String tempName = String.format("%s%s", fileName, _extention);
			boolean failed = _writeFailed;
			try {
				_bos.flush();
				_bos.close();
			}catch(IOException e) {
				e.printStackTrace();
				failed = true;
			}
			_fos.close();
			if(_file != null) {
				File target = new File(_folderPath + "/" + tempName);
				if(isCancel == false && !failed && isInFolder(target)) {
					// Success renames the temp file to its final name. Cancel, a failed write, or a
					// target outside the folder, deletes it.
					_file.renameTo(target);
				} else {
					_file.delete();
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Compares canonical paths. The trailing separator stops a sibling such as "/data/recX" from
	 * passing for base "/data/rec".
	 */
	private boolean isInFolder(File file) throws IOException {
		String base = new File(_folderPath + "/").getCanonicalPath();
		if(!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
	
	public void removeFiles() {
		File f = new File(_folderPath);
		if(f.exists()) {
			String list[]= f.list();
			String filename;
			if(list != null) {
				for(int i = 0;i < list.length; i++) {
					filename = list[i];
					File f2= new File(f.getPath() +"/"+filename);
					if(f2.exists()) {
						f2.delete();
					}
				}
			}
		}
	}

}
