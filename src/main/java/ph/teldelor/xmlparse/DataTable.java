/*
 * Keeps parsed rows in a SparseArray keyed by arrival order.
 */
package ph.teldelor.xmlparse;

import android.util.SparseArray;

public class DataTable 
{
	private SparseArray<DataRow> _rows;
	
	public DataTable()
	{
		_rows = new SparseArray<DataRow>();
	}
	
	public SparseArray<DataRow> get_rows()
	{
		return _rows;
	}
	
	public void addRow(DataRow row)
	{
		// Keys run 0, 1, 2 in order, so append always adds at the end.
		int key = _rows.size();
		_rows.append(key, row);
	}
}
