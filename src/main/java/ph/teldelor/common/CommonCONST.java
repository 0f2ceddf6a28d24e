/*
 * Holds the app's shared constants: single-letter string codes, small int state codes for
 * connection, dialog, motion and header visibility, two enums, and paging and activity result
 * codes. Nothing here has behavior.
 */
package ph.teldelor.common;

public final class CommonCONST {

    public static final String _AUTH_ALL        = "A";
    public static final String _AUTH_COMPLETE   = "C";
    public static final String _AUTH_POSIBLE    = "P";
    public static final String _AUTH_ADDVOL     = "V";

    /**
     * Enum ordinals follow declaration order, so _NONE is 0 and _DOWN is 2, and _EXIST is 0 and
     * _NOTEXIST is 2.
     */
    public static enum VolDownOption {_NONE, _UPDATE, _DOWN}
    public static enum VolFileOption {_EXIST, _HALFEXIST, _NOTEXIST}


    public static final String gasaNO      = "G";

    public static final String nkorNo      = "B";

    public static final String korNo       = "0";
    /**
     * chnNo and ostNo are both "2", so a comparison against either one also matches the other, and
     * both cannot be case labels in one switch.
     */
    public static final String chnNo       = "2";
    public static final String popNo       = "1";
    public static final String ostNo       = "2";
    public static final String jpopNo      = "3";
    public static final String indiaNo     = "4";
    public static final String vtnNo       = "5";
    public static final String phlNo       = "7";

    public static final int BAN_CONNECT_OFF      = 0;
    public static final int BAN_CONNECT_ON       = 1;
    /**
     * SEARCH and ING are aliases of OFF and ON, so a stored state of 0 cannot tell searching from
     * off, nor 1 tell connecting from on.
     */
    public static final int BAN_CONNECT_SEARCH   = BAN_CONNECT_OFF;
    public static final int BAN_CONNECT_ING      = BAN_CONNECT_ON;

    public static final int DIALOG_STATE_NONE      = 0;
    public static final int DIALOG_STATE_SHOW      = 1;
    public static final int DIALOG_STATE_DISMISS   = 2;


    public static final String APP_GUBUN = "ANDROID";
    public static final String APP_DIVICE_TYPE  = "AA";     //AA:안드로이드
    public static final String GCM_START      = "GCM";


    /**
     * -1 marks no point, outside every index from 0 up.
     */
    public static final int POINT_NONE          = -1;

    /**
     * 999 marks no motion and lies outside 0 to 5, the range used by the directions and scale
     * steps, so it cannot collide with them.
     */
    public static final int MOTION_NONE         = 999;
    public static final int MOTION_RIGHT        = 1;
    public static final int MOTION_LEFT         = 0;
    public static final int MOTION_UP           = 2;
    public static final int MOTION_DOWN         = 3;
    public static final int MOTION_SCALE_UP     = 4;
    public static final int MOTION_SCALE_DOWN   = 5;

    /**
     * Invisible is 1 and visible is 0, the reverse of a true/false reading.
     */
    public static final int HEADER_INVISIBLE = 1;
    public static final int HEADER_VISIBLE = 0;

    public static final int PAGE_COUNT = 50;

    public static final int RESULT_CODE_MULTI = 0;
    public static final int RESULT_CODE_SONG_SEARCH = 1;
    public static final int RESULT_CODE_MULTI_MP3 = 2;


}
