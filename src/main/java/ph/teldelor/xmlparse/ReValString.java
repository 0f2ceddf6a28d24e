/*
 * Holds two string values, like ReValDataSet but with the second kept as a plain string instead of
 * a DataTable.
 */
package ph.teldelor.xmlparse;

public class ReValString {
    private String _reChkVal;
    private String _reVal;

    public ReValString()
    {
        // Both fields start as empty strings, so the getters return null only after a setter is
        // given null.
        this("", "");
    }
    public ReValString(String reChkVal, String reVal)
    {
        this._reChkVal = reChkVal;
        this._reVal = reVal;
    }

    public void set_reChkVal(String _reChkVal)
    {
        this._reChkVal = _reChkVal;
    }
    public void set_reVal(String _reVal)
    {
        this._reVal = _reVal;
    }
    public String get_reChkVal()
    {
        return _reChkVal;
    }
    public String get_reVal()
    {
        return _reVal;
    }
}
