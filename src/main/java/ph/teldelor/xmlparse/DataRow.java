/*
 * Holds one parsed record as tag-name to text pairs.
 */
package ph.teldelor.xmlparse;

import java.util.HashMap;

public class DataRow  extends HashMap<String, String>
{
	public DataRow()
	{
		
	}
	
	public String getValue(int index)
	{
		try
		{
			// Index follows HashMap order, not insertion order; an out-of-range index gives an
			// empty string.
			return (String)(this.values().toArray()[index]);
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
	public String getValue(String key)
	{
		try
		{
			return (String)(this.get(key));
		}
		catch(Exception e)
		{
			return "";
		}
	}
}
