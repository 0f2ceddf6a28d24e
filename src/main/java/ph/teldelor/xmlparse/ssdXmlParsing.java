/*
 * Streams an XML string through a pull parser into a DataTable. An element whose name contains
 * "Table" starts a new DataRow, leaf elements add their text to it under their tag name, and the
 * closing "Table" tag appends the row.
 */
package ph.teldelor.xmlparse;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ssdXmlParsing 
{
	String _strData;
	private static final String TABLE_NAME = "Table";
	
	public ssdXmlParsing(String strData)
	{
		this._strData = strData;
	}
	
	public DataTable getData()
	{
		return Parsing();
	}
	
	private DataTable Parsing()
	{
		DataTable res = new DataTable();
		try
		{
			XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
			XmlPullParser parser = xmlFactoryObject.newPullParser();
            parser.setInput(new ByteArrayInputStream(_strData.getBytes("UTF-8")), "UTF-8"); 
            int event = parser.getEventType();
            String tag = "";
            String current_val = "";
            DataRow current_row = null;
            while (event != XmlPullParser.END_DOCUMENT) 
            { 
            	switch (event) 
            	{
            		case XmlPullParser.START_TAG: 
            			tag = parser.getName();
            			// Clears earlier text so an empty element such as <Id></Id> stores "" and
            			// not the previous value.
            			current_val = "";
            			if(tag.contains(TABLE_NAME))
            				current_row = new DataRow();
            			break;
            		
            		case XmlPullParser.TEXT: 
            			current_val = parser.getText();
            			break;
            			
            		case XmlPullParser.END_TAG: 
            			String end_tag = parser.getName();
            			// Only a leaf matches, since any inner start tag replaces tag; e.g.
            			// <Table><Id>5</Id></Table> stores Id=5 but never a Table entry.
            			if(tag.equals(end_tag))
            			{
            				current_row.put(end_tag, current_val);
            			}
            			
            			if(end_tag.contains(TABLE_NAME))
            				res.addRow(current_row);
            			
            			break; 
            	} 
            	
            	event = parser.next(); 
            }
		}
		catch(Exception e)
        {
			e.printStackTrace();
        }
		
		return res;
	}
}
