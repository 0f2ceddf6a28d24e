/*
 * Name and folder path of a photo; the string form joins them, so "/sdcard/pics" and "a.jpg" give
 * "/sdcard/pics/a.jpg".
 */
package ph.teldelor.data;

public class PhotoTranData {

	private String _photoname;
	private String _filepath;

	public PhotoTranData() {
	}

	public PhotoTranData(String photoname, String filepath) {
		this._photoname = photoname;
		this._filepath = filepath;
	}

	public String get_photoname() {
		return _photoname;
	}

	public void set_photoname(String _photoname) {
		this._photoname = _photoname;
	}

	/**
	 * With the empty constructor both parts are null, giving "null/null".
	 */
	@Override
	public String toString(){		
		return this._filepath + '/' + this._photoname;
	}

}
