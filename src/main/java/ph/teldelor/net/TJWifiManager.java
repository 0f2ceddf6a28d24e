/*
 * Wraps the platform WifiManager obtained from a Context to inspect the current connection, find
 * and join networks whose SSID follows a "TJ_<name>" pattern, and control the device hotspot. SSID
 * checks strip the quotes Android puts around SSIDs, and on a match they record the resolved MAC
 * address in the shared GlobalVar singleton. Joining goes through setWifiEnabled(ssid, prename,
 * pw). It updates a saved configuration if one exists, or otherwise builds a new one from the
 * latest scan results, so a scan must already have seen the network. Hotspot methods call hidden
 * WifiManager methods by reflection and fall back to null, false or the failed state when the call
 * is unavailable.
 */
package ph.teldelor.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.tj.modcom.util.TjLog;

import ph.teldelor.common.GlobalVar;

public class TJWifiManager {

    public static final String HOTSPOT_IP = "192.168.43.1"; // 핫스팟 온드폰 아이피
    public static final String BROADCAST_IP = "192.168.43.255";
    public static final String GATEWAY_IP = "192.168.0.1";

    public static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    /**
     * Extra field which indicates the Wi-Fi AP state.
     */
    public static final String EXTRA_WIFI_AP_STATE = "wifi_state";

    /**
     * AP state values compared with the result of the reflected getWifiApState; 14 is also what
     * getWifiApState returns when reflection fails.
     */
    public static final int WIFI_AP_STATE_DISABLING = 10;
    public static final int WIFI_AP_STATE_DISABLED = 11;
    public static final int WIFI_AP_STATE_ENABLING = 12;
    public static final int WIFI_AP_STATE_ENABLED = 13;
    public static final int WIFI_AP_STATE_FAILED = 14;
    /**
     * Results of isMyApWifi: match, mismatch, or no hotspot configuration available.
     */
    public static final int WIFI_AP_CHECK_TRUE = 0;
    public static final int WIFI_AP_CHECK_FALSE = 1;
    public static final int WIFI_AP_CHECK_NULL = -1;

    /**
     * MAC value that recupAdresseMAC treats as hidden and tries to replace with the wlan0 hardware
     * address.
     */
    private final String MARSHMALLOW_MACADDRESS = "02:00:00:00:00:00";
    /**
     * Security kinds chosen by getWifiConfigFromScanResult and switched on in getWifiConfig.
     */
    private final int TJWifiManager_WifiSecurity_Open = 1;
    private final int TJWifiManager_WifiSecurity_Web = 2;
    private final int TJWifiManager_WifiSecurity_Wpa = 3;
    private final int TJWifiManager_WifiSecurity_Wpa2 = 4;
    /**
     * Prefix expected before the first underscore of a matching SSID; for example, "TJ_room1"
     * splits into "TJ" and "room1".
     */
    public final String BSSID_PRE_FIX = "TJ";

    private Context _context;
    private WifiManager _wifiManager;

    public TJWifiManager(final Context context) {
        _context = context;
        _wifiManager = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
    }

    public WifiInfo getConnectInfo() {
        return _wifiManager.getConnectionInfo();
    }

    public boolean startScan() {
        return _wifiManager.startScan();
    }

