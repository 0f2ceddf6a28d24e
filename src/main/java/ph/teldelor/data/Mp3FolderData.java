/*
 * Mutable list entry for an audio file or folder: id, title, artist, album Uri, path, path name, a
 * check flag and a size. Its string form is the path.
 */
package ph.teldelor.data;

import android.net.Uri;

public class Mp3FolderData {
	
	private String _ID;
	private String _Title;
	private String _Artist;
	private Uri _Album;
	private String _path;
	private String _pathname;
	private boolean _blcheck;	
	private int _size;
	
	/**
	 * Only this constructor sets id, artist and title to ""; the path name and album stay null.
	 */
	public Mp3FolderData(){
		this._ID = "";
		this._Artist = "";
		this._Title = "";	
		this._path = "";	
		this._blcheck = false;
		this._size = 0;
	}
	
	/**
	 * Other constructors leave the fields they do not take at null or 0; this one leaves id,
	 * title, artist, path name and album null.
	 */
	public Mp3FolderData(String path){ 
		
		this._path = path;	
		this._blcheck = false;		
	}
	
	public Mp3FolderData(String path, String pathname){ 
		
		this._path = path;
		this._pathname = pathname;
		this._blcheck = false;		
	}	
	
	public Mp3FolderData(String title, String path, String pathname){ 
		this._Title = title;	
		this._path = path;
		this._pathname = pathname;		
		this._blcheck = false;

	}
	
	public Mp3FolderData(String title, String path, String pathname,Uri album, int size){ 
		this._Title = title;	
		this._path = path;
		this._pathname = pathname;
		this._Album = album;		
		this._blcheck = false;
		this._size = size;
	}	
	
	public void setID(String ID){
		this._ID = ID;
	}
	
	public String getID(){
		return _ID;
	}
	
	public void setArtist(String Artist){
		this._Artist = Artist;
	}

	public String getArtist(){
		return _Artist;
	}
	
	public void setTitle(String Title){
		this._Title = Title;
	}
	
	public String getTitle(){
		return _Title;
	} 
	
	public void setAlbum(Uri Album){
		this._Album = Album;
	}
	
	public Uri getAlbum(){
		return _Album;
	} 
	
	public void setPath(String path){
		this._path = path;
	}

	public String getPath(){
		return _path;
	}
	
	public void setPathName(String pathname){
		this._pathname = pathname;
	}

	public String getPathName(){
		return _pathname;
	}

	/**
	 * Selection flag; every constructor starts it at false.
	 */
	public boolean is_blcheck() {
		return _blcheck;
	}

	public void set_blcheck(boolean blcheck) {
		this._blcheck = blcheck;
	}

	public int get_size() {
		return _size;
	}

	public void set_size(int size) {
		this._size = size;
	}

	/**
	 * Returns the path as given, so an entry from the no-argument constructor shows "".
	 */
	@Override
	public String toString(){
		return this._path;
	}

	
	
}
