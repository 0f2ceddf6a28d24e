/*
 * Calls operations of a SOAP 1.1 web service over HTTP with ksoap2 and turns each reply into a
 * pair of a check value and a payload. Each public method builds a request element named after its
 * operation, adds named string parameters and wraps it in a .NET-style envelope. It then hands the
 * envelope to one of two private helpers, which share a single path: probe the server host on port
 * 80, make the HTTP call, then read reply property 0 as the check value and property 1 as the
 * payload. The payload is kept as a raw string for ReValString results and parsed as XML for
 * ReValDataSet results. No state is shared between calls apart from the static constants; every
 * helper call creates its own transport.
 */
package ph.teldelor.webcom;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import kr.tj.modcom.util.TjLog;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import ph.teldelor.common.GlobalVar;
import ph.teldelor.common.ServerURLManager;
import ph.teldelor.xmlparse.ReValDataSet;
import ph.teldelor.xmlparse.ReValString;
import ph.teldelor.xmlparse.ssdXmlParsing;

public class WebService implements IWebComRequest {

	/**
	 * Computed once at class initialization, so a later change in what getURL(3) returns is not
	 * seen here. It serves as the namespace of every request element, and some methods also use it
	 * to build the SOAPAction.
	 */
	private static final String _NAMESPACE = ServerURLManager.getURL(3);
	/**
	 * Endpoint every call posts to, fixed at class load like the namespace.
	 */
	private static final String _URL = ServerURLManager.getURL(9) + "/webservice/service1.asmx";

	/**
	 * 10,000 ms, used both as the HTTP transport timeout and as the connect timeout of the port
	 * probe, so a single request can wait for the probe and then again for the HTTP call.
	 */
	private static final int TIME_OUT = 1000 * 10;

	/**
	 * Probes reachability by opening a plain TCP connection and closing it at once. Any
	 * IOException, such as a refused connection, a timeout or an unresolvable host, is logged and
	 * turns into false rather than propagating.
	 */
	private boolean isReachable(String addr, int openPort, int timeOutMillis) {
        try {
            Socket soc = new Socket();
            soc.connect(new InetSocketAddress(addr, openPort), timeOutMillis);
            soc.close();
            return true;
        } catch (IOException ex) {
			TjLog.d("WebService isReachable", ex.getMessage());
            return false;
        }
    }

	/**
	 * Returns a ReValString in every case. When the host is unreachable, the reply is not a
	 * SoapObject or any step throws, the caller gets the object with only the fields set before
	 * that point.
	 */
	private ReValString requestToWebService(String methodUrl, SoapSerializationEnvelope envelope) {
		
		ReValString resVal = new ReValString();
				
		HttpTransportSE transportSE = new HttpTransportSE(_URL, TIME_OUT);
		// With debug on, ksoap2 keeps the raw request and response text on the transport object.
		transportSE.debug = true;
				
		try {
			// Check that the server host answers on port 80 before calling
			if (isReachable(ServerURLManager.getURL(4), 80, TIME_OUT)) {

				// methodUrl is sent as the SOAPAction header; the reply is deserialized into the
				// same envelope that carried the request.
				transportSE.call(methodUrl, envelope);

				// Only a structured reply is read; a primitive or null reply leaves resVal as
				// constructed.
				if (envelope.getResponse() instanceof SoapObject) {

					SoapObject result;

					result = (SoapObject) envelope.getResponse();

					// Property 0 is cast to SoapPrimitive, so a reply whose first child is complex
					// throws ClassCastException, which lands in the generic catch below.
					resVal.set_reChkVal(((SoapPrimitive) result.getProperty(0)).toString());
					Object property = result.getProperty(1);

					// A payload that is not a primitive, such as a complex element, is stored as
					// an empty string so callers of this helper never see null from this branch.
					if (property instanceof SoapPrimitive) {
						resVal.set_reVal(((SoapPrimitive) property).toString());
					} else {
						resVal.set_reVal("");
					}
				}
			}
		}
		catch (SocketTimeoutException e) {
			// Timeouts are handled exactly like other failures. For example, if getProperty(1)
			// throws after the check value was stored, the caller gets the check value set but the
			// payload unset.
			TjLog.d("WebService", e.getMessage());
			e.printStackTrace();
		}
		catch (Exception e) {
			TjLog.d("WebService", e.getMessage());
			e.printStackTrace();
		}
		
		return resVal;
	}

