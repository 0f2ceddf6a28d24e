/*
 * Receives download events as a type code and CallBackData.
 */
package ph.teldelor.webcom;

public interface IDownloadReciever {

	public void receiverFromWebCom( int type, AbsDownloadUtility.CallBackData data );
	
}
