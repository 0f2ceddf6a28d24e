/*
 * Song list entry holding number, title, singer, type, lyrics text, theme code and a three-state
 * LoveFlag. Each of the three shorter constructors delegates to the seven-argument one, which sets
 * every field through its setter, so the setters are the single place fields get their values.
 */
package ph.teldelor.data;

public class ListSongData {
    /**
     * Three states instead of a boolean: NONE is what the constructors use when no flag is given,
     * kept apart from USE and NOTUSE.
     */
    public enum LoveFlag {
        NONE,
        USE,
        NOTUSE
    }

    private String _songno;
    private String _songtitle;
    private String _singer;
    private String _songtype;
    private String _gasa;
    private String _themeCode;
    private LoveFlag _loveflag;

    /**
     * Uses empty strings rather than null, so text getters on a default entry return "".
     */
    public ListSongData() {
        this("", "", "", "", "", "", LoveFlag.NONE);
    }


    /**
     * Lyrics text is set to "" here and in the next constructor.
     */
    public ListSongData(String songno, String songtitle, String singer, String songtype, String themeCode) {
        this(songno, songtitle, singer, songtype, "", themeCode, LoveFlag.NONE);
    }

    public ListSongData(String songno, String songtitle, String singer, String songtype, String themeCode, LoveFlag loveFlag) {
        this(songno, songtitle, singer, songtype, "", themeCode, loveFlag);
    }

    /**
     * The lyrics argument comes before themeCode here, while the shorter forms omit it, so mixing
     * up the overloads can shift a theme code into the lyrics field.
     */
    public ListSongData(String songno, String songtitle, String singer, String songtype, String gasa, String themeCode, LoveFlag loveFlag) {

        setSongno(songno);
        setSongtitle(songtitle);
        setSinger(singer);
        setsongtype(songtype);
        setgasa(gasa);
        set_themeCode(themeCode);
        setLoveFlag(loveFlag);
    }

    public String getSongno() {
        return _songno;
    }

    public void setSongno(String _no) {
        this._songno = _no;
    }

    public String getSongtitle() {
        return _songtitle;
    }

    public void setSongtitle(String _songtitle) {
        this._songtitle = _songtitle;
    }

    public String getSinger() {
        return _singer;
    }

    public void setSinger(String _singer) {
        this._singer = _singer;
    }

    public String getsongtype() {
        return _songtype;
    }

    public void setsongtype(String _songtype) {
        this._songtype = _songtype;
    }

    public String getgasa() {
        return _gasa;
    }

    public void setgasa(String _gasa) {
        this._gasa = _gasa;
    }

    public LoveFlag getLoveFlag() {
        return _loveflag;
    }

    public void setLoveFlag(LoveFlag _loveflag) {
        this._loveflag = _loveflag;
    }

    public String get_themeCode() {
        return _themeCode;
    }

    public void set_themeCode(String _themeCode) {
        this._themeCode = _themeCode;
    }

}
