/*
 * Fixed integer codes naming kinds of messages sent to an activity; values run from 0 to 7 with 5
 * unassigned, so each code is distinct.
 */
package ph.teldelor.net;

public class WifiP2pManagerServiceConstants {
	public static final int MSGTYPE_TOACTIVITY_COMSTATUS = 0;
	public static final int MSGTYPE_TOACTIVITY_WIFI_EXCEPTION = 1;
	public static final int MSGTYPE_TOACTIVITY_ERR = 2;
	public static final int MSGTYPE_TOACTIVITY_MSG = 3;
	public static final int MSGTYPE_TOACTIVITY_WIFI_STATUS = 4;
	public static final int MSGTYPE_TOACTIVITY_WIFI_AVAILABLE_LIST_AP = 6;
	public static final int MSGTYPE_TOACTIVITY_WIFI_AVAILABLE_KARAOkE_INFO = 7;
}
