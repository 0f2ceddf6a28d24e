/*
 * Builds styled Spannable text for search results. Matches of a pattern are found in
 * target_original, a copy of the query that lacks some characters. They are mapped back onto the
 * query's own indexes and colored red, and the whole query is italicized.
 * getConvertHighLight_Initial instead colors word initials or a leading run. The public
 * processHighLight overloads call a private findPosi overload, which gathers the query indexes
 * missing from the copy and walks them once per match to shift or widen it. getRexStr escapes
 * characters for such patterns. The one instance from getInstance reads color resources through
 * its stored Context.
 */
package ph.teldelor.common;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;

public class HighLightManager {

    /**
     * One punctuation mark or whitespace character; search codes 35, 75, 31 and 71 count these as
     * removed, and the Hangul branches of getConvertHighLight_Initial skip or absorb them.
     */
    private static final String REGEX_SPECIAL_WHITESPACE = "[\\{\\}\\[\\]\\/?.,;:‘’|*~`!^\\-_+<>@\\#$%&\\\\='\"\\s]";
    private static final String REGEX_WHITESPACE = "\\s";

    // 정규식에서 필요한 부분은 교체한다.
    public static final String REGEX_REPLACE = "[\\{\\}\\[\\]\\/\\)\\-\\#\\=\\(]";
    /**
     * The same punctuation class without \s, so for codes 21 and 61 whitespace is not counted as
     * removed.
     */
    private static final String REGEX_SPECIAL = "[\\{\\}\\[\\]\\/?.,;:‘’|*~`!^\\-_+<>@\\#$%&\\\\='\"]";


    /**
     * Set on the first getInstance call and reused afterwards.
     */
    public static HighLightManager _instance = null;
    private Context _context = null;


    /**
     * A stretch of the query absent from target_original. start is its query index, pluslen is how
     * far a match is moved or widened by it, and replaceLen is how far past start the stretch
     * counts as beginning when compared with a match.
     */
    private static class RemoveItem {
        int start;
        int pluslen;
        int replaceLen;

        /**
         * A single removed character: shift by one, compared at its own index.
         */
        public RemoveItem(int start) {
            this(start, 1, 0);
        }

        public RemoveItem(int start, int pluslen, int replaceLen) {
            this.start = start;
            this.pluslen = pluslen;
            this.replaceLen = replaceLen;
        }
    }

    /**
     * Orders entries by ascending start; Collections.sort is stable, so equal starts keep their
     * insertion order.
     */
    private static final Comparator<RemoveItem> _comparator = new Comparator<RemoveItem>() {
        @Override
        public int compare(RemoveItem obj1, RemoveItem obj2) {
            if (obj1.start < obj2.start)
                return -1;
            else if (obj1.start == obj2.start)
                return 0;
            else
                return 1;
        }
    };

    /**
     * Not synchronized; a later call with another Context still returns the instance holding the
     * first one.
     */
    public static HighLightManager getInstance(Context context) {
        if (_instance == null)
            _instance = new HighLightManager(context);
        return _instance;
    }

    public HighLightManager(Context context) {
        _context = context;
    }

