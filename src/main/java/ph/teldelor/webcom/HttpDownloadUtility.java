/*
 * Downloads one file over HTTP into a directory, resuming from a byte offset with a Range request
 * when one is given. Each downloadFile overload opens its own connection and accepts only 200 or
 * 206. It takes the file name from Content-Disposition or the URL, writes the body into
 * "<name>.temp" starting at the offset, and renames that file to the final name at end of stream.
 * The two reporting overloads send start, per-chunk and end events through the callback and poll
 * isStop between chunks, while the third writes silently. Every call overwrites the inherited
 * _totalRevSize, so its progress figures only make sense for one download at a time.
 */
package ph.teldelor.webcom;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import kr.tj.modcom.socket.struct.ProcessingFileInfo;
import kr.tj.modcom.util.TjLog;

public class HttpDownloadUtility extends AbsDownloadUtility {

	/**
	 * With a null callback, every callback use below is skipped, so downloads run without progress
	 * events or stop checks.
	 */
	public HttpDownloadUtility() {
		this(null);
	}

	public HttpDownloadUtility(IDownloadCallBack callBack) {
		super(callBack);
	}

	/**
	 * callFlag tags each CallBackData and picks the display text, and updateTid and order go into
	 * the ProcessingFileInfo. Returns true after the rename, and false on a non-200/206 reply or a
	 * stop request; I/O errors are logged and rethrown.
	 */
	@Override
	public boolean downloadFile(int callFlag, int updateTid, int order, String fileURL, // 파일경로
			String saveDir // 저장경로
			, int startPos// 다운받을 파일의 위치
	) throws IOException {
		
		// Progress starts at the resume offset so the reported size includes bytes already in the
		// temp file, e.g. startPos 1000 plus one 4096-byte chunk reports 5096.
		_totalRevSize = startPos;

		HttpURLConnection httpConn = null;
		InputStream inputStream = null;
		RandomAccessFile outputRandom = null;

		try {

			URL url = new URL(fileURL);
			httpConn = (HttpURLConnection) url.openConnection();

			// Range is sent only when resuming; "bytes=1000-" asks for byte 1000 through the end.
			if (startPos > 0) {
				httpConn.setRequestProperty("Range", "bytes=" + String.valueOf(startPos) + "-");
			}

			// Identity encoding keeps the received bytes equal to the stored file bytes, which the
			// seek offset and Content-Length arithmetic depend on.
			httpConn.setRequestProperty("Accept-Encoding", "identity");
			int responseCode = httpConn.getResponseCode();

			// always check HTTP response code first
			if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {

				if (responseCode == HttpURLConnection.HTTP_OK && startPos > 0) {
					// The whole body was sent, so writing and progress start over from zero.
					startPos = 0;
					_totalRevSize = 0;
				}

				String fileName = "";
				String disposition = httpConn.getHeaderField("Content-Disposition");
				// HttpURLConnection returns -1 here when the length is absent or too large for an
				// int.
				int contentLength = httpConn.getContentLength();
				System.out.println("Content-Length = " + httpConn.getHeaderField("Content-Length"));
				TjLog.d("Content-Length = " + httpConn.getHeaderField("Content-Length"));

				TjLog.d("Content-Length = " + String.valueOf(contentLength));

				if (disposition != null) {

					// extracts file name from header field
					int index = disposition.indexOf("filename=");
					// When "filename=" is at position 0 or absent, fileName stays empty.
					if (index > 0) {
						// Takes the quoted or unquoted value, e.g.
						// `attachment; filename="a.mp3"` gives a.mp3.
						fileName = dispositionFileName(disposition, index);
					}

				} else {

					// extracts file name from URL
					fileName = fileURL.substring(fileURL.lastIndexOf("/") + 1, fileURL.length());
				}
				// Only the last path segment is kept, so "../x/a.mp3" is saved as "a.mp3" inside
				// saveDir; "." or ".." raises IOException, which the catch below logs and
				// rethrows.
				fileName = toLocalFileName(fileName);

				
				ProcessingFileInfo info = new ProcessingFileInfo(updateTid);
				String dispFile = getDispText(callFlag , fileName);
				info.set_displayText(dispFile);
				info.set_myOrder(order);
				// For a 206 reply the content length covers only the remainder, so the offset is
				// added: resuming at 1000 with 9000 bytes left gives 10000. After a 200 reply the
				// offset has already been reset to 0.
				info.set_myTotalSize(_totalRevSize + contentLength);
				
				if (this._callBackProc != null) {
					// Type 0 events use stage 1 once before writing, stage 2 after each chunk and
					// stage 3 after the rename; type 1 marks failures.
					this._callBackProc.callBack(0, new CallBackData(callFlag, 1 , info));
				}

				File reFile = new File(saveDir);
				if(!reFile.exists())
					reFile.mkdirs();
				
				String tmpPath = saveDir + File.separator + fileName + ".temp";
				File reTmpFile = new File(tmpPath);
				// An existing temp file is reused so the bytes before startPos from an earlier
				// attempt are kept.
				if (!reTmpFile.exists())
					reTmpFile.createNewFile();

				// opens input stream from the HTTP connection

				inputStream = httpConn.getInputStream();

				// Mode "rw" opens without truncating, so earlier partial content stays and the
				// seek below writes after it.
				outputRandom = new RandomAccessFile(reTmpFile, "rw");
				// Writing starts after the bytes a previous attempt left in the temp file, or at 0
				// when the server ignored the range and sent the whole body.
				outputRandom.seek(startPos);

				byte[] buf = new byte[4096];
				int n = 0;

				// read may return fewer than 4096 bytes, so only n bytes are written; -1 ends the
				// loop.
				while ((n = inputStream.read(buf)) != -1) {

					// The stop check runs before the write, so the chunk just read is dropped and
					// the ".temp" file stays in place with only completed writes.
					if(_callBackProc != null && _callBackProc.isStop()){
						
						// 중지
						if (this._callBackProc != null) {
							// After this stop event the finally block still closes the file,
							// stream and connection.
							this._callBackProc.callBack(1, new CallBackData(callFlag, 2));
						}
						
						return false;
					}
					
					outputRandom.write(buf, 0, n);
					_totalRevSize += n;
					
					info.set_myProcessSize(_totalRevSize);
					
					if (this._callBackProc != null) {
						this._callBackProc.callBack(0, new CallBackData(callFlag, 2 , info));
					}
				}

				// The final name appears only once the whole stream has been written, so a file
				// without ".temp" has reached end of stream.
				reTmpFile.renameTo(new File(saveDir + File.separator + fileName));

				if (this._callBackProc != null) {
					this._callBackProc.callBack(0, new CallBackData(callFlag, 3));
				}
				
				return true;

			} else {
				TjLog.d("No file to download. Server replied HTTP code: " + responseCode);

				if (this._callBackProc != null) {
					// The HTTP code travels in the CallBackData, e.g. 404, or 416 when startPos is
					// past the end of the file.
					this._callBackProc.callBack(1, new CallBackData(callFlag, 1, responseCode));
				}

				return false;
			}

		} catch (Exception ex) {
			// The original exception is rethrown unchanged after its message is logged.
			TjLog.d("downloadFile", ex.getMessage());
			throw ex;
		} finally {
			// Closing runs in the order file, stream, connection, and an IOException from a close
			// propagates out of the method.
			if (outputRandom != null)
				outputRandom.close();
			if (inputStream != null)
				inputStream.close();
			if (httpConn != null)
				httpConn.disconnect();
		}

	}

