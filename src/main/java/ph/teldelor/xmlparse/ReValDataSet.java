/*
 * Pairs a string value with a DataTable of rows.
 */
package ph.teldelor.xmlparse;

public class ReValDataSet 
{
	private String _reChkVal;
	private DataTable _reVal;
	
	public ReValDataSet()
	{
		// Starts with an empty string and no table, so get_reVal returns null until set_reVal is
		// called.
		this("", null);
	}
	
	public ReValDataSet(String reChkVal, DataTable reVal)
	{
		_reChkVal = reChkVal;
		_reVal = reVal;
	}
	
	public String get_reChkVal() 
	{
		return _reChkVal;
	}

	public void set_reChkVal(String reChkVal) 
	{
		this._reChkVal = reChkVal;
	}

	public DataTable get_reVal() 
	{
		return _reVal;
	}
	
	public void set_reVal(DataTable reVal) 
	{
		this._reVal = reVal;
	}
}
