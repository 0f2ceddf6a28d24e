/*
 * Mutable record pairing a song number with a recording file name and, optionally, a song title.
 * Both constructors assign their fields through the setters.
 */
package ph.teldelor.data;

public class ListRecordingData {

    private String _songno;
    private String _songtitle;
    private String _filename;

    /**
     * The title is left null in this form, so readers of getSongtitle must allow for null.
     */
    public ListRecordingData(String songno, String filename) {
        setSongno(songno);
        setFileName(filename);
    }

    public ListRecordingData(String songno, String songtitle, String filename) {
        setSongno(songno);
        setSongtitle(songtitle);
        setFileName(filename);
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

    public String getFileName() {
        return _filename;
    }

    public void setFileName(String _filename) {
        this._filename = _filename;
    }	

}
