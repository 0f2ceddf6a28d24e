/*
 * Turns numeric Wi-Fi error codes and service status codes into user-facing strings taken from the
 * app's resources. getWifiExceptionMsg handles exception codes and mostly appends the code in
 * parentheses. getWifiServiceToActivityMsg handles service-to-activity codes and returns an empty
 * string for any code it does not map.
 */
package ph.teldelor.net;

import android.content.res.Resources;

import ph.teldelor.R;

public class MsgManager {
    public static String getWifiExceptionMsg(int errCode, Resources res) {
        switch (errCode) {
            case 0:
                return res.getString(R.string.strtoast_common_wifip2p_state_off) + "(" + errCode + ")";

            case 2:
                return res.getString(R.string.strtoast_common_wifip2p_conn_off) + "(" + errCode + ")";

            // Codes 4 and 42 share one message, and each still shows its own number, for example
            // "(42)".
            case 4:
            case 42:
                return res.getString(R.string.strtoast_common_wifip2p_peer_not) + "(" + errCode + ")";

            case 5:
                return res.getString(R.string.strtoast_common_wifip2p_peer_list_fail) + "(" + errCode + ")";

            case 10:
                return res.getString(R.string.strtoast_common_wifip2p_state_ini) + "(" + errCode + ")";

            case 7:
                return res.getString(R.string.strtoast_common_wifip2p_peer_sel_timeout) + "(" + errCode + ")";

            case 8:
            case 12:
                return res.getString(R.string.strtoast_common_wifip2p_sel_cancel) + "(" + errCode + ")";

            case 9:
                return res.getString(R.string.strtoast_common_wifip2p_peer_conn_timeout) + "(" + errCode + ")";

            case 91:
                return res.getString(R.string.strtoast_common_wifip2p_peer_conn_timeout1) + "(" + errCode + ")";

            // Code 13 is the only exception case that returns the text without appending the code.
            case 13:
                return res.getString(R.string.strtoast_common_wifip2p_normal_disconnect);

            case 14:
                return res.getString(R.string.strtoast_common_wifip2p_close_req_another_device) + "(" + errCode + ")";

            // Here the code is inserted with String.format, so the resource text needs a
            // placeholder for it; if there is none, the extra argument is ignored and no number
            // appears.
            case 18:
                return String.format(res.getString(R.string.strtoast_common_wifip2p_req_peer_coninfo_timeout), errCode);

            case 19:
                return String.format(res.getString(R.string.strtoast_common_wifip2p_peer_conn_fail), errCode);

            case 15:
                return res.getString(R.string.strtoast_common_wifip2p_conn_disconnect) + "(" + errCode + ")";

            // Codes not listed above, for example 3 or 6, get the formatted generic message.
            default:
                return String.format(res.getString(R.string.strtoast_common_wifip2p_conn_default), errCode);
        }
    }

    public static String getWifiServiceToActivityMsg(int errCode, Resources res) {

        switch (errCode) {
            case 0:
                // Service code 0 uses the same normal-disconnect text as exception code 13 but,
                // unlike that case, appends the code.
                return res.getString(R.string.strtoast_common_wifip2p_normal_disconnect) + "(" + errCode + ")";
            case 1:
                return res.getString(R.string.strtoast_common_wifip2p_close_req_another_device);
            // Codes 2 and 3 break out of the switch and, like unlisted codes, end with the empty
            // string.
            case 2:
            case 3:
                break;
            case 5:
                return res.getString(R.string.strtoast_common_wifip2p_close_not_equal_pw);
        }

        return "";
    }
}
