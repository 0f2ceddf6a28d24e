/*
 * Keeps one shared copy of the session state: the selected server type, the connected device's
 * info and connection data, the Wi-Fi P2P MAC, and the playback mode and state. Callers reach it
 * through getInstance. initialize resets everything and reads the server type from a marker file
 * in the app folder. The two setters for device data also push the protocol version and packet
 * password into PacketManager, so packets built later match the connected device.
 */
package ph.teldelor.common;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.data.BanConnectInfoData;
import ph.teldelor.data.ConBanjugiInfo;

public class GlobalVar {

    private static GlobalVar _instance = null;

    /**
     * 서버타입
     */
    private final String SERVER_TYPE = "R";
    private String _wifiP2pMac;

    private String _serverType;

    /**
     * 반주기 정보
     */
    private ConBanjugiInfo _banjugiInfo;

    /**
     * 반주기 연결 정보
     */
    private BanConnectInfoData _banConnInfo;

    /**
     * 반주기 이미지 처리 업데이트 여부
     */
    private boolean _banImgProUpdateFlag;

    /**
     * 모드
     */
    private byte _mode;

    /**
     * These are the values for _songstate; the constructor, initialize and initstate all reset it
     * to SONGTYPE_STOP.
     */
    final public static byte SONGTYPE_PAUSE = 0;
    final public static byte SONGTYPE_PLAY = 1;
    final public static byte SONGTYPE_STOP = 2;

    /** 예약여부 */
    private boolean _isPending;

    /**
     * 노래 상태
     */
    private byte _songstate;

    /**
     * 노래 또는 음성녹음 동작 정보
     */
    private int _songoption;

    /**
     * The constructor does not read the marker file, so the server type stays "R" until initialize
     * runs.
     */
    public GlobalVar() {
        _wifiP2pMac = "";
        _serverType = SERVER_TYPE;

        _banjugiInfo = null;
        _banConnInfo = null;

        _mode = 0;
        _songstate = SONGTYPE_STOP;
        _songoption = 0;
    }

    /**
     * The fields are set directly, not through the setters, so PacketManager keeps whatever
     * version and password it was last given.
     */
    public void initialize() {
        _banjugiInfo = null;
        _banConnInfo = null;
        _wifiP2pMac = "";
        _banImgProUpdateFlag = false;

        _mode = 0;
        _songstate = SONGTYPE_STOP;
        _songoption = 0;
        _isPending = false;

        // 서버 타입정보 셋팅
        setServerType();
    }

    /**
     * Resets only playback state and leaves the connection data, MAC and server type alone.
     */
    public void initstate() {
        _songstate = SONGTYPE_STOP;
        _songoption = 0;
        _mode = 0;
    }

    public ConBanjugiInfo get_banjugiInfo() {
        return _banjugiInfo;
    }

    public void set_banjugiInfo(ConBanjugiInfo _banjugiInfo) {
        this._banjugiInfo = _banjugiInfo;

        // 패킷 생성 매니저에 반주기 버전 업데이트
        if ((_banjugiInfo) != null) {
            PacketManager.set_comVer(_banjugiInfo.get_comVer());
        } else {
            // With no device info, the packet version falls back to 1.
            PacketManager.set_comVer(1);
        }
    }

    public String get_serverType() {
        TjLog.d("ServerType:" + _serverType);
        return _serverType;
    }

    /**
     * Any value other than T or B, including an unrecognized one, is reported as REAL.
     */
    public String get_serverTypeFull() {
        if (_serverType.equals("T")) {
            return "TEST";
        } else if (_serverType.equals("B")) {
            return "BETA";
        } else if (_serverType.equals("R")) {
            return "REAL";
        }
        return "REAL";
    }

    public void set_serverType(String _server_type) {
        _serverType = _server_type;
    }

    public BanConnectInfoData get_banConnInfo() {
        return _banConnInfo;
    }

    public void set_banConnInfo(BanConnectInfoData _banConnInfo) {
        this._banConnInfo = _banConnInfo;

        // 패킷 생성 매니저에 반주기 버전 및 패스워드 업데이트
        int _nPw = 0;
        if (_banConnInfo != null) {
            PacketManager.set_comVer(_banConnInfo.get_comVer());

            // The password text is parsed as a decimal integer, so "1234" becomes 1234, and an
            // empty or null value gives 0. Non-numeric text throws here after the field and
            // version have already been updated.
            PacketManager.set_conPw(!TextUtils.isEmpty(_banConnInfo.get_packetpwd()) ? Integer.parseInt(_banConnInfo.get_packetpwd()) : _nPw);
        } else {
            PacketManager.set_comVer(1);
            PacketManager.set_conPw(0);
        }
    }

    public String get_wifiMac() {
        return _wifiP2pMac;
    }

    public void set_wifiMac(String _wifiMac) {
        this._wifiP2pMac = _wifiMac;
    }

    public boolean get_banImgProUpdateFlag() {
        return _banImgProUpdateFlag;
    }

    public void set_banImgProUpdateFlag(boolean _banImgProUpdateFlag) {
        this._banImgProUpdateFlag = _banImgProUpdateFlag;
    }

    /**
     * Creates the instance lazily on first call. The constructor is public, so other instances can
     * still be created.
     */
    public static GlobalVar getInstance() {
        if (_instance == null)
            _instance = new GlobalVar();

        return _instance;
    }

    private void setServerType() {
        // svtype 확인
        String[] filesname = FileManagerExt.getFilesName(FilePathConst.APP_FOLDER_PATH + "/", new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // The suffix match ignores case, but the checks below compare exact names, so
                // "beta.svtype" passes this filter yet still falls back to "R".
                return name.toLowerCase().endsWith(".svtype");
            }
        });

        if (filesname != null && filesname.length > 0) {
            // Only the first name returned is checked, even if there are several marker files.
            String fileName = filesname[0];

            if (fileName.equals("BETA.svtype")) {
                _serverType = "B";
            } else if (fileName.equals("TEST.svtype")) {
                _serverType = "T";
            } else if (fileName.equals("REAL.svtype")) {
                _serverType = "R";
            } else {
                _serverType = SERVER_TYPE;
            }
        } else {
            _serverType = SERVER_TYPE;
        }
    }

    public byte get_songstate() {
        return _songstate;
    }

    public void set_songstate(byte _songstate) {
        this._songstate = _songstate;
    }

    public boolean is_isPending() {
        return _isPending;
    }

    public void set_isPending(boolean _isPending) {
        this._isPending = _isPending;
    }

    public int get_songoption() {
        return _songoption;
    }

    public void set_songoption(int _songoption) {
        this._songoption = _songoption;
    }

    public byte get_mode() {
        TjLog.d("get_mode:" + _mode);
        return _mode;
    }

    public void set_mode(byte _mode) {
        this._mode = _mode;
    }
}