	/**
	 * Same flow as requestToWebService, except that the payload is treated as an XML document and
	 * parsed into a data set.
	 */
	private ReValDataSet requestToWebServiceDs(String methodUrl, SoapSerializationEnvelope envelope) {

		ReValDataSet resVal = new ReValDataSet();

		HttpTransportSE transportSE = new HttpTransportSE(_URL, TIME_OUT);
		transportSE.debug = true;

		try {
			if (isReachable(ServerURLManager.getURL(4), 80, TIME_OUT)) {

				transportSE.call(methodUrl, envelope);

				if (envelope.getResponse() instanceof SoapObject) {

					SoapObject result = (SoapObject) envelope.getResponse();
				
					resVal.set_reChkVal(((SoapPrimitive) result.getProperty(0)).toString());
					Object property = result.getProperty(1);

					if(property instanceof SoapPrimitive){
						// The payload string is handed to ssdXmlParsing, and whatever getData
						// returns becomes the result value.
						ssdXmlParsing MyXmlChk = new ssdXmlParsing(property.toString());
						resVal.set_reVal(MyXmlChk.getData());
					}
					else{
						// Unlike the string helper, a non-primitive payload yields null here, so
						// callers must check for null before using the data.
						resVal.set_reVal(null);
					}
				}
			}
		} catch (SocketTimeoutException e) {
			TjLog.d("WebService", e.getMessage());
			e.printStackTrace();
		} catch (Exception ex) {
			TjLog.d("WebService", ex.getMessage());
			ex.printStackTrace();
		}

		return resVal;
	}
	
	/**
	 * 앱 버전 체크
	 */	
	@Override
	public ReValString versionCheck(String versionGubun, String versionValue) {

		// The SOAPAction is the base from getURL(0), a slash and the operation name, while the
		// request element uses the namespace constant; both must name the same operation on the
		// server.
		String methodUrl = ServerURLManager.getURL(0) + "/WS_APP_VersionCheck";
		SoapObject request = new SoapObject(_NAMESPACE, "WS_APP_VersionCheck");		
		SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		// dotNet makes ksoap2 qualify parameters with the namespace, which ASP.NET services need
		// in order to bind them.
		envlope.dotNet = true;
		envlope.setOutputSoapObject(request);
		
		// Property names are sent verbatim and must match the service's parameter names character
		// for character; their order follows the addProperty calls.
		request.addProperty("VersionGubun", versionGubun);
		request.addProperty("VersionValue", versionValue);
		
		return requestToWebService(methodUrl, envlope);
	}

	/**
	 * 앱 푸시 등록
	 */	
	@Override
	public ReValString registerationGCM(String osGubun, String privateNo, String gcmId) {

		String methodUrl = ServerURLManager.getURL(0) + "/WS_APP_RegistraionGCM";
		SoapObject request = new SoapObject(_NAMESPACE, "WS_APP_RegistraionGCM");		
		SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		envlope.dotNet = true;
		envlope.setOutputSoapObject(request);
		
		request.addProperty("OSGubun", osGubun);
		request.addProperty("PrivateNo", privateNo);
		request.addProperty("GCMID", gcmId);
		
		return requestToWebService(methodUrl, envlope);
	}

	/**
	 * Notice
	 */	
	@Override
	public ReValString getNotice() {

		// Takes no parameters, so the request element is sent empty.
		String methodUrl = ServerURLManager.getURL(0) + "/WS_APP_GCMNoticeSelect";
		SoapObject request = new SoapObject(_NAMESPACE, "WS_APP_GCMNoticeSelect");		
		SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		envlope.dotNet = true;
		envlope.setOutputSoapObject(request);
		
		return requestToWebService(methodUrl, envlope);
	}
	
	/**	
	 * 노래방리스트 선택
	 */	
	@Override
	public ReValDataSet getModelList() {

		// Parameterless request answered with a data set, routed through the XML-parsing helper.
		String methodUrl = ServerURLManager.getURL(0) + "/WS_APP_GetModelList";
		SoapObject request = new SoapObject(_NAMESPACE, "WS_APP_GetModelList");	
		SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		envlope.dotNet = true;
		envlope.setOutputSoapObject(request);
		
		return requestToWebServiceDs(methodUrl, envlope);
	}
	
	/**
	 * 악보리스트
	 */	
	@Override
	public ReValDataSet getSongList(String versionValue) {

		String methodUrl = ServerURLManager.getURL(0) + "/WS_APP_SongDataUpdate_NewNew";
		SoapObject request = new SoapObject(_NAMESPACE, "WS_APP_SongDataUpdate_NewNew");		
		SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		envlope.dotNet = true;
		envlope.setOutputSoapObject(request);
		
		// The server type is read from the GlobalVar singleton at call time, not cached here.
		request.addProperty("APP_Server", GlobalVar.getInstance().get_serverTypeFull());
		request.addProperty("VersionValue", versionValue);
		
		return requestToWebServiceDs(methodUrl, envlope);
	}

