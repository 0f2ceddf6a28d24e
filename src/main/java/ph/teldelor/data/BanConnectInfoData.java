package ph.teldelor.data;

import android.text.TextUtils;

import kr.tj.modcom.util.TjLog;

public class BanConnectInfoData {

    public static final String COM_MODE_AP = "AP";
    public static final String COM_MODE_WD = "WD";

    /**
     * 사용자가 현재 접속한 AP SSID
     */
    private String _ssid;

    /**
     * 사용자가 현재 접속한 AP SSID 비밀번호
     */
    private String _ssidpwd;

    /**
     * 사용자가 등록한 반경우기 고유번호
     */
    private String _serialno;

    /**
     * 사용자가 등록한 반경우기 메시지 암호화 키
     */
    private String _packetpwd = "0";

    /**
     * 상대방의 반경우기 CommVer
     */
    private int _comVer;

    /**
     * 사용자가 등록한 반경우기 고유번호의 Wif Direct[WD] or AP[AP] 구분 문자열
     */
    private String _mode = COM_MODE_AP;

    /**
     * 사용자가 등록한 반경우기 고유번호의 BanSSID
     */
    private String _banssid;

    /**
     * QR코드 예약의 경우 ON/OFF Flag 상태
     */
    private int _onoffflag;

    /**
     * 등록일자 (사용자가 등록한 시간)
     */
    private String _regdate;

    /**
     * 사용자가 등록한 반경우기 고유번호의 LAN IP Address
     */
    private String _ban_ip;

    /**
     * Every other constructor delegates here. Null packetpwd replaces the "0" field default.
     */
    public BanConnectInfoData(String ssid, String ssidpwd, String serialno, String comver, String packetpwd, String banssid, String onoffflag, String banip, String regdate) {
        _ssid = ssid;
        _ssidpwd = ssidpwd;
        _serialno = serialno;
        _packetpwd = packetpwd;
        // TextUtils.isEmpty treats null and "" alike, so a missing value becomes 0. Any other
        // non-numeric text throws NumberFormatException.
        if (TextUtils.isEmpty(comver)) {
            _comVer = 0;
        } else {
            _comVer = Integer.parseInt(comver);
        }
        _banssid = banssid;
        if (TextUtils.isEmpty(onoffflag)) {
            _onoffflag = 0;
        } else {
            _onoffflag = Integer.parseInt(onoffflag);
        }
        _regdate = regdate;
        _ban_ip = banip;
        TjLog.d(String.format("%s:%s:%s:%d",_ssid,_serialno,_banssid,_onoffflag));
    }

    public BanConnectInfoData() {
        // Placeholder entry with serial "0000000", comVer 1 and an empty onoffflag, which parses
        // to 0.
        this("", "", "0000000", "1", "0", "", "", "", "");
    }

    /**
     * BanConnectInfoData
     *
     * @param ssid     현재 접속한 반경우기 AP SSID
     * @param ssidpwd 현재 접속한 반경우기 AP SSID Password
     */
    public BanConnectInfoData(String ssid, String ssidpwd) {
        // serialno is empty here, unlike the no-argument constructor's "0000000".
        this(ssid, ssidpwd, "", "1", "0", "", "", "", "");
    }


    /**
     * BanConnectInfoData
     *
     * @param serialno  QR CODE 시리얼 번호
     * @param onoffflag  QR CODE On/Off Flag 상태 값
     */
    public BanConnectInfoData(String ssid, String ssidpwd, String serialno, String onoffflag) {
        this(ssid, ssidpwd, serialno, "1", "0", "", onoffflag, "", "");
    }

    /**
     * BanConnectInfoData
     *
     * @param serialno 접속한 등록 반경우기 시리얼번호
     * @param onoffflag ON/OFF Flag 상태 값
     * @param packetpwd 메시지 암호 패킷 키
     */
    public BanConnectInfoData(String ssid, String ssidpwd, String serialno, String onoffflag, String packetpwd) {
        this(ssid, ssidpwd, serialno, "1", packetpwd, "", onoffflag, "", "");
    }

    public static BanConnectInfoData getInstanceFromQRCodeData(String QRCodeData){
        BanConnectInfoData banConnectInfoData = null;
        // Expects exactly eight ';'-separated fields in the order ssid, ssidpwd, serialno, comver,
        // packetpwd, banssid, onoffflag, banip. Any other count returns null. String.split drops
        // trailing empty fields, so "a;b;c;1;0;d;;" yields six fields and returns null.
        String[] splitdata = QRCodeData.split(";");
        if( splitdata.length == 8 )
            banConnectInfoData = new BanConnectInfoData(splitdata[0], splitdata[1], splitdata[2], splitdata[3], splitdata[4], splitdata[5], splitdata[6], splitdata[7], "");
        return banConnectInfoData;
    }

    /**
     * 반경우기와의 접속 모드을 반환
     *
     * @return AP or WD
     */
    public String get_mode() {
        return _mode;
    }

    /**
     * 접속할 반경우기 Wifi Direct or SoftAP SSID 을 반환한다.
     *
     * @return SSID명
     */
    public String get_ssid() {
        return _ssid;
    }

    /**
     * 접속할 반경우기 Wifi Direct or SoftAP SSID 비밀번호 반환한다.
     *
     * @return SSID명 비밀번호
     */
    public String get_ssidpwd() {
        return _ssidpwd;
    }

    /**
     * 등록일시를 반환한다.
     *
     * @return 등록일시
     */
    public String get_regdate() {
        return _regdate;
    }

    /**
     * 등록된 반경우기 Communication Ver를 반환
     */
    public int get_comVer() { return _comVer; }

    /**
     * 등록된 반경우기 Ban SSID를 반환
     */
    public String get_banssid() { return _banssid; }

    /**
     * 등록된 반경우기 Serial Number 반환
     */
    public String get_serialno() { return _serialno; }

    /**
     * 메시지 암호 패킷 키 반환
     */
    public String get_packetpwd() { return _packetpwd; }

    /**
     * QR코드 이용시 ON/OFF Flag 값을 반환
     * @return ON/OFF Flag 값을 반환
     */
    public int get_onoffflag() { return _onoffflag; }

    /**
     * 반경우기 LAN IP Address 반환
     */
    public String get_ban_ip() { return _ban_ip; }

}