	/**
	 * Same flow as the first overload, except that the stored name, both temp and final, is
	 * prefixed with tjvdRegCode and "_".
	 */
	@Override
	public boolean downloadFile(int callFlag, int updateTid, int order, String fileURL, // 파일경로
			String saveDir // 저장경로
			, int startPos// 다운받을 파일의 위치
			, String tjvdRegCode) throws IOException {
		
		_totalRevSize = startPos;

		HttpURLConnection httpConn = null;
		InputStream inputStream = null;
		RandomAccessFile outputRandom = null;

		try {

			URL url = new URL(fileURL);
			httpConn = (HttpURLConnection) url.openConnection();

			if (startPos > 0) {
				httpConn.setRequestProperty("Range", "bytes=" + String.valueOf(startPos) + "-");
			}

			httpConn.setRequestProperty("Accept-Encoding", "identity");
			int responseCode = httpConn.getResponseCode();

			// always check HTTP response code first
			if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {

				if (responseCode == HttpURLConnection.HTTP_OK && startPos > 0) {
					startPos = 0;
					_totalRevSize = 0;
				}

				String fileName = "";
				String disposition = httpConn.getHeaderField("Content-Disposition");
				int contentLength = httpConn.getContentLength();

				if (disposition != null) {

					// extracts file name from header field
					int index = disposition.indexOf("filename=");
					if (index > 0) {
						fileName = dispositionFileName(disposition, index);
					}

				} else {

					// extracts file name from URL
					fileName = fileURL.substring(fileURL.lastIndexOf("/") + 1, fileURL.length());
				}
				fileName = toLocalFileName(fileName);
				
				ProcessingFileInfo info = new ProcessingFileInfo(updateTid);
				String dispFile = getDispText(callFlag , fileName);
				info.set_displayText(dispFile);
				info.set_myOrder(order);
				info.set_myTotalSize(_totalRevSize + contentLength);
				
				if (this._callBackProc != null) {
					this._callBackProc.callBack(0, new CallBackData(callFlag, 1 , info));
				}

				// The prefix is applied after the start event, so the display text keeps the
				// unprefixed name; a null or empty code leaves the name unchanged.
				if(!TextUtils.isEmpty(tjvdRegCode)){
					fileName = tjvdRegCode + "_" + fileName;
				}
				

				File reFile = new File(saveDir);
				if(!reFile.exists())
					reFile.mkdirs();
				
				String tmpPath = saveDir + File.separator + fileName + ".temp";
				File reTmpFile = new File(tmpPath);
				if (!reTmpFile.exists())
					reTmpFile.createNewFile();

				// opens input stream from the HTTP connection

				inputStream = httpConn.getInputStream();

				outputRandom = new RandomAccessFile(reTmpFile, "rw");
				outputRandom.seek(startPos);

				byte[] buf = new byte[4096];
				int n = 0;

				while ((n = inputStream.read(buf)) != -1) {

					if(_callBackProc != null && _callBackProc.isStop()){
						
						// 중지
						if (this._callBackProc != null) {
							this._callBackProc.callBack(1, new CallBackData(callFlag, 2));
						}
						
						return false;
					}
					
					outputRandom.write(buf, 0, n);
					_totalRevSize += n;
					
					info.set_myProcessSize(_totalRevSize);
					
					if (this._callBackProc != null) {
						this._callBackProc.callBack(0, new CallBackData(callFlag, 2 , info));
					}
				}

				reTmpFile.renameTo(new File(saveDir + File.separator + fileName));

				if (this._callBackProc != null) {
					this._callBackProc.callBack(0, new CallBackData(callFlag, 3));
				}
				
				return true;

			} else {
				TjLog.d("No file to download. Server replied HTTP code: " + responseCode);

				if (this._callBackProc != null) {
					this._callBackProc.callBack(1, new CallBackData(callFlag, 1, responseCode));
				}

				return false;
			}

		} catch (Exception ex) {
			TjLog.d("downloadFile", ex.getMessage());
			throw ex;
		} finally {
			if (outputRandom != null)
				outputRandom.close();
			if (inputStream != null)
				inputStream.close();
			if (httpConn != null)
				httpConn.disconnect();
		}

	}
	
	
	/**
	 * File.getName yields the last segment, e.g. "dir/a.mp3" gives "a.mp3", while "a/.." gives
	 * "..", which is rejected.
	 */
	private static String toLocalFileName(String name) throws IOException {
		String baseName = new File(name).getName();
		if (".".equals(baseName) || "..".equals(baseName)) {
			throw new IOException("Invalid file name: " + name);
		}
		return baseName;
	}

