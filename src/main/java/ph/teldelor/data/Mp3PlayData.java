/*
 * Pairs a play status code with an audio name. Both shorter constructors default the status to
 * 7109, and the no-argument one also sets the name to ""; the string form is the name.
 */
package ph.teldelor.data;

public class Mp3PlayData {

	private int _playstat;
	private String _mp3name;

	public Mp3PlayData() {
		this(7109, "");
	}

	public Mp3PlayData(String mp3name) {
		this(7109, mp3name);
	}

	public Mp3PlayData(int playstat, String mp3name) {
		this._playstat = playstat;
		this._mp3name = mp3name;
	}

	public int get_playstat() {
		return _playstat;
	}

	public void set_playstat(int playstat) {
		this._playstat = playstat;
	}

	public String get_mp3name() {
		return _mp3name;
	}

	public void set_mp3name(String mp3name) {
		this._mp3name = mp3name;
	}
	
	@Override
	public String toString(){
		return this._mp3name;
	}

}
