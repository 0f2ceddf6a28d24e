/*
 * Holds a snapshot of one device info response, read field by field from a ResBanjugiInfo when
 * constructed, and exposes the values through getters. It also offers two derived views: the
 * serial number without its leading part, and a six-digit form of the volume number. The on/off
 * flag is the only value that can be changed after construction.
 */
package ph.teldelor.data;

import kr.tj.modcom.socket.packet.structs.ResBanjugiInfo;
import kr.tj.modcom.util.TjLog;

public class ConBanjugiInfo {
    protected String _serialNumb; //시리얼번호
    protected int _comVer;	//통신버전
    protected int _progVer;	//프로그램패치버전
    protected int _imgVer;	//이미지패치버전
    protected int _volNo;	//볼륨버전
    protected int _authVol; //인증용 볼륨버전
    protected String _userHDDId; //유저HDD번호
    protected String _userSongVer; //유저예곡버전
    protected byte _manageFlag;		//관리 Flag
    protected byte _onoffFlag;		//ON/OFF Flag
    protected String _banssid;		//반경우기 SSID

    /**
     * Values are read from the response once, here, so later changes to the response object do not
     * affect this instance; the user song version is written to the debug log.
     */
    public ConBanjugiInfo(ResBanjugiInfo resBanjugiInfo) {
        _serialNumb = resBanjugiInfo.get_serialNumb();
        _comVer = resBanjugiInfo.get_comVer();
        _progVer = resBanjugiInfo.get_progVer();
        _imgVer  = resBanjugiInfo.get_imgVer();
        _volNo = resBanjugiInfo.get_volNo();
        _authVol = resBanjugiInfo.get_authVol();
        _userHDDId = resBanjugiInfo.get_userHDDId();
        _userSongVer = resBanjugiInfo.get_userSongVer();
        _manageFlag = resBanjugiInfo.get_manageFlag();
        _onoffFlag = resBanjugiInfo.get_onoffFlag();
        _banssid = resBanjugiInfo.get_banssid();
        TjLog.d("ConBanjugiInfo", _userSongVer);

    }

    public String get_serialNumb() {
        return _serialNumb;
    }

    /**
     * Drops the first seven characters of the serial number, so "ABCDEFG1234" gives "1234"; a
     * serial of seven characters or fewer returns an empty string instead of throwing.
     */
    public String get_serialNumbOnly(){

        if( _serialNumb.length() > 7 ){
            return _serialNumb.substring(7);
        } else {
            return "";
        }
    }

    public int get_comVer() {
        return _comVer;
    }

    public int get_progVer() {
        return _progVer;
    }

    public int get_imgVer() {
        return _imgVer;
    }

    public int get_volNo() {
        return _volNo;
    }

    /**
     * Keeps the first six decimal characters of the volume number, so 12345678 gives 123456; a
     * value with fewer than six characters makes substring throw StringIndexOutOfBoundsException.
     */
    public int get_volNo_int6(){
        return Integer.parseInt(String.valueOf(_volNo).substring(0, 6));
    }

    public int get_authVol() {
        return _authVol;
    }

    public String get_userHDDId() {
        return _userHDDId;
    }

    public String get_userSongVer() {
        return _userSongVer;
    }

    public byte get_manageFlag() {
        return _manageFlag;
    }

    public byte get_onoffFlag() {
        return _onoffFlag;
    }

    public String get_banssid(){
        return _banssid;
    }

    public void set_onoffFlag(byte onoffFlag) {
        this._onoffFlag = onoffFlag;
    }
}
