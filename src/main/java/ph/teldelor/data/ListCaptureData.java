/*
 * Holds one captured image entry: file name, size as text, image path and an in-memory Bitmap. The
 * bitmap is fixed at construction, while the name, size and path have setters.
 */
package ph.teldelor.data;

import android.graphics.Bitmap;

public class ListCaptureData {
	
	private String _filename;
	private String _filesize;
	private Bitmap _bitmap;
	private String _imagepath;	

	/**
	 * Size is kept as a string, so no numeric check or parsing happens here.
	 */
	public ListCaptureData(String filename, String filesize, String imagepath,Bitmap bitmap){
		this._filename = filename;
		this._filesize = filesize;  
		this._imagepath = imagepath; 
		this._bitmap = bitmap;
	}	
	
	public String get_filename() {
		return _filename;
	}

	public void set_filename(String _filename) {
		this._filename = _filename;
	}	

	public String get_filesize() {
		return _filesize;
	}

	public void set_filesize(String _filesize) {
		this._filesize = _filesize;
	}
	
	public String get_imagepath() {
		return _imagepath;
	}

	public void set_imagepath(String _imagepath) {
		this._imagepath = _imagepath;
	}

	public Bitmap getBitmap(){
		return _bitmap;
	}
}