	/**
	 * 악보이미지리스트
	 */	
	@Override
	public ReValDataSet getVolumeList(String banProgVer, String banImgVer) {

		// Sends the server type along with both caller-supplied version strings.
		String methodUrl = ServerURLManager.getURL(0) + "/WS_APP_NewSongFile_List";
		SoapObject request = new SoapObject(_NAMESPACE, "WS_APP_NewSongFile_List");		
		SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		envlope.dotNet = true;
		envlope.setOutputSoapObject(request);
		
		request.addProperty("APP_Server", GlobalVar.getInstance().get_serverTypeFull());
		request.addProperty("Ban_progver", banProgVer);
		request.addProperty("Ban_imgver", banImgVer);
		
		return requestToWebServiceDs(methodUrl, envlope);
	}
	
	
	/**
	 * 가맹점 모델 인증 체크
	 */	
	@Override
	public ReValString getBanAuthCheck(String banModelName, String couponNumber, String banSerialNo, String banAuthMonth, String userPrivateNo) {
		
		// The server type goes out under the name ServerGubun here, where other methods call it
		// APP_Server.
		String methodUrl = ServerURLManager.getURL(0) + "/WS_APP_AuthCheck";
		SoapObject request = new SoapObject(_NAMESPACE, "WS_APP_AuthCheck");		
		SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		envlope.dotNet = true;
		envlope.setOutputSoapObject(request);	
		
		request.addProperty("ServerGubun", GlobalVar.getInstance().get_serverTypeFull());
		request.addProperty("BanModelName", banModelName);
		request.addProperty("CooponNumber", couponNumber);
		request.addProperty("BanSerialNo", banSerialNo);
		request.addProperty("BanAuthMonth", banAuthMonth);
		request.addProperty("UserPrivateNo", userPrivateNo);
		
		return requestToWebService(methodUrl, envlope);
	}
	
	/**
	 * 가맹점 모델 인증 확인
	 */	
	@Override
	public ReValString getBanAuthConfirm(String idx, String couponNumber, String banSerialNo, String banAuthMonth, String userPrivateNo) {
		
		// Takes an idx in place of the server type and model name used by the check call, with the
		// same coupon, serial, month and user fields.
		String methodUrl = ServerURLManager.getURL(0) + "/WS_APP_AuthConfirm";
		SoapObject request = new SoapObject(_NAMESPACE, "WS_APP_AuthConfirm");		
		SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		envlope.dotNet = true;
		envlope.setOutputSoapObject(request);	
		
		request.addProperty("idx", idx);
		request.addProperty("CooponNumber", couponNumber);
		request.addProperty("BanSerialNo", banSerialNo);
		request.addProperty("BanAuthMonth", banAuthMonth);
		request.addProperty("UserPrivateNo", userPrivateNo);
		
		return requestToWebService(methodUrl, envlope);
	}
	
	/**
	 * 가맹점 모델 인증 데이터 전송
	 */	
	@Override
	public ReValString getAuthSendData(String idx, String couponNumber, String banSerialNo, String banAuthMonth, String userPrivateNo) {
		
		// Sends the same five fields as the confirm call, only to a different operation.
		String methodUrl = ServerURLManager.getURL(0) + "/WS_APP_AuthSendData";
		SoapObject request = new SoapObject(_NAMESPACE, "WS_APP_AuthSendData");		
		SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		envlope.dotNet = true;
		envlope.setOutputSoapObject(request);	
		
		request.addProperty("idx", idx);
		request.addProperty("CooponNumber", couponNumber);
		request.addProperty("BanSerialNo", banSerialNo);
		request.addProperty("BanAuthMonth", banAuthMonth);
		request.addProperty("UserPrivateNo", userPrivateNo);
		
		return requestToWebService(methodUrl, envlope);
	}
	
	
	/**
	 * 가맹점 모델 인증 완료
	 */	
	@Override
	public ReValString getAuthComplete(String idx, String resultCode, String userPrivateNo) {
		
		// Sends just the idx, a result code and the user number.
		String methodUrl = ServerURLManager.getURL(0) + "/WS_APP_AuthComplete";
		SoapObject request = new SoapObject(_NAMESPACE, "WS_APP_AuthComplete");		
		SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		envlope.dotNet = true;
		envlope.setOutputSoapObject(request);	
		
		request.addProperty("idx", idx);
		request.addProperty("ResultCode", resultCode);
		request.addProperty("UserPrivateNo", userPrivateNo);
		
		return requestToWebService(methodUrl, envlope);
	}
	
	
	/**
	 * 사용로그 데이터
	 */	
	@Override
	public ReValString getPlayLogResult(String logData) {
		
		// Sends the whole log as one string parameter and returns the service's check value and
		// payload unchanged.
		String methodUrl = ServerURLManager.getURL(0) + "/WS_APP_GetPlayLogNew";
		SoapObject request = new SoapObject(_NAMESPACE, "WS_APP_GetPlayLogNew");
		SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envlope.dotNet = true;
		envlope.setOutputSoapObject(request);	

		request.addProperty("LogData", logData);
				
		return requestToWebService(methodUrl, envlope);
	}