    /**
     * Compiles target_remain as a case-insensitive regular expression and runs it over
     * target_original. If any match exists, the whole query is italicized, and each match that
     * starts the query or follows a character accepted by checkFirstCharInWord is colored red. Any
     * exception, such as a malformed pattern, is logged, and the Spannable is returned with the
     * spans set so far.
     */
    public Spannable processHighLight(String query, String search_type, String target_original, String target_remain) {
        Spannable spantext = new SpannableString(query);
        try {
            int foreColor = _context.getResources().getColor(R.color.Red); // 글자색

            ArrayList<MatchItem> arrayList = findPosi(query, search_type, target_original, target_remain);

            if (arrayList.size() > 0) {
                // 기울임 처리
                spantext.setSpan(new StyleSpan(Typeface.ITALIC), 0, spantext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                for (MatchItem item : arrayList) {
                    // Matches starting mid-word stay uncolored; a match at index 3 of "abcde" is
                    // skipped because 'c' is not a separator.
                    if (item.start == 0 || checkFirstCharInWord(query.charAt(item.start - 1))) {
                        // end is inclusive, so end + 1 is the exclusive span end.
                        spantext.setSpan(new ForegroundColorSpan(foreColor), item.start, item.end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        } catch (Exception e) {
            TjLog.d("HighLightManager", e.getMessage());
        }
        return spantext;
    }

    /**
     * Same styling as the four-argument overload. When target_remove_contents is non-empty, the
     * stretch of the query equal to it also counts as missing from target_original; null or empty
     * falls back to the plain mapping.
     */
    public Spannable processHighLight(String query, String search_type, String target_original, String target_remove_contents, String target_remain) {
        Spannable spantext = new SpannableString(query);
        try {
            int foreColor = _context.getResources().getColor(R.color.Red); // 글자색

            ArrayList<MatchItem> arrayList = null;
            if (target_remove_contents != null && !target_remove_contents.equals(""))
                arrayList = findPosi(query, search_type, target_original, target_remove_contents, target_remain);
            else
                arrayList = findPosi(query, search_type, target_original, target_remain);

            if (arrayList.size() > 0) {
                // 기울임 처리
                spantext.setSpan(new StyleSpan(Typeface.ITALIC), 0, spantext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                for (MatchItem item : arrayList) {
                    if (item.start == 0 || checkFirstCharInWord(query.charAt(item.start - 1))) {
                        spantext.setSpan(new ForegroundColorSpan(foreColor), item.start, item.end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        } catch (Exception e) {
            TjLog.d("HighLightManager", e.getMessage());
        }
        return spantext;
    }

    /**
     * Colors the head of data_list according to query_length. Text without Hangul gets the first
     * letter of each of its first query_length space-separated words in blue. Text with Hangul
     * gets a red run widened past punctuation and whitespace. A query_length of zero or less
     * leaves the text unstyled.
     */
    public Spannable getConvertHighLight_Initial(String data_list, int query_length) {
        Spannable spantext = new SpannableString(data_list);
        try {
            int foreColor = _context.getResources().getColor(R.color.Blue); // 글자색
            if (query_length == 1) {
                if (!findKor_languge(data_list)) {
                    // 영어
                    spantext.setSpan(new ForegroundColorSpan(foreColor), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // replacelen - 1 is the run start and moves right past separators at the head
                    // of the text; query_length becomes the exclusive end, growing by one per
                    // separator inside the run.
                    int replacelen = 1;

                    int foreColor_red = _context.getResources().getColor(R.color.Red);
                    ArrayList<Integer> arrayList = new ArrayList<>();
                    Pattern pattern = Pattern.compile(REGEX_SPECIAL_WHITESPACE, Pattern.CASE_INSENSITIVE);
                    if (pattern != null) {
                        Matcher matcher = pattern.matcher(data_list);
                        while (matcher.find())
                            arrayList.add(matcher.start());
                    }
                    // Positions arrive ascending. Example: " 가나다" with query_length 1 gives [0]; 0
                    // <= 0 sets replacelen to 2 and query_length to 2, so only index 1 is colored.
                    for (int start : arrayList) {
                        if (start <= replacelen - 1) {
                            replacelen++;
                            query_length++;
                        } else {
                            // A separator past the current end stops the walk, since later ones
                            // lie further right.
                            if (start <= replacelen - 1 || start > query_length)
                                break;
                            else {
                                query_length++;
                            }
                        }
                    }
                    spantext.setSpan(new ForegroundColorSpan(foreColor_red), replacelen - 1, query_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            } else if (query_length > 1) {
                if (!findKor_languge(data_list)) {
                    // The limit caps the array at query_length elements; the last keeps the rest
                    // of the text, of which only the first character is used.
                    String[] array = data_list.split(" ", query_length);
                    int first_len = 0;
                    for (int i = 0; i < query_length; i++) {
                        if (i == 0)
                            spantext.setSpan(new ForegroundColorSpan(foreColor), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        else {
                            // first_len is the index just past the previous word and its space;
                            // "Let It Be" with 3 colors indexes 0, 4 and 7.
                            first_len += array[i - 1].toString().length() + 1;
                            // A one-character last word, as in "Let It B", passes this check and
                            // is colored.
                            if (spantext.length() > first_len) {
                                spantext.setSpan(new ForegroundColorSpan(foreColor), first_len, first_len + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                } else {
                    // Same run computation as the single-character branch; "가 나다" with
                    // query_length 2 finds a space at 1 inside the run, so query_length becomes 3
                    // and "가 나" is colored.
                    int replacelen = 1;

                    int foreColor_red = _context.getResources().getColor(R.color.Red);
                    ArrayList<Integer> arrayList = new ArrayList<>();
                    Pattern pattern = Pattern.compile(REGEX_SPECIAL_WHITESPACE, Pattern.CASE_INSENSITIVE);
                    if (pattern != null) {
                        Matcher matcher = pattern.matcher(data_list);
                        while (matcher.find())
                            arrayList.add(matcher.start());
                    }
                    for (int start : arrayList) {
                        if (start <= replacelen - 1) {
                            replacelen++;
                            query_length++;
                        } else {
                            if (start <= replacelen - 1 || start > query_length)
                                break;
                            else {
                                query_length++;
                            }
                        }
                    }
                    spantext.setSpan(new ForegroundColorSpan(foreColor_red), replacelen - 1, query_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            TjLog.d(e.getMessage());
        }

        return spantext;
    }

    /**
     * True when the text holds at least one Hangul consonant or vowel jamo, or a precomposed
     * syllable, anywhere.
     */
    private boolean findKor_languge(String data_list) {
        Pattern.compile(REGEX_SPECIAL_WHITESPACE, Pattern.CASE_INSENSITIVE);

        String check_regex = ".*[ㄱ-ㅎㅏ-ㅣ가-힣]+.*";
        if (data_list.matches(check_regex))
            return true;
        return false;
    }


    /**
     * Maps each match of regex in target_original to query indexes. The search code picks which
     * query characters count as removed. Their ascending indexes are walked once per match: one at
     * or before the match start pushes both ends right, one inside widens the end, and the first
     * beyond the end stops the walk. An unknown code leaves matches at their own indexes.
     */
    private ArrayList<MatchItem> findPosi(String query, String search_type, String target_original, String regex) {
        Pattern pattern = null;
        ArrayList<Integer> arrayList = new ArrayList<>();
        ArrayList<MatchItem> matchItemArrayList = new ArrayList<>();


        switch (search_type) {
            case "35":
            case "75":
                pattern = Pattern.compile(REGEX_SPECIAL_WHITESPACE, Pattern.CASE_INSENSITIVE);
                break;
            case "11":
            case "51":
                pattern = Pattern.compile(REGEX_WHITESPACE, Pattern.CASE_INSENSITIVE);
                break;
            case "31":
            case "71":
                pattern = Pattern.compile(REGEX_SPECIAL_WHITESPACE, Pattern.CASE_INSENSITIVE);
                break;
            case "21":
            case "61":
                pattern = Pattern.compile(REGEX_SPECIAL, Pattern.CASE_INSENSITIVE);
                break;
        }

        if (pattern != null) {
            Matcher matcher = pattern.matcher(query);
            while (matcher.find())
                arrayList.add(matcher.start());
        }

        // regex is compiled as given, so literal metacharacters must already be escaped, for
        // instance by getRexStr.
        Pattern pattern_search = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern_search.matcher(target_original);
        while (matcher.find()) {
            MatchItem item = new MatchItem();
            item.start = matcher.start();
            item.end = matcher.end() - 1;
            // Example: query "a b c", code "11", target_original "abc", regex "bc": spaces at 1
            // and 3; match 1..2 shifts to 2..3, then widens to 2..4, covering "b c".
            for (int start : arrayList) {
                if (start <= item.start) {
                    item.start += 1;
                    item.end += 1;
                } else {
                    if (start <= item.start || start > item.end)
                        break;
                    else {
                        item.end += 1;
                    }
                }
            }
            matchItemArrayList.add(item);
        }

        return matchItemArrayList;
    }

    /**
     * Like the four-argument overload, but the first case-insensitive literal occurrence of
     * target_remove_contents in the query is also a removed stretch. That stretch is the only
     * entry for code 41 and, here, for codes 35 and 75. Separators inside the stretch are not
     * counted again, and entries are sorted before the walk.
     */
    private ArrayList<MatchItem> findPosi(String query, String search_type, String target_original, String target_remove_contents, String target_remain) {
        Pattern pattern = null;
        ArrayList<RemoveItem> arrayList = new ArrayList<>();
        ArrayList<MatchItem> matchItemArrayList = new ArrayList<>();

        // With an opening parenthesis the stretch gets replaceLen 1 and pluslen length - 1, as if
        // one of its characters stays in target_original; codes 21, 61 and 41 use that form
        // regardless.
        boolean isBracket = target_remove_contents.contains("(");

        int target_remove_contents_len = target_remove_contents.length();
        int penetrate_start = 0;
        int penetrate_end = 0;


        // 관통구간 구하기
        String check_query = Pattern.quote(target_remove_contents);
        // The contents are quoted so that all of their characters match literally.
        Matcher contents_matcher = Pattern.compile(check_query, Pattern.CASE_INSENSITIVE).matcher(query);
        // If the contents are not found both bounds stay 0, so the stretch entry sits at index 0
        // and a separator at index 0 is skipped.
        if (contents_matcher.find()) {
            penetrate_start = contents_matcher.start();
            penetrate_end = contents_matcher.end() - 1;
        }

        switch (search_type) {
            case "11":
            case "51":
                pattern = Pattern.compile(REGEX_WHITESPACE, Pattern.CASE_INSENSITIVE);
                if (isBracket)
                    arrayList.add(new RemoveItem(penetrate_start, target_remove_contents_len - 1, 1));
                else
                    arrayList.add(new RemoveItem(penetrate_start, target_remove_contents_len, 0));
                break;
            case "35":
            case "75":
                if (isBracket)
                    arrayList.add(new RemoveItem(penetrate_start, target_remove_contents_len - 1, 1));
                else
                    arrayList.add(new RemoveItem(penetrate_start, target_remove_contents_len, 0));
                break;
            case "31":
            case "71":
                pattern = Pattern.compile(REGEX_SPECIAL_WHITESPACE, Pattern.CASE_INSENSITIVE);
                if (isBracket)
                    arrayList.add(new RemoveItem(penetrate_start, target_remove_contents_len - 1, 1));
                else
                    arrayList.add(new RemoveItem(penetrate_start, target_remove_contents_len, 0));
                break;
            case "21":
            case "61":
                pattern = Pattern.compile(REGEX_SPECIAL, Pattern.CASE_INSENSITIVE);
                // Example: "(live)" at query index 4 becomes RemoveItem(4, 5, 1); a match at
                // target index 6 is compared with 4 + 1 = 5, so it moves to 11.
                arrayList.add(new RemoveItem(penetrate_start, target_remove_contents_len - 1, 1));
                break;
            case "41":
                arrayList.add(new RemoveItem(penetrate_start, target_remove_contents_len - 1, 1));
                break;
        }

        if (pattern != null) {
            Matcher matcher = pattern.matcher(query);
            while (matcher.find()) {
                if (matcher.start() >= penetrate_start && matcher.start() <= penetrate_end)
                    continue;

                arrayList.add(new RemoveItem(matcher.start()));
            }
        }

        // The walk needs ascending starts, and the stretch entry was added before separators that
        // may lie left of it.
        Collections.sort(arrayList, _comparator);

        Pattern pattern_search = Pattern.compile(target_remain, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern_search.matcher(target_original);
        while (matcher.find()) {
            MatchItem item = new MatchItem();
            item.start = matcher.start();
            item.end = matcher.end() - 1;
            for (RemoveItem removeItem : arrayList) {
                // Match indexes here have already been moved by earlier entries, so they are
                // compared in query terms.
                if (removeItem.start + removeItem.replaceLen <= item.start) {
                    item.start += removeItem.pluslen;
                    item.end += removeItem.pluslen;
                } else {
                    if (removeItem.start + removeItem.replaceLen <= item.start || removeItem.start + removeItem.replaceLen > item.end)
                        break;
                    else
                        item.end += removeItem.pluslen;
                }
            }
            matchItemArrayList.add(item);
        }

        return matchItemArrayList;
    }

    /**
     * Puts a backslash before the first character of every match of regex in exp, so that
     * character is literal when the result is compiled. iPlusLen counts inserted backslashes,
     * aligning matcher indexes on the unchanged exp with the growing builder; "a(b)" with
     * REGEX_REPLACE gives "a\(b\)".
     */
    public String getRexStr(String exp, String regex) {
        StringBuilder stringBuilder = new StringBuilder(exp);

        int iPlusLen = 0;
        Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(exp);

        while (matcher.find()) {
            char character = stringBuilder.charAt(matcher.start() + iPlusLen);

            stringBuilder.replace(matcher.start() + iPlusLen, matcher.start() + 1 + iPlusLen, String.format("\\%c", character));

            iPlusLen += 1;
        }
        return stringBuilder.toString();
    }


    /**
     * Tells whether a match start begins a word: true for the space and the listed punctuation,
     * including curly quotes and the ellipsis; letters, digits, tabs and all other characters give
     * false.
     */
    private boolean checkFirstCharInWord(char character) {
        // 앞 문자가 공백이나 특수문자면 하이라이트 허용
        switch (character) {
            case ' ':
            case '_':
            case '!':
            case '"':
            case '#':
            case '$':
            case '%':
            case '&':
            case '\'':
            case '\\':
            case '‘':
            case '’':
            case '*':
            case '+':
            case ',':
            case '-':
            case '/':
            case ':':
            case ';':
            case '<':
            case '>':
            case '?':
            case '@':
            case '[':
            case ']':
            case '^':
            case '`':
            case '{':
            case '|':
            case '}':
            case '~':
            case '.':
            case '(':
            case ')':
            case '“':
            case '”':
            case '…':
                return true;
            default:
                return false;
        }
    }

    /**
     * A match in query indexes; end is inclusive, so span calls add one.
     */
    private static class MatchItem {
        int start;
        int end;
    }
}
