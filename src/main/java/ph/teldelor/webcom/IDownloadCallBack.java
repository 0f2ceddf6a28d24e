/*
 * Lets a downloader report typed events and poll for a stop request.
 */
package ph.teldelor.webcom;

public interface IDownloadCallBack {
	
	public boolean isStop();

	public void callBack(int type ,
			Object data);
}
