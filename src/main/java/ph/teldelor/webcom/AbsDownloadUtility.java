/*
 * Defines the shared base for download classes that fetch remote files into a local directory and
 * report progress and errors through an optional IDownloadCallBack. Subclasses get the callback in
 * the constructor, keep a running byte count in _totalRevSize, and send CallBackData objects that
 * pair a request code with a sub code and an optional payload.
 */
package ph.teldelor.webcom;

import java.io.IOException;

public abstract class AbsDownloadUtility {
	public static final int WEB_CMD_REQ_SONGFILE    = 0;
	public static final int WEB_CMD_REQ_LISTDB      = 1;
	public static final int WEB_CMD_REQ_SONGPROFILE = 2;
	public static final int WEB_CMD_REQ_BGV 		= 3;
	
	public static final int WEB_ERR_UNKNOWN = 0;
	public static final int WEB_ERR_HTTP    = 1;
	public static final int WEB_ERR_INTERRUPT = 2;
	
	public static final int WEB_ERR_HTTP_CODE_NOT_EXIST_FILE = 0;
	public static final int WEB_ERR_HTTP_CON_ERR = 1;
	
	/**
	 * These are message kinds for the first callBack argument: FILEDOWN carries a WEB_SUB_ stage
	 * and ERR carries a WEB_ERR_ kind as the sub code.
	 */
	public static final int WEB_MSG_FILEDOWN = 0;
	public static final int WEB_MSG_ERR      = 1;

	public static final int WEB_SUB_START_ALL = 0;
	public static final int WEB_SUB_START     = 1;
	public static final int WEB_SUB_PROCESS   = 2;
	public static final int WEB_SUB_END       = 3;
	public static final int WEB_SUB_END_ALL   = 4;
	public static final int WEB_SUB_PREEXECUTE   = 5;
	
	/**
	 * This is the number of bytes read per chunk, and each chunk triggers at most one progress
	 * callback.
	 */
	protected final static int BUFFER_SIZE = 4096;
	/**
	 * Holds the bytes counted for the current file, starting from the resume offset rather than
	 * zero.
	 */
	protected int _totalRevSize = 0;
	protected IDownloadCallBack _callBackProc = null;
	
	
	/**
	 * The bodytype argument is stored as _subCode and holds either a WEB_SUB_ stage or a WEB_ERR_
	 * kind, while _data carries the payload, such as progress info or an Integer error detail.
	 */
	public static class CallBackData {
		int    _cmd = 0;
		int    _subCode = 0;
		Object _data = null;
		Object _userData = null;
		
		public CallBackData(int cmd, int bodytype) {
			this(cmd, bodytype,(Object)null,(Object)null);		
		}
		public CallBackData(int cmd, int bodytype,Object data) {
			this(cmd, bodytype,data,(Object)null);
		}		
		public CallBackData(int cmd, int bodytype,Object data,Object userData) {
			_cmd = cmd;
			_subCode = bodytype;
			_data = data;
			_userData = userData;
		}
		public int get_cmd() {
			return _cmd;
		}
		public int get_bodytype() {
			return _subCode;
		}
		public Object get_data() {
			return _data;
		}
		public Object get_userData() {
			return _userData;
		}
	}

	public AbsDownloadUtility(IDownloadCallBack callback) {
		_callBackProc = callback;
	}
	public AbsDownloadUtility() {
		this((IDownloadCallBack)null);
	}
	public abstract boolean connection();
	public abstract boolean downloadFile(int command,String remoteFilePath,String saveDirPath,int curSize,boolean isUpdate) throws IOException;
	public abstract boolean downloadFile(int command,int processingTotalSize,int myProcessingIndex,String remoteFilePath,String saveDirPath,int curSize) throws IOException;	
	public abstract boolean downloadFile(int command,int processingTotalSize,int myProcessingIndex,String remoteFilePath,String saveDirPath,int curSize,String tempSaveDir) throws IOException;
	public abstract void disconnect();
}
