/*
 * Static helpers that read device details from Android system services and the build: Wi-Fi MAC
 * address, line number, a device identifier, OS release, model and the app's version label. On
 * newer releases getDeviceNumber keeps a random identifier in the SharedPreferences file named by
 * PreferenceConst, so later calls return the same value. getPakageVersion also reads the server
 * type from GlobalVar.
 */
package ph.teldelor.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

import kr.tj.modcom.util.TjLog;

public class PhoneInfo {
    /**
     * Created lazily by getInstance; every other member is static and needs no instance.
     */
    private static PhoneInfo _instance = null;

    public static PhoneInfo getInstance() {
        if (_instance == null)
            _instance = new PhoneInfo();

        return _instance;
    }

    public static String getMacAddress(Context con) {
        WifiManager wifiManager = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        return info.getMacAddress();
    }

    @SuppressLint("MissingPermission")
    public static String getPhonNumber(Context con) {
        TelephonyManager telephonyManager = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
        String PhoneNumber = telephonyManager.getLine1Number();
        if (PhoneNumber != null && !PhoneNumber.equals("")) {
            int subIndex = PhoneNumber.length();
            PhoneNumber = "0" + PhoneNumber.substring(subIndex - 10, subIndex);
        } else {
            PhoneNumber = "00000000000";
        }

        return PhoneNumber;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceNumber(Context con) {
        String deviceid = "";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (TextUtils.isEmpty(deviceid)) {
                SharedPreferences preferences = con.getSharedPreferences(PreferenceConst.CONINFO_PRIVATENO, Context.MODE_PRIVATE);
                deviceid = preferences.getString(PreferenceConst.KEY_PRIVATENO, "");
                if (TextUtils.isEmpty(deviceid)) {
                    UUID uuid = UUID.randomUUID();
                    deviceid = uuid.toString();
                    preferences = con.getSharedPreferences(PreferenceConst.CONINFO_PRIVATENO, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(PreferenceConst.KEY_PRIVATENO, deviceid);
                    editor.commit();
                }
            }
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
            deviceid = telephonyManager.getDeviceId();
        }
        TjLog.d("NetworkUtil", deviceid);
        return deviceid;
    }

    /**
     * The Context is not used.
     */
    public static String getOsVer(Context con) {
        String ver = Build.VERSION.RELEASE;
        return ver;
    }

    public static String getPhoneModel() {
        String phonemodel = Build.MODEL;
        return phonemodel;
    }

    /**
     * Returns "v" plus versionName, with the server type in parentheses unless it is "R", so 1.2
     * with type X gives "v1.2(X)"; a failed package lookup returns an empty string.
     */
    public static String getPakageVersion(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = "v" + packageInfo.versionName;

            if (!GlobalVar.getInstance().get_serverType().equals("R")) {
                versionName = String.format("%s(%s)", versionName, GlobalVar.getInstance().get_serverType());
            }

            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
