/*
 * Static helpers for strings and dates. It checks file extensions and song numbers by regular
 * expression, escapes single quotes, and gives the current year, month and a day-of-month value as
 * strings.
 */
package ph.teldelor.common;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

import kr.tj.modcom.util.TjLog;

public class RegexManager {

    /**
     * (?i) makes the extension check case-insensitive. No dot is required, so any name ending in
     * those letters matches.
     */
    private static final String REGULAREXPRESSION_AUDIO = ".*(?i)(mp3|mp4|ogg|wav)$";
    private static final String REGULAREXPRESSION_VIDEO = ".*(?i)(mp4|3pg)$";
    /**
     * The * allows zero digits, so an empty string also passes.
     */
    private static final String REGULAREXPRESSION_NUMBER = "^[0-9]*$";

    final static String regex = "'";
    final static String replacement = "''";

    public static final String tag = "RegexManager";

    public static boolean isAudioFormatInfo(String data_source) {
        return data_source.matches(REGULAREXPRESSION_AUDIO);
    }

    public static boolean isVideoFormatInfo(String data_source) {
        return data_source.matches(REGULAREXPRESSION_VIDEO);
    }

    public static boolean isFormatSongNumber(String data_source) {
        return data_source.matches(REGULAREXPRESSION_NUMBER);
    }

    /**
     * Doubles every single quote, so it's becomes it''s, the escaping used inside SQL string
     * literals.
     */
    public static String getConvertEscapeSingleQuote(String original) {
        return original.replace(regex, replacement);
    }

    public static String getYear() {
        String curYear = "";
        try {
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            curYear = String.valueOf(year);
        } catch (Exception e) {

        }

        return curYear;
    }

    /**
     * MONTH is zero-based, hence + 1; the 00 pattern pads to two digits, so March gives 03.
     */
    public static String getMonth() {
        String curMonth = "";
        try {
            Calendar cal = Calendar.getInstance();
            DecimalFormat df = new DecimalFormat();
            df.applyPattern("00;00");
            String mStrDate = df.format(cal.get(Calendar.MONTH) + 1);
            curMonth = mStrDate;
        } catch (Exception e) {

        }
        return curMonth;
    }

    /**
     * Logs today's date, then rolls the calendar one month forward without changing the year and
     * returns the two-digit day from the yyyy-MM-dd text. Rolling pins the day to the target
     * month's length, so January 31 yields 28 or 29. The formatter has no zone set, so it renders
     * in the default zone rather than GMT+09:00.
     */
    public static String getDay() {
        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT+09:00"), Locale.KOREA);
        Date today = new Date();
        cal.setTime(today);
        Date date = cal.getTime();
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
        String curDay = formater.format(date);
        TjLog.d(tag, "Date[Today] == " + curDay);
        cal.roll(Calendar.MONTH, +1);
        date = cal.getTime();
        curDay = formater.format(date).substring(8);
        return curDay;
    }


    /**
     * True only for the space and the listed symbols; any other character gives false.
     */
    public static boolean regexSpecialCharacters(char onCharacat) {
        boolean blResult = false;
        switch (onCharacat) {
            case ' ':
            case '(':
            case ')':
            case '*':
            case '+':
            case ',':
            case '.':
            case ':':
            case '?':
            case '[':
            case ']':
            case '^':
            case '$':
            case '{':
            case '}':
            case '&':
                blResult = true;
        }

        return blResult;
    }

    private static class MatchItem {
        int start;
        int end;
    }

    /**
     * Static table shared by every caller; Hashtable methods are synchronized.
     */
    static Hashtable<Integer, MatchItem> mHash = new Hashtable<Integer, MatchItem>();
}
