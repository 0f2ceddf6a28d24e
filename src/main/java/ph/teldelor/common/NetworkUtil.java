/*
 * Static helpers built on Android's ConnectivityManager and PackageManager. The phone and device
 * number calls pass straight to PhoneInfo and add no logic of their own.
 */
package ph.teldelor.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state, phone and device numbers, and installed-app checks.
 */
public class NetworkUtil {
    /**
     * These are the values getConnectivityStatus returns, not the ConnectivityManager type
     * constants.
     */
    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /**
     * Type of the active network; any other type than Wi-Fi or mobile counts as not connected.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network falls through to TYPE_NOT_CONNECTED. So does a connected network
        // of any other type, such as Ethernet.
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return TYPE_WIFI;
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return TYPE_MOBILE;
        }
        return TYPE_NOT_CONNECTED;
    }

    public static String getPhonNumber(Context con) {
        return PhoneInfo.getPhonNumber(con);
    }

    public static String getDeviceNumber(Context con) {
        return PhoneInfo.getDeviceNumber(con);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only the outcome of the lookup matters: flags 0 ask for no extra info, and
            // NameNotFoundException means the package is absent, which gives false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
