/*
 * Downloads files from an FTP server over one FTPClient per instance, resuming from a given byte
 * offset and reporting progress through the callback. connection() must run first, because it logs
 * in, enters the base directory and sets passive mode and binary type, which the download
 * overloads rely on. Each download enters the file's folder and requires exactly one matching
 * regular file. It streams that file into a name.temp file from curSize onward and renames it to
 * its final name at end of stream. disconnect() logs out and closes the client.
 */
package ph.teldelor.webcom;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import kr.tj.modcom.socket.struct.ProcessingFileInfo;
import kr.tj.modcom.util.Path;
import kr.tj.modcom.util.TjLog;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import ph.teldelor.common.ServerURLManager;

public class FtpDownloadUtility extends AbsDownloadUtility {
	FTPClient ftpClient = null;

	public FtpDownloadUtility(IDownloadCallBack callback) {
		super(callback);	
		ftpClient = new FTPClient();	
		ftpClient.setControlEncoding("UTF-8");
		ftpClient.setAutodetectUTF8(true);
	}
	public FtpDownloadUtility() {
		this((IDownloadCallBack)null);
	}
	
	@Override
	public boolean connection() {
		boolean bRet = true;
		
		try {
			// report the server check separately from download failures
			ProcessingFileInfo processingFileInfo = new ProcessingFileInfo(0);
			processingFileInfo.set_displayText("\u0110ang ki\u1ec3m tra t\u1eeb server.");
			processingFileInfo.set_myOrder(0);
			processingFileInfo.set_myTotalSize(0);
			// The PREEXECUTE notice is sent before connect, so listeners see it even when the
			// connection then fails.
			if (_callBackProc != null)
				_callBackProc.callBack(WEB_MSG_FILEDOWN,
						new CallBackData(WEB_CMD_REQ_SONGFILE,WEB_SUB_PREEXECUTE,processingFileInfo));
			ftpClient.connect("ftp.songserver.example", 21);
			// A greeting reply outside the 2xx range ends the attempt, and each failing step
			// closes the socket before returning false.
			int reply = ftpClient.getReplyCode();
			if(!FTPReply.isPositiveCompletion(reply)) {
				ftpClient.disconnect();
				return false;
			}
			
			boolean isLoginSuccess = ftpClient.login("FTP_USER_PLACEHOLDER", "FTP_PASSWORD_PLACEHOLDER");
			if(!isLoginSuccess) {
				ftpClient.disconnect();
				return false;
			}
			
			boolean isCorrectDir = ftpClient.changeWorkingDirectory(ServerURLManager.getURL(5)+"/");
			if(!isCorrectDir) {
				ftpClient.disconnect();
				return false;
			}
			// Passive mode and binary type apply to every later transfer on this client, and
			// binary type keeps the file bytes unaltered.
			ftpClient.enterLocalPassiveMode();
			ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		} catch(Exception e) {
			bRet = false;
			try {
				if (ftpClient.isConnected())
					ftpClient.disconnect();
			} catch (IOException ioe) {
			}
		}
		return bRet;
	}
	@Override
	public boolean downloadFile(int command, int processingTotalSize,
			int myProcessingIndex, String remoteFilePath, String saveDirPath,
			int curSize, String tempSaveDir) throws IOException {
        return false;
	}
	// for song files only the third and fourth parts of the name are shown
	private  String getDispText(int command, String remoteFilePath){
		String dispText = remoteFilePath;
		if (command == WEB_CMD_REQ_SONGFILE) {
			String  arrFilepath[] = dispText.split("_");
			if (arrFilepath.length >= 4) {
				dispText = arrFilepath[2] + "_" + arrFilepath[3];
			}
		}
		return dispText;
	}
	@Override
	public boolean downloadFile(int command, int processingTotalSize,int myProcessingIndex, String remoteFilePath,
			String saveDirPath, int curSize) throws IOException {
		boolean bRet = true;
		
		// Because the count starts at the resume offset, progress includes bytes saved by earlier
		// attempts.
		_totalRevSize = curSize;
		
		
		this.ftpClient.changeWorkingDirectory(Path.getFolderpath(remoteFilePath)); 
		String resource = Path.getFileName(remoteFilePath);	
		TjLog.d("FtpDownloadUtiliyNew", "fileName:" + resource);
		
		InputStream inputStream = null;
		RandomAccessFile file=null;
			File           downloadFile = null;
			try {
				FTPFile[] files = this.ftpClient.listFiles(resource);	
				// A name that matches nothing, several entries or a directory ends the call with a
				// not-exist error callback and false.
				if((files.length != 1) || (!files[0].isFile())) {
					if (_callBackProc != null)
						_callBackProc.callBack(WEB_MSG_ERR,
								new CallBackData(command,WEB_ERR_HTTP,Integer.valueOf(WEB_ERR_HTTP_CODE_NOT_EXIST_FILE)));
						bRet = false;
					return bRet; 	//終了
				}

				resource = files[0].getName();
				int fileSize =(int)files[0].getSize();
				// For example, fileSize 5000 and curSize 1000 give downloadSize 4000 and totalSize
				// 1000 + 4000 = 5000, so progress runs from 1000 up to the full size.
				int downloadSize = fileSize - curSize;
				ProcessingFileInfo processingFileInfo = new ProcessingFileInfo(processingTotalSize);
				String dispText = getDispText(command, resource);
				processingFileInfo.set_displayText(dispText);
				processingFileInfo.set_myOrder(myProcessingIndex);


				int totalSize = _totalRevSize + downloadSize;
				processingFileInfo.set_myTotalSize(totalSize);

				if (_callBackProc != null)
					_callBackProc.callBack(WEB_MSG_FILEDOWN,
							new CallBackData(command,WEB_SUB_START,processingFileInfo));
				File f = new File(saveDirPath);		
				if(!f.exists()){
					f.mkdirs();	
				}
				// Data goes to a name.temp file first, so an unfinished download never carries the
				// final name.
				String tempPath = saveDirPath + File.separator + resource + ".temp";
				 downloadFile = new File(tempPath);
				if(!downloadFile.exists()){
					downloadFile.createNewFile();
				}
				// resume after the bytes already saved
				this.ftpClient.setRestartOffset(curSize);
				inputStream = this.ftpClient.retrieveFileStream(resource);				
				file=new RandomAccessFile(downloadFile,"rw");
				
				// Seeking to curSize puts new bytes right after the kept ones, and it must match
				// the restart offset sent to the server or the file would be misaligned.
				file.seek(curSize);
				
				byte[] buffer = new byte[BUFFER_SIZE];
				int rev = 0;
				// A null stream means no transfer was opened, so the call returns false and
				// finally skips completePendingCommand.
				if (inputStream == null) {
					bRet = false;
					return bRet;
				}
				while(true) {
					rev = inputStream.read(buffer); 
					if(rev == -1) {
						downloadFile.renameTo(new File(saveDirPath + File.separator + resource));
						if (_callBackProc != null)
							_callBackProc.callBack(WEB_MSG_FILEDOWN,
									new CallBackData(command,WEB_SUB_END));
						break;
					}
					// The stop flag is checked after each read, so the chunk just read is dropped
					// and the temp file keeps only the earlier bytes.
					if (_callBackProc != null && _callBackProc.isStop()) {
						bRet = false;
						if (_callBackProc != null)
							_callBackProc.callBack(WEB_MSG_ERR,
									new CallBackData(command,WEB_ERR_INTERRUPT));
						break;						
					}
					file.write(buffer, 0, rev);
					_totalRevSize += rev;
					processingFileInfo.set_myProcessSize(_totalRevSize);
					if (_callBackProc != null)
						_callBackProc.callBack(WEB_MSG_FILEDOWN,
								new CallBackData(command,WEB_SUB_PROCESS,processingFileInfo));
				}
				return bRet;
			} finally {
				// The file and stream are closed before completePendingCommand reads the
				// end-of-transfer reply, which commons-net needs after retrieveFileStream before
				// the next command; this only runs when a stream was opened.
				if (file != null)
					file.close();
				if (inputStream != null)
					inputStream.close();
				
				if (this.ftpClient != null && inputStream != null) {
					this.ftpClient.completePendingCommand();
				}
			}
	}
	/**
	 * This runs the same resumable transfer as the overload above, but without START, PROCESS or
	 * END callbacks, so only the not-exist and interrupt errors are reported.
	 */
	@Override
	public boolean downloadFile(int command, String remoteFilePath, String saveDirPath, int curSize,boolean isUpdate) throws IOException {
		boolean bRet = true;
		
		_totalRevSize = curSize;
		
		
		this.ftpClient.changeWorkingDirectory(Path.getFolderpath(remoteFilePath));   
	
		String resource = Path.getFileName(remoteFilePath);	
		TjLog.d("FtpDownloadUtiliyNew", "fileName:" + resource);
		
		InputStream inputStream = null;
		RandomAccessFile file=null;
			File           downloadFile = null;
			try {
				FTPFile[] files = this.ftpClient.listFiles(resource);	
				if((files.length != 1) || (!files[0].isFile())) {
					if (_callBackProc != null)
						_callBackProc.callBack(WEB_MSG_ERR,
								new CallBackData(command,WEB_ERR_HTTP,Integer.valueOf(WEB_ERR_HTTP_CODE_NOT_EXIST_FILE)));
						bRet = false;
					return bRet; 	//終了
				}

				resource = files[0].getName();
				
				File f = new File(saveDirPath);		
				if(!f.exists()){
					f.mkdirs();	
				}
				String tempPath = saveDirPath + File.separator + resource + ".temp";
				 downloadFile = new File(tempPath);
				if(!downloadFile.exists()){
					downloadFile.createNewFile();
				}
				// resume after the bytes already saved
				this.ftpClient.setRestartOffset(curSize);
				inputStream = this.ftpClient.retrieveFileStream(resource);				
				file=new RandomAccessFile(downloadFile,"rw");
				
				file.seek(curSize);
				
				byte[] buffer = new byte[BUFFER_SIZE];
				int rev = 0;
				if (inputStream == null) {
					bRet = false;
					return bRet;
				}
				while(true) {
					rev = inputStream.read(buffer); 
					if(rev == -1) {
						downloadFile.renameTo(new File(saveDirPath + File.separator + resource));
						break;
					}
					if (_callBackProc != null && _callBackProc.isStop()) {
						bRet = false;
						if (_callBackProc != null)
							_callBackProc.callBack(WEB_MSG_ERR,
									new CallBackData(command,WEB_ERR_INTERRUPT));
						break;						
					}
					file.write(buffer, 0, rev);
					_totalRevSize += rev;
				}
				return bRet;
			} finally {
				if (file != null)
					file.close();
				if (inputStream != null)
					inputStream.close();
				
				if (this.ftpClient != null && inputStream != null) {
					this.ftpClient.completePendingCommand();
				}
			}
	}
	/**
	 * Logs out before closing, and if either step throws, a plain disconnect is tried while still
	 * connected, ignoring its errors.
	 */
	@Override
	public void disconnect() {
		try {
			if(this.ftpClient != null) {
				this.ftpClient.logout();
				this.ftpClient.disconnect();
			}
		} catch (Exception e) {
			try {
				if (this.ftpClient != null && this.ftpClient.isConnected())
					this.ftpClient.disconnect();
			} catch (IOException ioe) {
			}
		}			
	}

}