	/**
	 * 위치로그 데이터
	 */
	@Override
	public ReValString getLocationLogResult(String logData) {

		// Here the SOAPAction is the namespace followed directly by the operation name, with no
		// slash added, unlike the getURL(0) based methods.
		String methodUrl = _NAMESPACE + "WS_APP_GetLocationLog";
		SoapObject request = new SoapObject(_NAMESPACE, "WS_APP_GetLocationLog");
		SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envlope.dotNet = true;
		envlope.setOutputSoapObject(request);

		request.addProperty("LogData", logData);

		return requestToWebService(methodUrl, envlope);
	}

	/**
	 * 사용로그 데이터
	 */
	@Override
	public ReValString getPlayLogResult_New(String serialNo, String logSongCount, String logData) {

		// Log upload that also passes the serial number and song count beside the log text, all as
		// strings.
		String methodUrl = ServerURLManager.getURL(0)  + "/WS_APP_SET_PlayLogData";
		SoapObject request = new SoapObject(_NAMESPACE, "WS_APP_SET_PlayLogData");
		SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envlope.dotNet = true;
		envlope.setOutputSoapObject(request);

		request.addProperty("SerialNo", serialNo);
		request.addProperty("LogSongCnt", logSongCount);
		request.addProperty("LogData", logData);

		return requestToWebService(methodUrl, envlope);
	}

	/**
	 * Sends a single LogData string, with the SOAPAction built from getURL(0) like most methods.
	 */
	@Override
	public ReValString geConnectInfoLogResult(String logData) {

		String methodUrl = ServerURLManager.getURL(0)  + "/WS_APP_SET_ConnectInfoLog";
		SoapObject request = new SoapObject(_NAMESPACE, "WS_APP_SET_ConnectInfoLog");
		SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envlope.dotNet = true;
		envlope.setOutputSoapObject(request);

		request.addProperty("LogData", logData);

		return requestToWebService(methodUrl, envlope);
	}

	/**
	 * 광고 버전 확인
	 */	
	@Override
	public ReValDataSet getADVersionCheck(String idx) {

		// The idx parameter is the only input; the reply is parsed as a data set.
		String methodUrl = ServerURLManager.getURL(0) + "/WS_APP_ADCheck";
		SoapObject request = new SoapObject(_NAMESPACE, "WS_APP_ADCheck");
		SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		envlope.dotNet = true;
		envlope.setOutputSoapObject(request);	
		
		request.addProperty("idx", idx);
		
		return requestToWebServiceDs(methodUrl, envlope);
	}

	@Override
	public ReValString getCommonNotice() {

		// The SOAPAction is built from the namespace with no separator, as in
		// getLocationLogResult, and no parameters are sent.
		String methodUrl = _NAMESPACE + "WS_APP_COMMON_FCMNoticeSelect";
		SoapObject request = new SoapObject(_NAMESPACE, "WS_APP_COMMON_FCMNoticeSelect");
		SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		envlope.dotNet = true;
		envlope.setOutputSoapObject(request);

		return requestToWebService(methodUrl, envlope);
	}

	@Override
	public ReValDataSet getBGVInfo() {

		// Combines a namespace-based SOAPAction with the server type parameter and returns a
		// parsed data set.
		String methodUrl = _NAMESPACE + "WS_APP_WifiVideoUpdate";
		SoapObject request = new SoapObject(_NAMESPACE, "WS_APP_WifiVideoUpdate");
		SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		envlope.dotNet = true;
		envlope.setOutputSoapObject(request);

		request.addProperty("APP_Server", GlobalVar.getInstance().get_serverTypeFull());

		return requestToWebServiceDs(methodUrl, envlope);
	}


}
