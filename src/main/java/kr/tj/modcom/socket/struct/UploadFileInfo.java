package kr.tj.modcom.socket.struct;

/**
 * 업로드 할 파일 정보. 이곳에 처리한 파일 크기가 들어온다.
 */
public class UploadFileInfo {

	private String _filePath;
	private int _revSize;
	
	public UploadFileInfo(String filePath) {
		// Starts with revSize 0. There is no setter, so the size is fixed at construction.
		this(filePath, 0);
	}
	
	
	public UploadFileInfo(String filePath, int revSize) {
		this._filePath = filePath;
		this._revSize = revSize;
	}
	

	public String get_filePath() {
		return _filePath;
	}

	public int get_revSize() {
		return _revSize;
	}

}
