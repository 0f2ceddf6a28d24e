/*
 * Factory for IWebComRequest. Every flag, known or unknown, yields a new WebService, so choosing
 * WEB_COM_JASON changes nothing.
 */
package ph.teldelor.webcom;

public class WebComManager {
	
	public static final int WEB_COM_WEBSERVICE				= 0;
	public static final int WEB_COM_JASON 					= 1;
	
	public static IWebComRequest getWebCom( int flag ){
		
		IWebComRequest obj = null;
		
		switch( flag ){
		case WEB_COM_WEBSERVICE:
			obj = new WebService();
			break;	 
		case WEB_COM_JASON:
			obj = new WebService();
			break; 
		default:
			obj = new WebService();
			break; 
		}
		
		return obj;
	}
	 
	
}
