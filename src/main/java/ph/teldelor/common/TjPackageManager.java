/*
 * Lazily created singleton that reads this app's versionCode from the package manager.
 */
package ph.teldelor.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class TjPackageManager {
    private static TjPackageManager _instance = null;

    public static TjPackageManager getInstance() {
        if (_instance == null)
            _instance = new TjPackageManager();

        return _instance;
    }

    /**
     * versionCode of this app, or 0 if the package is not found.
     */
    public int getVersionCode(Context context) {
        try {
            // Looks up the context's own package name, so any Context of this app gives the same
            // result.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
