/*
 * Photo slot for playback: a number, a bitmap, a name and a flag for whether it is the user's own
 * photo. The empty constructor leaves the objects null, the number 0 and the flag false.
 */
package ph.teldelor.data;

import android.graphics.Bitmap;

public class PhotoPlayData {
	
	private int _no;	
	private Bitmap _bitmap;
	private String _photoname;
	private boolean _myphotoflag;

	public PhotoPlayData() {
	}

	public PhotoPlayData(int no, Bitmap bitmap, String photoname, boolean myphotoflag) {
		this._no = no;		
		this._bitmap = bitmap;
		this._photoname = photoname;
		this._myphotoflag = myphotoflag;
	}

	public int get_no() {
		return _no;
	}	

	public Bitmap get_bitmap() {
		return _bitmap;
	}

	public void set_bitmap(Bitmap _bitmap) {
		this._bitmap = _bitmap;
	}

	public String get_photoname() {
		return _photoname;
	}

	public void set_photoname(String _photoname) {
		this._photoname = _photoname;
	}

	public boolean is_myphotoflag() {
		return _myphotoflag;
	}

	public void set_myphotoflag(boolean _myphotoflag) {
		this._myphotoflag = _myphotoflag;
	}

	/**
	 * Returns the photo name, which is null for an instance made with the empty constructor.
	 */
	@Override
	public String toString(){
		return this._photoname;
	}

}