    public InetAddress getBroadcastAddress() {
        try {
            DhcpInfo dhcp = _wifiManager.getDhcpInfo();
            int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
            byte[] quads = new byte[4];
            for (int k = 0; k < 4; k++) {
                // Bytes are taken from the low end first, which restores dotted order, so quads[0]
                // is the first octet.
                byte l = (byte) ((broadcast >>> k * 8) & 0xFF);
                quads[k] = (byte) (l & 0xFF);
            }
            return InetAddress.getByAddress(quads);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressLint("DefaultLocale")
    public String getGatewaycastAddress() {
        String ip = null;

        try {
            DhcpInfo dhcp = _wifiManager.getDhcpInfo();
            int gateway = dhcp.gateway;
            // Octets are printed low byte first to match the DhcpInfo layout; if anything throws,
            // ip stays null and null is returned.
            ip = String.format("%d.%d.%d.%d", (gateway & 0xFF), (gateway >> 8 & 0xFF), (gateway >> 16 & 0xFF),
                    (gateway >> 24 & 0xFF));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ip;
    }

    @SuppressLint("DefaultLocale")
    public String getIPAddress() {
        WifiInfo wifiInfo = _wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = String.format("%d.%d.%d.%d", (ipAddress & 0xFF), (ipAddress >> 8 & 0xFF), (ipAddress >> 16 & 0xFF),
                (ipAddress >> 24 & 0xFF));
        return ip;
    }

    public Boolean isWifiEnabled() {
        // True requires both the radio to be on and the current connection info to report a
        // non-null SSID; anything else gives false.
        if (_wifiManager.isWifiEnabled()) {
            String ssid = _wifiManager.getConnectionInfo().getSSID();
            if (!(ssid == null)) {
                return true;
            }
        }

        return false;
    }

    public Boolean isOnlyWifiEnabled() {
        // Checks only the radio state and ignores any connection.
        Boolean isEnableChk = _wifiManager.isWifiEnabled();

        TjLog.d("isEnableChk: " + isEnableChk);
        return isEnableChk;
    }

    public Boolean isMyWifi(String basicSSID) {
        if (_wifiManager.isWifiEnabled()) {
            WifiInfo conWifi = _wifiManager.getConnectionInfo();
            String ssid = _wifiManager.getConnectionInfo().getSSID();
            if (!(ssid == null)) {
                String strMacAddres = recupAdresseMAC(conWifi.getMacAddress());
                TjLog.d("strMacAddres :" + strMacAddres);
                TjLog.d(ssid.replace("\"", "") + ":-:" + basicSSID);
                // Compares the connected SSID with its quotes removed, so a reported "\"Home\""
                // matches basicSSID "Home". The MAC is resolved beforehand so it can be stored on
                // a match.
                if (ssid.replace("\"", "").equals(basicSSID)) {
                    GlobalVar.getInstance().set_wifiMac(strMacAddres);
                    return true;
                }
            }
        }

        return false;
    }

    public Boolean isMyWifiWithOtherDiable(String basicSSID) {
        if (_wifiManager.isWifiEnabled()) {
            WifiInfo conWifi = _wifiManager.getConnectionInfo();
            String ssid = _wifiManager.getConnectionInfo().getSSID();
            if (!(ssid == null)) {
                String strMacAddres = recupAdresseMAC(conWifi.getMacAddress());
                TjLog.d("strMacAddres :" + strMacAddres);
                TjLog.d(ssid.replace("\"", "") + ":-:" + basicSSID);
                if (ssid.replace("\"", "").equals(basicSSID)) {
                    GlobalVar.getInstance().set_wifiMac(strMacAddres);
                    return true;
                } else {
                    // Unlike isMyWifi, a connection to any other SSID causes that saved network to
                    // be disabled.
                    _wifiManager.disableNetwork(conWifi.getNetworkId());
                }
            }
        }

        return false;
    }

    public Boolean isMyWifiExt(String basicSSID) {
        Boolean result = false;

        // An empty target never matches and returns false before any Wi-Fi state is read.
        if (basicSSID.equals(""))
            return result;

        if (_wifiManager.isWifiEnabled()) {
            WifiInfo conWifi = _wifiManager.getConnectionInfo();

            TjLog.d("conWifi.getSupplicantState() :" + conWifi.getSupplicantState().toString());
            // Connection info is fetched again after logging, and the checks below use this second
            // snapshot.
            conWifi = _wifiManager.getConnectionInfo();

            if (!(conWifi.getSSID() == null)) {
                // Only a fully associated connection (supplicant state COMPLETED) counts.
                if (conWifi.getSupplicantState() == SupplicantState.COMPLETED) {
                    String ssid = conWifi.getSSID().replace("\"", "");
                    // Splits at the first underscore only, so "TJ_a_b" gives "TJ" and "a_b". An
                    // SSID without an underscore yields one element and is rejected.
                    String[] result2 = ssid.split("_", 2);

                    if (result2.length == 2) {
                        String strMacAddres = recupAdresseMAC(conWifi.getMacAddress());
                        TjLog.d("strMacAddres :" + strMacAddres);
                        TjLog.d(ssid + ":+:" + basicSSID);
                        if (result2[0].equals(BSSID_PRE_FIX)) {
                            if (result2[1].equals(basicSSID)) {
                                GlobalVar.getInstance().set_wifiMac(strMacAddres);
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    public String getExistWantSSID(String basicSSID) {
        // Searches the last scan results, not a fresh scan, for "TJ_" followed by basicSSID and
        // returns the whole SSID; for example, "room1" finds "TJ_room1". Returns "" when there is
        // no match.
        List<ScanResult> results = _wifiManager.getScanResults();
        for (ScanResult result : results) {
            String strSSID = result.SSID.replace("\"", "");
            TjLog.d("getExistWantSSID", strSSID + ":" + basicSSID);
            String[] result2 = strSSID.split("_", 2);
            // With a split limit of 2 the array never exceeds two elements, so this works the same
            // as checking for exactly two.
            if (result2.length >= 2) {
                TjLog.d(strSSID + "::" + basicSSID);
                if (result2[0].equals(BSSID_PRE_FIX)) {
                    if (result2[1].equals(basicSSID)) {
                        return strSSID;
                    }
                }
            }
        }

        return "";
    }

    public void setWifiEnabled(Boolean enable) {
        // enable is unboxed here, so a null argument throws NullPointerException.
        _wifiManager.setWifiEnabled(enable);
    }

    public boolean setWifiEnabled(String ssid, String prename, String pw) {
        boolean chk = false;
        int id = 0;

        // First looks for a saved configuration with this SSID (quotes stripped). If one is found,
        // only its password is replaced and it is updated in place, keeping its network id.
        List<WifiConfiguration> aconf = _wifiManager.getConfiguredNetworks();
        if (aconf != null) {
            for (WifiConfiguration conf : aconf) {
                String con = conf.SSID.replace("\"", "");
                if (ssid.equals(con)) {
                    id = conf.networkId;
                    TjLog.d("org id:" + id);
                    chk = true;
                    // Quoting the key marks it as an ASCII passphrase rather than a hex key.
                    conf.preSharedKey = "\"".concat(pw).concat("\"");
                    TjLog.d("now id:" + _wifiManager.updateNetwork(conf));
                    TjLog.d("wifi 설정만 변경 status :" + conf.status);
                    break;
                }
            }
        }

        // Otherwise a new entry is added from scan results; -1 means the SSID was not in the last
        // scan or addNetwork failed.
        if (!chk) {
            id = newNetwork(ssid, ssid, pw);
            TjLog.d("wifi 신규 ID :" + id);
        }

        int apiVer = Build.VERSION.SDK_INT;
        // A failed add (-1) returns false at every API level.
        if (apiVer > 28 && id != -1) { //안드로이드 Q 대응
            // Connect sequence: drop the current link, enable the target with disableOthers set so
            // only it may connect, save, then reconnect.
            _wifiManager.disconnect();
            Boolean check = _wifiManager.enableNetwork(id, true);
            _wifiManager.saveConfiguration();
            _wifiManager.reconnect();
            TjLog.d("Andorid Q : wifi 신규 enable :" + check + "ID:" + id);

        } else if (id == -1) {
            TjLog.d("addNetWork ERR");
            return false;

        } else {
            _wifiManager.disconnect();
            Boolean check = _wifiManager.enableNetwork(id, true);
            _wifiManager.saveConfiguration();
            _wifiManager.reconnect();
            TjLog.d("wifi 신규 enable :" + check + "ID:" + id);
        }

        // True only means the connect sequence was issued; enableNetwork's result is just logged
        // and does not confirm a connection.
        return true;
    }

    public List<ScanResult> getScanResults() {
        List<ScanResult> aconf = new ArrayList<ScanResult>();

        List<ScanResult> scanResults = _wifiManager.getScanResults();
        // Keeps SSIDs that contain "TJ" anywhere, which is looser than the "TJ_" prefix check used
        // elsewhere; for example, "MyTJNet" is kept.
        for (ScanResult wifiSpot : scanResults) {
            String strSSID2 = wifiSpot.SSID.replace("\"", "");
            if (strSSID2.contains("TJ")) {
                aconf.add(wifiSpot);
            }
        }

        return aconf;
    }

    private int newNetwork(String ssid, String prename, String pw) {
        WifiConfiguration config = getWifiConfigFromScanResult(ssid, prename, pw);

        // Returns the id from addNetwork, or -1 when no scan result matched ssid.
        if (config != null)
            return _wifiManager.addNetwork(config);
        else
            return -1;
    }

    private WifiConfiguration getWifiConfigFromScanResult(String ssid, String prename, String pw) {
        WifiConfiguration wc = null;
        List<ScanResult> scanResults = _wifiManager.getScanResults();

        // Every matching scan result overwrites wc, so if one SSID appears several times, the last
        // entry decides the security type.
        for (ScanResult wifiSpot : scanResults) {
            TjLog.d("SSID:" + wifiSpot.SSID);
            TjLog.d("BSSID:" + wifiSpot.BSSID);

            String strSSID = wifiSpot.SSID.replace("\"", "");
            if (ssid.equals(strSSID)) {
                // WEP is tested first, and WPA2 before WPA, because "WPA" is also a substring of
                // "WPA2". For example, "[WPA-PSK-TKIP][WPA2-PSK-CCMP]" selects Wpa2.
                if (wifiSpot.capabilities.contains("WEP"))
                    wc = getWifiConfig(ssid, prename, pw, TJWifiManager_WifiSecurity_Web);
                else if (wifiSpot.capabilities.contains("WPA2"))
                    wc = getWifiConfig(ssid, prename, pw, TJWifiManager_WifiSecurity_Wpa2);
                else if (wifiSpot.capabilities.contains("WPA"))
                    wc = getWifiConfig(ssid, prename, pw, TJWifiManager_WifiSecurity_Wpa);
                else
                    wc = getWifiConfig(ssid, prename, pw, TJWifiManager_WifiSecurity_Open);
            }
        }

        return wc;
    }

    private WifiConfiguration getWifiConfig(String ssid, String prename, String pw, int cap) {
        WifiConfiguration wc = new WifiConfiguration();
        // The SSID is wrapped in double quotes so WifiConfiguration treats it as text rather than
        // hex.
        wc.SSID = "\"" + ssid + "\"";
        wc.status = WifiConfiguration.Status.DISABLED;
        wc.priority = 1;

        // A cap outside the four known values leaves only SSID, status and priority set.
        switch (cap) {
            case TJWifiManager_WifiSecurity_Open:
                wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                wc.allowedAuthAlgorithms.clear();
                wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                break;

            case TJWifiManager_WifiSecurity_Wpa:
                wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

                // The passphrase is quoted so it is read as ASCII.
                wc.preSharedKey = "\"".concat(pw).concat("\"");
                break;

            case TJWifiManager_WifiSecurity_Wpa2:
                wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

                wc.preSharedKey = "\"".concat(pw).concat("\"");
                break;

            case TJWifiManager_WifiSecurity_Web:
                wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

                // The WEP key goes in slot 0, quoted so it is read as ASCII, and slot 0 is marked
                // as the transmit key.
                wc.wepKeys[0] = "\"".concat(pw).concat("\"");
                wc.wepTxKeyIndex = 0;
                break;
        }

        return wc;
    }

    public String recupAdresseMAC(String strAdressMac) {
        // strAdressMac must be non-null or equals throws. Only the placeholder value is replaced:
        // the wlan0 address is tried, and if it cannot be read the placeholder is returned.
        if (strAdressMac.equals(MARSHMALLOW_MACADDRESS)) {
            try {
                String strAdressMac2 = getMACAddress("wlan0");
                // Only null falls back; an empty string from an interface without a hardware
                // address is returned as it is.
                if (strAdressMac2 != null)
                    return strAdressMac2;
            } catch (Exception e) {
                TjLog.d("MobileAcces", "Erreur lecture propriete Adresse MAC ");
            }

            return MARSHMALLOW_MACADDRESS;
        } else {
            return strAdressMac;
        }
    }

    private String getMACAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // A null interfaceName means the first enumerated interface is used.
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName))
                        continue;
                }
                byte[] mac = intf.getHardwareAddress();
                // The first matching interface decides the result: with no hardware address it
                // returns "" instead of trying further interfaces.
                if (mac == null)
                    return "";
                StringBuilder buf = new StringBuilder();
                for (int idx = 0; idx < mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                if (buf.length() > 0)
                    buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
        } // for now eat exceptions
        // null means no interface matched or enumeration threw, and the exception is discarded.
        return null;
    }

    // SoftAP 관련 코드
    public boolean isWifiApEnabled() {
        // A reflection failure reports state 14, so in that case this returns false.
        return getWifiApState() == WIFI_AP_STATE_ENABLED;
    }

    /**
     * 핫스팟 아이디와 내가 원하는 아이디와 비교
     */
    public int isMyApWifi(String basicSSID) {
        // Compares the hotspot SSID exactly, without stripping quotes. A null configuration,
        // including one caused by a reflection failure, gives WIFI_AP_CHECK_NULL.
        WifiConfiguration wifiConfig = getWifiApConfiguration();
        if (wifiConfig == null) {
            return WIFI_AP_CHECK_NULL;
        } else if (wifiConfig.SSID.equals(basicSSID)) {
            return WIFI_AP_CHECK_TRUE;
        } else {
            return WIFI_AP_CHECK_FALSE;
        }
    }

    /**
     * SoftAP 을 On/Off 시킨다.
     */
    public boolean setWifiAPEnable(boolean chk) {
        // The current hotspot configuration is passed back unchanged, so toggling keeps its
        // settings; it is null if the lookup failed.
        WifiConfiguration wifiConfig = getWifiApConfiguration();

        return setWifiApEnabled(wifiConfig, chk);
    }

    private boolean setWifiApEnabled(WifiConfiguration wifiConfig, boolean enabled) {
        try {
            // The hidden method is looked up by name at runtime. Any lookup or invocation error,
            // including a null result failing to unbox, is logged and reported as false.
            Method method = _wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class,
                    boolean.class);
            return (Boolean) method.invoke(_wifiManager, wifiConfig, enabled);
        } catch (Exception e) {
            TjLog.d(this.getClass().toString(), e.getMessage());
            return false;
        }
    }

    public WifiConfiguration getWifiApConfiguration() {
        try {
            Method method = _wifiManager.getClass().getMethod("getWifiApConfiguration");
            return (WifiConfiguration) method.invoke(_wifiManager);
        } catch (Exception e) {
            TjLog.d(this.getClass().toString(), e.getMessage());
            return null;
        }
    }

    public WifiConfiguration getWifiApConfigurationOver8() {
        try {
            // Performs the same reflective call as getWifiApConfiguration, with the same null
            // result on failure.
            Method method = _wifiManager.getClass().getMethod("getWifiApConfiguration");
            return (WifiConfiguration) method.invoke(_wifiManager);
        } catch (Exception e) {
            TjLog.d(this.getClass().toString(), e.getMessage());
            return null;
        }
    }

    private boolean setWifiApConfiguration(WifiConfiguration wifiConfig) {
        try {
            // Reflective setter for the hotspot configuration; any error is logged and gives
            // false.
            Method method = _wifiManager.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class);
            return (Boolean) method.invoke(_wifiManager, wifiConfig);
        } catch (Exception e) {
            TjLog.d(this.getClass().toString(), e.getMessage());
            return false;
        }
    }

    private int getWifiApState() {
        try {
            Method method = _wifiManager.getClass().getMethod("getWifiApState");
            // A missing method or a failed call is logged and reported as WIFI_AP_STATE_FAILED.
            return (Integer) method.invoke(_wifiManager);
        } catch (Exception e) {
            TjLog.d(this.getClass().toString(), e.getMessage());
            return WIFI_AP_STATE_FAILED;
        }
    }

}
