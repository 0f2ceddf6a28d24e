/*
 * Song entry from a search that adds a search category, ordering text and removal text to the
 * ListSongData fields.
 */
package ph.teldelor.data;

public class SearchSongData extends ListSongData {
    private String _searchgubun;
    private String _ordertext;
    private String _removeText;

    public SearchSongData(String songno, String songtitle, String singer, String songtype, String themeCode, String searchgubun, String ordertext, LoveFlag loveflag) {
        // Delegates with removeText set to "".
        this(songno, songtitle, singer, songtype, themeCode, searchgubun, ordertext, "", loveflag);
    }

    public SearchSongData(String songno, String songtitle, String singer, String songtype, String themeCode, String searchgubun, String ordertext, String removeText, LoveFlag loveflag) {
        // Calls the six-argument parent constructor, so the lyrics text of a search entry starts
        // as "".
        super(songno, songtitle, singer, songtype, themeCode, loveflag);
        this._searchgubun = searchgubun;
        this._ordertext = ordertext;
        this._removeText = removeText;
    }

    public String get_searchgubun() {
        return _searchgubun;
    }

    public String get_ordertext() {
        return _ordertext;
    }

    public String get_removeText() {
        return _removeText;
    }
}
