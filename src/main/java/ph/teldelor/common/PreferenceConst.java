/*
 * SharedPreferences file and key names; the last pair stores the device identifier generated by
 * PhoneInfo.getDeviceNumber.
 */
package ph.teldelor.common;

public class PreferenceConst {
    public final static String PREFER_NAME_WIFI_VIDEO_CONFIG = "prefer_name_wifi_video_config";

    public final static String KEY_BG_TYPE = "wifi_video_bg_type";
    public final static String KET_BG_DOWN = "wifi_video_bg_downflag";

    public static final String CONINFO_PRIVATENO = "uuid_teldelor";
    public static final String KEY_PRIVATENO = "teldelor_private_no";

}
