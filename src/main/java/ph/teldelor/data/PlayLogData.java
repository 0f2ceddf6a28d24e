/*
 * Immutable play log record for one serial number: a song count and log data, both kept as
 * strings. The no-argument form sets all three to empty strings.
 */
package ph.teldelor.data;

public class PlayLogData {

    private String _serialno;
    private String _logsongcnt;
    private String _logdata;

    public PlayLogData() {
        this._serialno = "";
        this._logsongcnt = "";
        this._logdata = "";
    }

    public PlayLogData(String serialno, String logsongcnt, String logdata) {
        this._serialno = serialno;
        this._logsongcnt = logsongcnt;
        this._logdata = logdata;
    }

    public String get_serialno() {
        return _serialno;
    }

    public String get_logsongcnt() {
        return _logsongcnt;
    }

    public String get_logdata() {
        return _logdata;
    }

}