	/**
	 * Returns the value after "filename=" at index, without quotes and without later parameters.
	 */
	private static String dispositionFileName(String disposition, int index) {
		// 9 is the length of "filename=", so value starts right after the equals sign.
		String value = disposition.substring(index + 9).trim();
		if (value.startsWith("\"")) {
			int end = value.indexOf('"', 1);
			// `filename="a b.mp3"; x=1` gives "a b.mp3"; without a closing quote, everything after
			// the opening quote is returned.
			return end > 0 ? value.substring(1, end) : value.substring(1);
		}
		int end = value.indexOf(';');
		// An unquoted value stops at the first ';', e.g. `filename=a.mp3; x=1` gives "a.mp3".
		return (end >= 0 ? value.substring(0, end) : value).trim();
	}

	/**
	 * For callFlag 0 with at least four underscore parts, parts 2 and 3 are joined:
	 * "A_B_song_01.mp3" gives "song_01.mp3" and "A_B_C_D_E" gives "C_D". Any other case shows the
	 * full name.
	 */
	private String getDispText( int callFlag , String fileName ){
		String dispFile = fileName;
		if (callFlag == 0) {
			
			String[] chkName = fileName.split("_");
			
			if (chkName.length >= 4) {
				dispFile = chkName[2] + "_" + chkName[3];
			}

		}
		
		return dispFile;
	}

