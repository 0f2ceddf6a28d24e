/*
 * Declares the server requests the client makes, covering notices, authentication, song and volume
 * lists, log uploads, registration, ban checks and version checks. Single-value answers come back
 * as ReValString and list answers as ReValDataSet. The only implementation WebComManager returns
 * is WebService, so a new method here must also be added there.
 */
package ph.teldelor.webcom;

import ph.teldelor.xmlparse.ReValDataSet;
import ph.teldelor.xmlparse.ReValString;

public interface IWebComRequest {

	public ReValString getNotice();
	
	public ReValString getCommonNotice();

	public ReValString getAuthSendData(String cpuId, String appId, String serverHash, String realHash,
			String realLoginId);
	
	public ReValString getAuthComplete(String realAppId, String localAppId, String token);

	public ReValDataSet getSongList(String regCode);

	public ReValDataSet getVolumeList(String lsnsKey, String regCode);

	public ReValString getLocationLogResult(String xmlItems);

	public ReValString getPlayLogResult(String xmlItems);
	
	/**
	 * The name is spelled "ge" rather than "get", and implementations must match it exactly to
	 * override it.
	 */
	public ReValString geConnectInfoLogResult(String xmlItems);

	public ReValDataSet getADVersionCheck(String lsnsKey);
	
	public ReValString registerationGCM(String tokenId , String modelId, String scktAddr);
	
	public ReValDataSet getBGVInfo();
	
	public ReValDataSet getModelList();
	
	public ReValString getBanAuthCheck(String tgtMacAddr , String userId , String pcInfo , String storeAddr ,String millisec);

	public ReValString getBanAuthConfirm(String tgtMac , String myMac , String myIp, String storeAddr, String millisec);
	
	/**
	 * Like getPlayLogResult, but it also takes ipAddress and tjNumber alongside the items.
	 */
	public ReValString getPlayLogResult_New(String xmlItems, String ipAddress, String tjNumber);
	
	public ReValString versionCheck(String version, String osGb);
}
