/*
 * Photo list entry with a display order, an id, a file name, a bitmap and a checked flag. The
 * shorter constructors delegate to the six-argument one.
 */
package ph.teldelor.data;

import android.graphics.Bitmap;

import kr.tj.modcom.util.Path;

public class PhotoData {
	private String _fileName;

	private Bitmap _bitmap;
	private int _order;
	private String _Id;	
	private boolean _blCheck;
		
	/**
	 * Delegates with order 0.
	 */
	public PhotoData(String id, boolean check, String filepath,Bitmap bitmap){
		this(0, id, check, false, filepath,bitmap);
	}

	public PhotoData(int order,String id,boolean check, String filepath,Bitmap bitmap){
		this(order, id,check, false, filepath,bitmap);
	}
	

	/**
	 * Stores only the file name part of filepath, as returned by Path.getFileName; the bitmap is
	 * kept as given.
	 */
	public PhotoData(int order,String id,boolean check, boolean playCheck, String filepath,Bitmap bitmap){
		this._order = order;
		this._Id = id;		
		this._fileName = Path.getFileName(filepath);
		this._bitmap = bitmap;		
	}
	
	public void setID(String id){
		this._Id = id;
	}
	
	public String getID(){
		return _Id;
	}
	
	public Bitmap getBitmap(){
		return _bitmap;
	}
	
	public String get_fileName() {
		return _fileName;
	}

	public void set_fileName(String _fileName) {
		this._fileName = _fileName;
	}

	public int get_order() {
		return _order;
	}
	
	public void set_order(int order) {
		this._order = order;
	}
	
	public void setChecked(boolean check){
		this._blCheck = check;
	}
		
	/**
	 * Autoboxes the primitive flag, so the result is never null.
	 */
	public Boolean getChecked(){
		return this._blCheck;
	}	
}