	/**
	 * Sends no progress or stop events and never polls isStop; the callback fires only on a
	 * non-200/206 reply, and only when isResult is true.
	 */
	@Override
	public boolean downloadFile(int callFlag, String fileURL, // 파일경로
			String saveDir // 저장경로
			, int startPos// 다운받을 파일의 위치
			, boolean isResult) throws IOException {
		_totalRevSize = startPos;

		HttpURLConnection httpConn = null;
		InputStream inputStream = null;
		RandomAccessFile outputRandom = null;

		try {

			URL url = new URL(fileURL);
			httpConn = (HttpURLConnection) url.openConnection();

			if (startPos > 0) {
				httpConn.setRequestProperty("Range", "bytes=" + String.valueOf(startPos) + "-");
			}

			httpConn.setRequestProperty("Accept-Encoding", "identity");
			int responseCode = httpConn.getResponseCode();

			// always check HTTP response code first
			if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {

				if (responseCode == HttpURLConnection.HTTP_OK && startPos > 0) {
					startPos = 0;
					_totalRevSize = 0;
				}

				String fileName = "";
				String disposition = httpConn.getHeaderField("Content-Disposition");
				httpConn.getContentLength();

				if (disposition != null) {

					// extracts file name from header field
					int index = disposition.indexOf("filename=");
					if (index > 0) {
						fileName = dispositionFileName(disposition, index);
					}

				} else {

					// extracts file name from URL
					fileName = fileURL.substring(fileURL.lastIndexOf("/") + 1, fileURL.length());
				}
				fileName = toLocalFileName(fileName);

				File reFile = new File(saveDir);
				if(!reFile.exists())
					reFile.mkdirs();
				
				String tmpPath = saveDir + File.separator + fileName + ".temp";
				File reTmpFile = new File(tmpPath);
				if (!reTmpFile.exists())
					reTmpFile.createNewFile();

				// opens input stream from the HTTP connection

				inputStream = httpConn.getInputStream();

				outputRandom = new RandomAccessFile(reTmpFile, "rw");
				outputRandom.seek(startPos);

				byte[] buf = new byte[4096];
				int n = 0;

				while ((n = inputStream.read(buf)) != -1) {

					outputRandom.write(buf, 0, n);
					_totalRevSize += n;
				}

				reTmpFile.renameTo(new File(saveDir + File.separator + fileName));

				return true;

			} else {
				
				if (this._callBackProc != null && isResult) {
					this._callBackProc.callBack(1, new CallBackData(callFlag, 1, responseCode));
				}

				return false;
			}

		} catch (Exception ex) {
			TjLog.d("downloadFile", ex.getMessage());
			throw ex;
		} finally {
			if (outputRandom != null)
				outputRandom.close();
			if (inputStream != null)
				inputStream.close();
			if (httpConn != null)
				httpConn.disconnect();
		}

	}

	/**
	 * Always true, and disconnect does nothing, because each downloadFile call opens and
	 * disconnects its own HttpURLConnection.
	 */
	@Override
	public boolean connection() {
		return true;
	}

	@Override
	public void disconnect() {

	}

}
