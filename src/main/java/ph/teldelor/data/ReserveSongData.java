/*
 * Reserved song entry with a byte flag, song number, singer, title and type. The flag is fixed at
 * construction, and the other fields have setters.
 */
package ph.teldelor.data;

public class ReserveSongData {
	
	private byte _myflag;
	private String _no;
	private String _songsinger;
	private String _songtitle;
	private String _songtype;

	/**
	 * Singer comes before title here, the reverse of ListSongData, so arguments must be passed in
	 * this order.
	 */
	public ReserveSongData(byte flag, String no, String songsinger,String songtitle, String songtype) {
		this._myflag = flag;
		this._no = no;
		this._songsinger = songsinger;
		this._songtitle = songtitle;
		this._songtype = songtype;
	}
	
	public byte get_Myflag() {
		return _myflag;
	}

	public String get_no() {
		return _no;		
	}	

	public void set_no(String _no) {
		this._no = _no;
	}

	public String get_songsinger() {
		return _songsinger;
	}

	public void set_songsinger(String _songsinger) {
		this._songsinger = _songsinger;
	}

	public String get_songtitle() {
		return _songtitle;
	}

	public void set_songtitle(String _songtitle) {
		this._songtitle = _songtitle;
	}
	
	public String get_songtype() {
		return _songtype;
	}

	public void set_songtype(String _songtype) {
		this._songtype = _songtype;
	}
	
		
	
}
