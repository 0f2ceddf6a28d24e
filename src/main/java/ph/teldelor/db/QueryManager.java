/*
 * Builds SQLite query strings for a song catalog and for the user tables; no method runs a query,
 * each one returns SQL text for the caller to execute. Filters are built by appending fragments in
 * a fixed order: a clause that starts with "where" from getPublishDate or getUserWhere comes
 * first, then the " And ..." conditions from getSearchWhere, so that order has to be kept. Each
 * string argument that ends up in the SQL first passes through escapeSql. getQueryList,
 * getQuerySongSearchList and getQueryUserSearchList each have a ...Count twin built from the same
 * FROM, joins and filters, and the lists page with PAGE_COUNT rows and a row offset from the
 * caller. The search builders join several full-text MATCH branches with UNION ALL, tag every
 * branch with codes, group the rows by docid and join back to the content table to fetch and sort
 * the results.
 */
package ph.teldelor.db;

import android.text.TextUtils;

import ph.teldelor.common.GlobalVar;
import ph.teldelor.data.ConBanjugiInfo;
import ph.teldelor.fragment.base.AbsMenuBaseFragment;

public class QueryManager {


    /**
     * Shared instance used by getInstance. It is public and writable, so code elsewhere can also
     * replace it. The class keeps no per-instance state, so any instance builds the same strings.
     */
    public static QueryManager _instance;
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static QueryManager getInstance(){
        if( _instance == null ){
            _instance = new QueryManager();
        }
        return _instance;
    }
    
    /**
     * Number of rows in one page of a list query. Offsets passed to the list builders count rows,
     * not pages; offset 100 returns rows 101 to 150.
     */
    public final static int PAGE_COUNT = 50;
    
    /**
     * Table names are joined straight into the SQL without quoting, so they must stay plain
     * identifiers.
     */
    public final static String TB_LOG_PLAYLOG = "TB_PlayLog";
    public final static String TB_LOG_LOCATIONLOG = "TB_LocationLog";
    
    public final static String TB_COMMON_MODELINFO = "TB_ModelInfo";
    public final static String TB_COMMON_NOTICEINFO = "TB_NoticeInfo";
    public final static String TB_BAN_PLAYLOG      = "TJPlayLog";
    public final static String TB_CONNECTINFOLOG = "TB_ConnectInfoLog";
    
    public final static String TB_SONGDATA = "TB_SongData";
    /**
     * The c<N><column> names read from this table (c1title, c6singer, c16publishdate, c17auth and
     * so on) follow the layout SQLite FTS3/FTS4 uses for the %_content shadow table: the index of
     * the column comes first, then its name. Search queries run MATCH against TB_SONGDATA and read
     * plain values from this table by docid.
     */
    public final static String TB_SONGDATA_CONTENT = "TB_SongData_content";
    public final static String TB_TITLEINFO = "TB_TitleInfo";
    public final static String TB_ADINFO = "TB_ADInfo";
    /**
     * Used only by the TOP100 case, where indexno gives the ranking order.
     */
    public final static String TB_FAVORITE = "TB_Favoritesong";      

    /*사용자 테이블*/
    public final static String TB_USER_SONGDATA = "TB_SongSearch";
    /**
     * Shadow content table of TB_SONGDATA in the user schema. Its column numbering differs from
     * TB_SongData_content; for example auth is c14auth here and c17auth there, which is why
     * getUserWhere and getPublishDate cannot share a fragment.
     */
    public final static String TB_USER_SONGDATA_CONTENT = "TB_SongSearch_content";
    /**
     * Holds only SongNo values. The favorite queries return song numbers, and titles have to be
     * looked up separately, for example with getMatchSongNo.
     */
    public final static String TB_USER_MYFAVORITESONG = "TB_MyFavoriteSong";
    public final static String TB_USER_USERBANJUGIINFO = "TB_UserBanjugiInfo"; 
    public final static String TB_USER_USERDISPLAYINFO = "TB_UserDisplayInfo";
    public final static String TB_USER_USERDBINFO = "TB_UserDBInfo";

    // 작은따옴표를 이스케이프하여 SQL 문자열 리터럴이 깨지지 않게 함
    private static String escapeSql(String value) {
        // A null value passes through unchanged. Java string concatenation then writes the word
        // null inside the quotes, so a null song number is searched for as the text null.
        if (value == null) return null;
        // Doubling each quote keeps the value inside its SQL literal. For example, it's becomes
        // it''s, which SQLite reads back as it's. Double quotes and FTS operator characters are
        // not changed.
        return value.replace("'", "''");
    }
    
    /**
     * Pages through the favorite song numbers in the table's natural order, with no ORDER BY.
     */
    public String getMyFavoriteQuery(int i_Page){
    	
    	// i_Page is used directly as the row offset, so the caller has to pass 0, 50, 100 and so
    	// on, not a page index.
    	return  	" SELECT SongNo FROM " + TB_USER_MYFAVORITESONG
    		 	+ " LIMIT " + PAGE_COUNT  
    		 	+ " OFFSET " + i_Page;
    }

    /**
     * 곡번호로 검색
     *
     * @return
     */
    public String getMatchSongNo( String _strSongNo ) {    	   	
    	String _strQuery = ""; 
    	// Escaping comes before concatenation so that a quote in the song number cannot end the
    	// literal early.
    	_strSongNo = escapeSql(_strSongNo);

    	_strQuery += " SELECT docid, title, singer, songtype, themecode ";
    	_strQuery += " FROM " + TB_SONGDATA;
    	_strQuery += " Where docid = '" + _strSongNo + "'";
    
        return _strQuery;
    }

    /**
     * 곡번호로 검색 (국가코드 포함)
     * @param _strSongNo
     * @return
     */
    public String getMatchSongNo_countrycode( String _strSongNo ) {
        String _strQuery = "";
        _strSongNo = escapeSql(_strSongNo);

        // Same lookup as getMatchSongNo, with countrycode added as the second column. Column
        // indexes in the returned cursor therefore shift by one against getMatchSongNo.
        _strQuery += " SELECT docid, countrycode, title, singer, songtype, themecode ";
        _strQuery += " FROM " + TB_SONGDATA;
        _strQuery += " Where docid = '" + _strSongNo + "'";

        return _strQuery;
    }

    public String getMatchSongNoTitleInfo( String _strSongNo ) {
        String _strQuery = "";
        _strSongNo = escapeSql(_strSongNo);

        // title1 and title2 are joined with a space into one title column. Under SQLite rules the
        // || operator gives NULL when either part is NULL.
        _strQuery += " SELECT songno, (title1 || ' ' || title2) as title , singer, Writer, Composer ";
        _strQuery += " FROM " + TB_TITLEINFO;
        _strQuery += " Where songno = '" + _strSongNo + "'";

        return _strQuery;
    }
    
    /**
     * Same docid lookup as getMatchSongNo, but it returns an extra empty ICON_Gubun column and no
     * songtype or themecode.
     */
    public String strRecQuery( String searchdata ) {
    	String tempQuery = "";
    	searchdata = escapeSql(searchdata);

		tempQuery += " SELECT docid, ";
		tempQuery += " \ttitle, ";
	    tempQuery += " \tsinger, ";
	    tempQuery += " \t'' as ICON_Gubun ";
	    tempQuery += " \tFROM " + QueryManager.TB_SONGDATA + " ";
		tempQuery += " \tWHERE docid = '" + searchdata + "'";
		tempQuery += " \t ";
        return tempQuery;
    }

    /**
     * Lists up to 12 month keys, newest first, taken from songs that pass the getPublishDate(0)
     * filter. Each key is the value that the NEWSONG case of getQueryList compares against s_Page.
     */
    public String getQueryNewSongDate(  ) {    
        
        String _strQuery = "";

        // The first four characters of publishdate are the year and the next two the month. They
        // are turned into YYYY-MM-01 and moved one month forward, so month 12 rolls into January
        // of the next year. A publishdate that does not start with six digits makes date() return
        // NULL.
        _strQuery += " select date(substr(publishdate,1,4) || '-' || substr(publishdate,5,2) || '-01', '1 month') ";
        // Alias A is required because getPublishDate refers to A.auth.
        _strQuery += " FROM " + TB_SONGDATA + " AS A";
        _strQuery += getPublishDate(0);
        // Grouping on the first six characters gives one row per publish month, and the ordering
        // on the same text puts later months first.
        _strQuery += " GROUP By SubStr(PublishDate, 1, 6)  ";
        _strQuery += " ORDER BY SubStr(PublishDate, 1, 6) DESC ";
        _strQuery += " LIMIT 12 ";
        
        return _strQuery;
    }
    
    /**
     * Returns an extra " And ..." condition for special menus, or an empty string for any other
     * menu, which then adds no filter. Syntax 0 uses the plain column names of TB_SONGDATA and any
     * other value uses the prefixed names of the content table. The text starts with And, so it
     * must follow a clause that already contains where.
     */
    public static String getSearchWhere( int syntax, AbsMenuBaseFragment.MenuList menulist ) {
    	
    	
        String _strQuery = "";

        switch( menulist ) {
            case SONGTYPE_DUET:
            	// Collate Nocase makes the match case-insensitive, so D and d both count.
            	if( syntax == 0 ) _strQuery = " And themecode Collate Nocase = 'd'";
                else _strQuery = " And c14themecode Collate Nocase = 'd'";
                break;
            case SONGTYPE_RS:
            	if( syntax == 0 ) _strQuery = " And songtype Collate Nocase = 'rs'";
                else _strQuery = " And c13songtype Collate Nocase = 'rs'";
                break;
            case SONGTYPE_CHORUS:
            	if( syntax == 0 ) _strQuery = " And songtype Collate Nocase = 'chorus'";
                else _strQuery = " And c13songtype Collate Nocase = 'chorus'";
                break;
            case SONGTYPE_MULTIPLEX:
            	if( syntax == 0 ) _strQuery = " And songtype Collate Nocase = 'multiplex'";
                else _strQuery = " And c13songtype Collate Nocase = 'multiplex'";
                break;
            case SONGTYPE_MTV:
            	if( syntax == 0 ) _strQuery = " And songtype Collate Nocase = 'mtv'";
                else _strQuery = " And c13songtype Collate Nocase = 'mtv'";
                break;
            case SONGTYPE_LOCAL:
            	// The country code is compared exactly, without Nocase, because it is a digit
            	// string.
            	if( syntax == 0 ) _strQuery = " And  countrycode = '7'";
                else _strQuery = " And  c0countrycode = '7'";
                break;
            case SONGTYPE_MEDLEY:
            	if( syntax == 0 ) _strQuery = " And  genrecode Collate Nocase = 'm'";
                else _strQuery = " And  c15genrecode Collate Nocase = 'm'";
                break;
            case SONGTYPE_EVENT:
            	if( syntax == 0 ) _strQuery = " And  songtype Collate Nocase = 'etc'";
                else _strQuery = " And  c13songtype Collate Nocase = 'etc'";
                break;              
            // Menus not listed here get the empty string, so the caller's query keeps only the
            // publish or user filter.
            default:
                break;
        }

        return _strQuery;
    }
    
    /**
     * Returns the leading WHERE clause for catalog queries. It always requires auth = '1' and,
     * when the global banjugi info has a nonzero get_authVol(), also requires that the first six
     * characters of publishdate be no greater than that value. tabletype 0 uses TB_SONGDATA names
     * and any other value uses content-table names. Example: tabletype 1 with authVol 123456 gives
     * where A.c17auth = '1' And substr(c16publishdate,1,6)<= '123456'.
     */
    public static String getPublishDate( int tabletype){

        // Read on every call, so a change to the global info is picked up by the next query that
        // is built.
        ConBanjugiInfo _banInfo = GlobalVar.getInstance().get_banjugiInfo();
        // Default when no volume limit applies. It is correct only for tabletype 0, so the
        // branches below replace it for the other table.
        String _wherePublishDate = " where A.auth = '1' ";
    	
    	if( _banInfo != null ){
            if( tabletype == 0 ){
            	// A volume of 0 means no upper limit, and the default clause is kept.
            	if( _banInfo.get_authVol() != 0 )
            	    _wherePublishDate = " where A.auth = '1'  And substr(publishdate,1,6)<= '" + _banInfo.get_authVol() + "'";
            }else{
            	if( _banInfo.get_authVol() != 0 )
            	    _wherePublishDate = " where A.c17auth = '1'  And substr(c16publishdate,1,6)<= '" + _banInfo.get_authVol() + "'";
            	else _wherePublishDate =  " where A.c17auth = '1' ";
            }
    	}
        else if( tabletype != 0 ) {
        	// With no banjugi info, the content table still needs its own prefixed auth column
        	// instead of the tabletype 0 default.
        	_wherePublishDate = " where A.c17auth = '1' ";
        }

    	return _wherePublishDate;
    }

    /**
     * Returns the greatest publishdate among songs with Auth = '1'. ifnull gives an empty string
     * instead of NULL when no song qualifies.
     */
    public String getMaxPublishQuery() {
    	
    	String query = "";
    	
    	query = "Select ifnull(MAX(publishdate),'') ";
    	query += " FROM " + TB_SONGDATA;
    	query += " Where Auth='1'";
		 
    	return query;
	}
    
    /**
     * Builds one page of a menu list. TOP100 returns every ranked song, NEWSONG the songs whose
     * month key from getQueryNewSongDate equals s_Page, and SONGBOOK the titles whose first word
     * starts with s_Page. Any other menu returns an empty string, which the caller would have to
     * handle.
     */
    public String getQueryList(AbsMenuBaseFragment.MenuList type, String s_Page, int i_Page){
    	String query = "";
    	// s_Page is escaped before the switch because both NEWSONG and SONGBOOK place it inside
    	// quotes.
    	s_Page = escapeSql(s_Page);
        
        switch (type) {

        // The publish filter and LIMIT are not applied here, so the whole ranking comes back in
        // one result.
        case TOP100:{
        	query = "";        	
    		
		    query += " SELECT A.docid, A.title, A.singer, A.songtype, A.themecode ";   		 

        	query += " FROM " + TB_SONGDATA + " AS A ";
        	query += " INNER JOIN ( ";
        	query += " \tSelect songno, indexno ";
        	query += " \tFROM " + TB_FAVORITE;
        	// The inner join drops ranked song numbers that have no row in TB_SONGDATA.
        	query += " ) as B on A.docid = B.songno ";
        	query += " order by B.indexno ASC";
        	break;
    	}
        case NEWSONG:{
        	query = "";        	
    		
		    query += " SELECT A.docid, A.title, A.singer, A.songtype, A.themecode ";   		 

        	query += " FROM " + TB_SONGDATA + " AS A ";
        	query += getPublishDate(0);
        	// The same expression as in getQueryNewSongDate, so the month key chosen there matches
        	// here exactly.
        	query += " And date(substr(publishdate,1,4) || '-' || substr(publishdate,5,2) || '-01', '1 month') = '" + s_Page+ "'";
        	query += " order by A.title,A.singer";
        	query += " LIMIT " + PAGE_COUNT  
        			+ " OFFSET " + i_Page;
        	break;
    	}
        
        case SONGBOOK:{
        	query = "";        	
    		// The literal 0~9 selects the digit tab; with any other value s_Page is used as a
    		// title prefix. SONGBOOK needs s_Page to be non-null, because equals is called on it.
    		if( s_Page.equals("0~9") ){
    		    query += " SELECT A.docid, A.title, A.singer, A.songtype, A.themecode ";   		 

            	query += " FROM " + TB_SONGDATA + " AS A ";
            	query += getPublishDate(0);
            	// The FTS query ORs the prefixes 1 through 9, each anchored by ^ to the first
            	// token of the title. Titles that begin with 0 are not listed in this tab.
            	query += " and A.title  Match ('^1* OR ^2* OR ^3* OR ^4* OR ^5* OR ^6* OR ^7* OR ^8* OR ^9*') ";
            	query += " order by A.title Collate Nocase, A.singer Collate Nocase";
            	query += " LIMIT " + PAGE_COUNT  
            			+ " OFFSET " + i_Page;
    		}else{
    		    query += " SELECT A.docid, A.title, A.singer, A.songtype, A.themecode ";   		 

            	query += " FROM " + TB_SONGDATA + " AS A ";
            	query += getPublishDate(0);
            	// ^ anchors the prefix to the start of the title column, so a value of a gives
            	// titles whose first token starts with a.
            	query += " and A.title  Match '^" + s_Page +"*' ";
            	query += " order by A.title Collate Nocase, A.singer Collate Nocase";
            	query += " LIMIT " + PAGE_COUNT  
            			+ " OFFSET " + i_Page;
    		}
    		break;
        }
        
       // Returns an empty query for menus that are not handled.
       default:
          break;
    	}
    	
    	return query;
    }
    
    
    /**
     * Count twin of getQueryList. Each case repeats that method's FROM, join and filter without
     * ORDER BY or LIMIT, so the count equals the number of rows that query can page through. It
     * returns one row with column cnt.
     */
    public String getQueryListCount(AbsMenuBaseFragment.MenuList type, String s_Page){
    	String query = "";
    	s_Page = escapeSql(s_Page);
        
        switch (type) {

        case TOP100:{
        	query = "";
        	
		    query += " SELECT count(docid) as cnt ";
        	
        	query += " FROM " + TB_SONGDATA + " AS A ";
        	query += " INNER JOIN ( ";
        	query += " \tSelect songno, indexno ";
        	query += " \tFROM " + TB_FAVORITE; 
        	// SQLite identifiers are not case-sensitive, so the lowercase a and b here refer to
        	// the aliases A and B.
        	query += " ) as b on a.docid = b.songno ";
        	break;
    	}
    	 
        case NEWSONG:{
        	query = "";
        	
		    query += " SELECT count(docid) as cnt ";
        	
        	query += " FROM " + TB_SONGDATA + " AS A ";        	
            query += getPublishDate(0);
            query += " And date(substr(publishdate,1,4) || '-' || substr(publishdate,5,2) || '-01', '1 month') = '" + s_Page + "'";
        	break;
    	}
        
        case SONGBOOK:{
        	query = "";
        	
        	// Uses the same 0~9 rule as getQueryList, so the tab count and the tab list agree.
        	if( s_Page.equals("0~9") ){
        	    query += " SELECT count(A.docid) as cnt ";      	
                query += " FROM " + TB_SONGDATA + " AS A";                      	
                query += getPublishDate(0);
                query += " And A.title  Match ('^1* OR ^2* OR ^3* OR ^4* OR ^5* OR ^6* OR ^7* OR ^8* OR ^9*') ";        		
        	}else{
                query += " SELECT count(A.docid) as cnt ";        	             	     
                query += " FROM " + TB_SONGDATA + " AS A";                    	
                query += getPublishDate(0);
                query += " And A.title  Match '^" + s_Page + "*' ";        		
        	}
        	break;
        }
        
       default:
          break;
    	}
    	
    	return query;
    }
    
    
    /**
     * Count twin of getQuerySongSearchList, keyed on the length of s_Page. Empty input counts
     * every song that passes the filters, one character uses prefix matches only, and longer input
     * adds the trimmed and sort-key columns. The MATCH branches repeat those of the list so that
     * both give the same set of docids.
     */
    public String getQuerySongSearchCount(AbsMenuBaseFragment.MenuList type, String s_Page) {
    	String query = "";

    	// An empty term needs no escaping because s_Page is not used in this branch. A null s_Page
    	// throws here, since length() is called on it.
    	if( s_Page.length() == 0 ) {
            query += " SELECT count(A.docid) as cnt ";
            query += " FROM " + TB_SONGDATA + " AS A";            
            query += getPublishDate(0);   
            query += getSearchWhere(0, type);   
        } else if( s_Page.length() == 1 ) {
            s_Page = escapeSql(s_Page);
			query += " SELECT \tcount(A.docid) as cnt  ";
            query += " FROM    " + TB_SONGDATA_CONTENT + " AS A   ";
            query += " inner JOIN (  \t ";
            // Grouping by docid folds a song that matches in several columns into one row, so each
            // song is counted once.
            query += " \tSelect A.docid, Min(searchgubun) As searchgubun  \t ";
            query += " \tFrom (  ";
            // ^term* asks FTS for a prefix of the first token of the column. The searchgubun tags
            // are not needed for a count and only keep the branch shape the same as in the list
            // query.
            query += " \t\tSelect docid, '1' As searchgubun From "+TB_SONGDATA+" Where title Match '^" + s_Page +"*'";
            query += " \t\tUnion ALL  ";
            query += "     \tSelect docid, '21' As searchgubun From "+TB_SONGDATA+" Where titlesort Match '^" + s_Page +"*'";
            query += " \t\tUnion ALL   ";
            query += "     \tSelect docid, '35' As searchgubun From "+TB_SONGDATA+" Where title_initial Match '^" + s_Page +"*'";
            query += " \t\tUnion ALL   ";
            query += "    \t\tSelect docid, '41' As searchgubun From "+TB_SONGDATA+" Where singer_search Match '^"+ s_Page +"*'";
            query += " \t\tUnion ALL            ";
            query += " \t\tSelect docid, '61' As searchgubun From "+TB_SONGDATA+" Where singersort Match '^"+ s_Page +"*'";
            query += " \t\tUnion ALL            ";
            query += " \t\tSelect docid, '75' As searchgubun From "+TB_SONGDATA+" Where singer_initial Match '^"+ s_Page +"*'";
            query += " \t) As A   ";
            // The join is made on the content table by docid, so the content-table filters from
            // getPublishDate(1) and getSearchWhere(1) can be applied.
            query += " \tGroup By docid ) as b on a.docid = b.docid   ";
            query += getPublishDate(1); 
            query += getSearchWhere(1, type);   
            
        } else {
            s_Page = escapeSql(s_Page);
			query += " SELECT \tcount(a.docid) as cnt  ";
            query += " FROM " + TB_SONGDATA_CONTENT + " AS A   ";
            query += " inner JOIN (  \t ";
            query += " \tSelect A.docid, Min(searchgubun) As searchgubun  \t ";
            query += " \tFrom (  ";
            // With two or more characters the raw columns are searched as a quoted phrase prefix,
            // "term*", which can match at any position in the column. The _trim columns keep the ^
            // anchor to the start.
            query += " \t\tSelect docid, '1' As searchgubun From "+TB_SONGDATA+" Where title Match '\"" + s_Page +"*\"' ";
            query += " \t\tUnion ALL ";
            query += " \t\tSelect docid, '11' As searchgubun From "+TB_SONGDATA+" Where title_trim Match '^" + s_Page +"*'";				
            query += " \t\tUnion ALL   ";
            query += " \t\tSelect docid, '21' As searchgubun From "+TB_SONGDATA+" Where titlesort Match '\"" + s_Page +"*\"' ";
            query += " \t\tUnion ALL    ";
            query += "     \tSelect docid, '31' As searchgubun From "+TB_SONGDATA+" Where titlesort_trim Match '^" + s_Page +"*'";
            query += " \t\tUnion ALL   ";
            query += "     \tSelect docid, '35' As searchgubun From "+TB_SONGDATA+" Where title_initial Match '^" + s_Page +"*'";
            query += " \t\tUnion ALL   ";
            query += "    \t\tSelect docid, '41' As searchgubun From "+TB_SONGDATA+" Where singer_search Match '\"" + s_Page +"*\"' ";
            query += " \t\tUnion ALL ";
            query += " \t\tSelect docid, '51' As searchgubun From "+TB_SONGDATA+" Where singer_trim Match '^"+ s_Page +"*'";
            query += " \t\tUnion ALL   ";
            query += " \t\tSelect docid, '61' As searchgubun From "+TB_SONGDATA+" Where singersort Match '\"" + s_Page +"*\"' ";
            query += "    \t\tUnion ALL ";
            query += " \t\tSelect docid, '71' As searchgubun From "+TB_SONGDATA+" Where singersort_trim Match  '^"+ s_Page +"*'";   
            query += " \t\tUnion ALL            ";
            query += " \t\tSelect docid, '75' As searchgubun From "+TB_SONGDATA+" Where singer_initial Match '^"+ s_Page +"*'";
            query += "    ) As A ";
            query += " \tGroup By docid ) as b on a.docid = b.docid ";
            query += getPublishDate(1);     
            query += getSearchWhere(1, type);  

        }

        return query;
    }
    
    
    /**
     * Returns one page of search results with columns docid, Title, Singer, songtype, themecode,
     * searchgubun, searchtext and searchgubuntext. searchgubun is the lowest branch code that
     * matched, and searchtext is the value of that column. s_Sort equal to T, empty or null sorts
     * by title first; any other value sorts by singer first. offset counts rows.
     */
    public String getQuerySongSearchList(AbsMenuBaseFragment.MenuList type, String s_Page, String s_Sort, int offset) {
        
        String _strQuery = "";
        String _strUserWhere = "";

        // Empty input means no search term: the plain table is listed with only the publish and
        // menu filters, and the search columns are returned as empty strings.
        if( s_Page.length() == 0 ) {
        	// TextUtils.isEmpty treats null and the empty string alike, so both give title order.
        	if( TextUtils.isEmpty(s_Sort))
        		_strUserWhere = " order by A.title Collate Nocase, A.singer Collate Nocase ";
        	else if( s_Sort.equals("T") )
        		_strUserWhere = " order by A.title Collate Nocase, A.singer Collate Nocase ";
        	else
        		_strUserWhere = " order by A.singer Collate Nocase, A.title Collate Nocase ";

        	_strQuery += " SELECT \tA.docid,   ";
            _strQuery += " \tA.Title,   ";
            _strQuery += " \tA.Singer,  ";
            _strQuery += " \tA.songtype, A.themecode, '' as searchgubun,\t'' as searchtext, '' as searchgubuntext  ";
            _strQuery += " FROM " + QueryManager.TB_SONGDATA + " AS A ";
            _strQuery += QueryManager.getPublishDate( 0 );
            _strQuery += QueryManager.getSearchWhere( 0, type );
            _strQuery += _strUserWhere;
            // Paging is applied after ORDER BY, so the pages are stable only while the sort keys
            // fully order the rows.
            _strQuery += " LIMIT " + PAGE_COUNT  + " OFFSET " + offset;

        } else if( s_Page.length() == 1 ) {
	        // One-character input runs prefix-only MATCH branches against the six title, singer
	        // and initial columns.
	        s_Page = escapeSql(s_Page);
	
	    	// ordergubun comes first in the ordering, so matches in the chosen sort field are
	    	// listed ahead of the others; title or singer order only breaks ties inside each
	    	// group.
	    	if( TextUtils.isEmpty(s_Sort))
	    		_strUserWhere = " order by B.ordergubun ASC, A.c1Title Collate Nocase, A.c6Singer Collate Nocase ";
	    	else if( s_Sort.equals("T") )
	    		_strUserWhere = " order by B.ordergubun ASC, A.c1Title Collate Nocase, A.c6Singer Collate Nocase ";
	    	else
	    		_strUserWhere = " order by B.ordergubun ASC, A.c6Singer Collate Nocase, A.c1Title Collate Nocase ";
	    	

	    	_strQuery += " SELECT \tA.docid,   "; 
	        _strQuery += " \t\tA.c1Title as Title,   "; 
	        _strQuery += " \t\tA.c6Singer as Singer,  ";        
	        _strQuery += " \t\tA.c13songtype as songtype, A.c14themecode as themecode, B.searchgubun,    ";    
	        // Shows which column matched, by mapping the branch code back to its content column. 1
	        // is the title, 21 titlesort, 35 title_initial, 41 singer_search, 61 singersort and 75
	        // singer_initial.
	        _strQuery += " \t\t(Case When B.searchgubun = '1' Then c1title    ";
	        _strQuery += " \t\t\tWhen B.searchgubun = '21' Then c3titlesort   ";
	        _strQuery += " \t\t\tWhen B.searchgubun = '35' Then c5title_initial   ";
	        _strQuery += " \t\t    When B.searchgubun = '41' Then c7singer_search    ";
	        _strQuery += " \t\t    When B.searchgubun = '61' Then c9singersort   ";
	        _strQuery += " \t\t    When B.searchgubun = '75' Then c11singer_initial   ";
	        _strQuery += " \t\tElse '' End) as searchtext, A.c12singer_search_gubuntext as searchgubuntext  ";
	        _strQuery += " FROM " + QueryManager.TB_SONGDATA_CONTENT + " AS A    ";
	        _strQuery += " inner JOIN (  \t  ";
	        // MIN of the text codes picks the earliest branch in the order 1, 21, 35, 41, 61, 75;
	        // for these codes text order equals numeric order. searchgubun and ordergubun are
	        // aggregated separately, so for one docid they can come from different branches.
	        _strQuery += " \tSelect A.docid, Min(searchgubun) As searchgubun, Min(ordergubun) as   ordergubun\t  ";
	        _strQuery += " \tFrom (   ";
	        // Singer sort: the singer branches get ordergubun 0, singer initials 1, title fields 2
	        // and title initials 3. For example, a song found by singer_search and by title gets
	        // ordergubun 0 and is listed before a song found by title only.
	        if( !TextUtils.isEmpty(s_Sort) && !s_Sort.equals("T") ){
		        _strQuery += " \t\tSelect docid, '1' As searchgubun, '2' As ordergubun From "+TB_SONGDATA+" Where title Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL   ";
		        _strQuery += "     \tSelect docid, '21' As searchgubun, '2' As ordergubun From "+TB_SONGDATA+" Where titlesort Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += "     \tSelect docid, '35' As searchgubun, '3' As ordergubun From "+TB_SONGDATA+" Where title_initial Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += "    \t\tSelect docid, '41' As searchgubun, '0' As ordergubun From "+TB_SONGDATA+" Where singer_search Match '^"+ s_Page +"*'";
		        _strQuery += " \t\tUnion ALL             ";
		        _strQuery += " \t\tSelect docid, '61' As searchgubun, '0' As ordergubun From "+TB_SONGDATA+" Where singersort Match '^"+ s_Page +"*'";
		        _strQuery += " \t\tUnion ALL             ";
		        _strQuery += " \t\tSelect docid, '75' As searchgubun, '1' As ordergubun From "+TB_SONGDATA+" Where Singer_Initial Match '^"+ s_Page +"*'";
	        }else{
		        // Title sort mirrors the singer branch: title fields get 0, title initials 1,
		        // singer fields 2 and singer initials 3.
		        _strQuery += " \t\tSelect docid, '1' As searchgubun, '0' As ordergubun From "+TB_SONGDATA+" Where title Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL   ";
		        _strQuery += "     \tSelect docid, '21' As searchgubun, '0' As ordergubun From "+TB_SONGDATA+" Where titlesort Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += "     \tSelect docid, '35' As searchgubun, '1' As ordergubun From "+TB_SONGDATA+" Where title_initial Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += "    \t\tSelect docid, '41' As searchgubun, '2' As ordergubun From "+TB_SONGDATA+" Where singer_search Match '^"+ s_Page +"*'";
		        _strQuery += " \t\tUnion ALL             ";
		        _strQuery += " \t\tSelect docid, '61' As searchgubun, '2' As ordergubun From "+TB_SONGDATA+" Where singersort Match '^"+ s_Page +"*'";
		        _strQuery += " \t\tUnion ALL             ";
		        _strQuery += " \t\tSelect docid, '75' As searchgubun, '3' As ordergubun From "+TB_SONGDATA+" Where Singer_Initial Match '^"+ s_Page +"*'";
	        }
	        _strQuery += " \t) As A    ";
	        // The inner join keeps only docids that matched at least one branch and also exist in
	        // the content table.
	        _strQuery += " Group By docid ) as B on A.docid = B.docid    ";
	        // Content-table forms of the publish filter and menu filter, because A here is
	        // TB_SongData_content.
	        _strQuery += QueryManager.getPublishDate( 1 );
	        _strQuery += QueryManager.getSearchWhere( 1, type );
	        _strQuery += _strUserWhere;
	        _strQuery += " LIMIT " + PAGE_COUNT  + " OFFSET " + offset;
	            
        } else {
	        // Two or more characters run ten branches: phrase-prefix matches on the raw columns,
	        // start-anchored matches on the _trim columns, and start-anchored matches on the
	        // initial columns.
	        s_Page = escapeSql(s_Page);

	        // After ordergubun, ordernum ranks by where the match occurred. The trimmed title is
	        // then used when it is not empty, with the full title as the fallback. Length of the
	        // full title makes shorter titles come first among equal keys, and the singer key
	        // breaks what is still tied.
	        if( TextUtils.isEmpty(s_Sort))
	        	_strUserWhere = " order by B.ordergubun ASC, ordernum, " +
	        					" (case When A.c2Title_Trim = '' Then A.c1Title Else A.c2Title_trim End) Collate Nocase,  Length(A.c1Title), " +
	        					" (case When A.c8Singer_Trim = '' Then A.c6Singer Else A.c8Singer_trim End) Collate Nocase ";
	    	else if( s_Sort.equals("T") )
	    		_strUserWhere = " order by B.ordergubun ASC, ordernum, " +
	    						" (case When A.c2Title_Trim = '' Then A.c1Title Else A.c2Title_trim End) Collate Nocase,  Length(A.c1Title), " +
	    						" (case When A.c8Singer_Trim = '' Then A.c6Singer Else A.c8Singer_trim End) Collate Nocase ";
	    	else
	    		_strUserWhere = " order by B.ordergubun ASC, ordernum, " +
	    						" (case When A.c8Singer_Trim = '' Then A.c6Singer Else A.c8Singer_trim End) Collate Nocase, Length(A.c6Singer), " +
	    						" (case When A.c2Title_Trim = '' Then A.c1Title Else A.c2Title_trim End) Collate Nocase ";

	    	_strQuery += " SELECT \tA.docid,   "; 
	        _strQuery += " \t\tA.c1title as Title,   "; 
	        _strQuery += " \t\tA.c6singer as Singer,  ";        
	        _strQuery += " \t\tA.c13songtype as songtype, A.c14themecode as themecode, B.searchgubun,    ";    
	        // Same code-to-column mapping as the one-character case, with the trimmed codes 11,
	        // 31, 51 and 71 added.
	        _strQuery += " \t\t(Case When B.searchgubun = '1' Then A.c1title      ";
	        _strQuery += " \t\t\tWhen B.searchgubun = '11' Then A.c2title_trim    ";
	        _strQuery += " \t\t\tWhen B.searchgubun = '21' Then A.c3titlesort   ";
	        _strQuery += " \t\t\tWhen B.searchgubun = '31' Then A.c4titlesort_trim   ";
	        _strQuery += " \t\t\tWhen B.searchgubun = '35' Then c5title_initial   ";
	        _strQuery += " \t\t\tWhen B.searchgubun = '41' Then A.c7singer_search    ";
	        _strQuery += " \t\t\tWhen B.searchgubun = '51' Then A.c8singer_trim   ";
	        _strQuery += " \t\t\tWhen B.searchgubun = '61' Then A.c9singersort   ";
	        _strQuery += " \t\t\tWhen B.searchgubun = '71' Then A.c10singersort_trim  ";
	        _strQuery += " \t\t    When B.searchgubun = '75' Then c11singer_initial   ";
	        _strQuery += " \t\t\tElse '' End) as searchtext,   ";
	        _strQuery += " \t\tA.c12singer_search_gubuntext  as searchgubuntext  ";
	        _strQuery += " FROM " + QueryManager.TB_SONGDATA_CONTENT + " AS A    ";
	        _strQuery += " INNER JOIN (  \t  ";
	        // offsets() is the SQLite FTS3/FTS4 function that returns the positions of a match as
	        // a space-separated text list. min() and the ORDER BY compare these as text, not as
	        // numbers.
	        _strQuery += " \tSelect A.docid, Min(searchgubun) As searchgubun, Min(ordergubun) as   ordergubun,  min(A.ordernum) as ordernum\t  ";
	        _strQuery += " \tFrom (   ";
	        // Same ordergubun scheme as the one-character case, now also covering the _trim and
	        // titlesort_trim branches.
	        if( !TextUtils.isEmpty(s_Sort) && !s_Sort.equals("T") ){
		        // The term is wrapped in double quotes so that FTS reads it as a phrase with a
		        // trailing prefix wildcard. Spaces in the input therefore have to appear as
		        // consecutive words, instead of being split into separate terms.
		        _strQuery += " \t\tSelect docid, '1' As searchgubun, '2' As ordergubun, offsets( "+TB_SONGDATA+") as ordernum  From "+TB_SONGDATA+" Where title Match '\"" + s_Page +"*\"' ";
		        _strQuery += " \t\tUnion ALL           ";
		        _strQuery += " \t\tSelect docid, '11' As searchgubun, '2' As ordergubun, offsets( "+TB_SONGDATA+") as ordernum From "+TB_SONGDATA+" Where title_trim Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += " \t\tSelect docid, '21' As searchgubun, '2' As ordergubun, offsets( "+TB_SONGDATA+") as ordernum From "+TB_SONGDATA+" Where titlesort Match '\"" + s_Page +"*\"' ";
		        _strQuery += " \t\tUnion ALL     ";
		        _strQuery += "    \t\tSelect docid, '31' As searchgubun, '2' As ordergubun, offsets( "+TB_SONGDATA+") as ordernum From "+TB_SONGDATA+" Where titlesort_trim Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += "     \tSelect docid, '35' As searchgubun, '3' As ordergubun, offsets( "+TB_SONGDATA+") as ordernum  From "+TB_SONGDATA+" Where title_initial Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += "    \t\tSelect docid, '41' As searchgubun, '0' As ordergubun, offsets( "+TB_SONGDATA+") as ordernum From "+TB_SONGDATA+" Where singer_search Match '\"" + s_Page +"*\"' ";
		        _strQuery += " \t\tUnion ALL             ";
		        _strQuery += " \t\tSelect docid, '51' As searchgubun, '0' As ordergubun, offsets( "+TB_SONGDATA+") as ordernum From "+TB_SONGDATA+" Where singer_trim Match '^"+ s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += " \t\tSelect docid, '61' As searchgubun, '0' As ordergubun, offsets( "+TB_SONGDATA+") as ordernum From "+TB_SONGDATA+" Where singersort Match '\"" + s_Page +"*\"' ";
		        _strQuery += "     \tUnion ALL    ";
		        _strQuery += " \t\tSelect docid, '71' As searchgubun, '0' As ordergubun, offsets( "+TB_SONGDATA+") as ordernum From "+TB_SONGDATA+" Where singersort_trim Match '^"+ s_Page +"*'";
		        _strQuery += " \t\tUnion ALL             ";
		        _strQuery += " \t\tSelect docid, '75' As searchgubun, '1' As ordergubun, offsets( "+TB_SONGDATA+") as ordernum From "+TB_SONGDATA+" Where Singer_Initial Match '^"+ s_Page +"*'";
	        }else{
		        _strQuery += " \t\tSelect docid, '1' As searchgubun, '0' As ordergubun, offsets( "+TB_SONGDATA+") as ordernum  From "+TB_SONGDATA+" Where title Match '\"" + s_Page +"*\"' ";
		        _strQuery += " \t\tUnion ALL           ";
		        _strQuery += " \t\tSelect docid, '11' As searchgubun, '0' As ordergubun, offsets( "+TB_SONGDATA+") as ordernum From "+TB_SONGDATA+" Where title_trim Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += " \t\tSelect docid, '21' As searchgubun, '0' As ordergubun, offsets( "+TB_SONGDATA+") as ordernum From "+TB_SONGDATA+" Where titlesort Match '\"" + s_Page +"*\"' ";
		        _strQuery += " \t\tUnion ALL     ";
		        _strQuery += "    \t\tSelect docid, '31' As searchgubun, '0' As ordergubun, offsets( "+TB_SONGDATA+") as ordernum From "+TB_SONGDATA+" Where titlesort_trim Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += "     \tSelect docid, '35' As searchgubun, '1' As ordergubun, offsets( "+TB_SONGDATA+") as ordernum From "+TB_SONGDATA+" Where title_initial Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += "    \t\tSelect docid, '41' As searchgubun, '2' As ordergubun, offsets( "+TB_SONGDATA+") as ordernum From "+TB_SONGDATA+" Where singer_search Match '\"" + s_Page +"*\"' ";
		        _strQuery += " \t\tUnion ALL             ";
		        _strQuery += " \t\tSelect docid, '51' As searchgubun, '2' As ordergubun, offsets( "+TB_SONGDATA+") as ordernum From "+TB_SONGDATA+" Where singer_trim Match '^"+ s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += " \t\tSelect docid, '61' As searchgubun, '2' As ordergubun, offsets( "+TB_SONGDATA+") as ordernum From "+TB_SONGDATA+" Where singersort Match '\"" + s_Page +"*\"' ";
		        _strQuery += "     \tUnion ALL    ";
		        _strQuery += " \t\tSelect docid, '71' As searchgubun, '2' As ordergubun, offsets( "+TB_SONGDATA+") as ordernum From "+TB_SONGDATA+" Where singersort_trim Match '^"+ s_Page +"*'";
		        _strQuery += " \t\tUnion ALL             ";
		        _strQuery += " \t\tSelect docid, '75' As searchgubun, '3' As ordergubun, offsets( "+TB_SONGDATA+") as ordernum From "+TB_SONGDATA+" Where Singer_Initial Match '^"+ s_Page +"*'";
	        }
	        _strQuery += " \t) As A    ";
	        // The derived table reuses alias A inside the subquery, but the outer A.docid refers
	        // to the content table because the subquery is closed before the join condition.
	        _strQuery += " \tGroup By docid ) as B on A.docid = B.docid    ";
	        _strQuery += QueryManager.getPublishDate( 1 );
	        _strQuery += QueryManager.getSearchWhere( 1, type );
	        _strQuery += _strUserWhere;
	        // The LIMIT comes after the complete ORDER BY, so with the same input and offset the
	        // same rows come back each time.
	        _strQuery += " LIMIT " + PAGE_COUNT  + " OFFSET " + offset; 
        }

        return _strQuery;
    
    }
    
    /**
     * User-table version of getQuerySongSearchCount. It has the same length-based branches but
     * reads TB_SongSearch and filters with getUserWhere, so the type argument adds no menu
     * condition here.
     */
    public String getQueryUserSearchCount(AbsMenuBaseFragment.MenuList type, String s_Page) {
    	String query = "";

    	// Empty input counts every user song that passes getUserWhere(0).
    	if( s_Page.length() == 0 ) {
            query += " SELECT count(A.docid) as cnt ";
            query += " FROM " + TB_USER_SONGDATA + " AS A";            
            // Syntax 0 gives the plain auth and CountryCode column names of TB_SongSearch.
            query += getUserWhere(0);   
        } else if( s_Page.length() == 1 ) {
            s_Page = escapeSql(s_Page);
			query += " SELECT \tcount(A.docid) as cnt  ";
            query += " FROM    " + TB_USER_SONGDATA_CONTENT + " AS A   ";
            query += " inner JOIN (  \t ";
            query += " \tSelect A.docid, Min(searchgubun) As searchgubun  \t ";
            query += " \tFrom (  ";
            query += " \t\tSelect docid, '1' As searchgubun From "+TB_USER_SONGDATA+" Where title Match '^" + s_Page +"*'";
            query += " \t\tUnion ALL  ";
            query += "     \tSelect docid, '21' As searchgubun From "+TB_USER_SONGDATA+" Where titlesort Match '^" + s_Page +"*'";
            query += " \t\tUnion ALL   ";
            query += "     \tSelect docid, '35' As searchgubun From "+TB_USER_SONGDATA+" Where title_initial Match '^" + s_Page +"*'";
            query += " \t\tUnion ALL   ";
            query += "    \t\tSelect docid, '41' As searchgubun From "+TB_USER_SONGDATA+" Where singer_search Match '^"+ s_Page +"*'";
            query += " \t\tUnion ALL            ";
            query += " \t\tSelect docid, '61' As searchgubun From "+TB_USER_SONGDATA+" Where singersort Match '^"+ s_Page +"*'";
            query += " \t\tUnion ALL            ";
            query += " \t\tSelect docid, '75' As searchgubun From "+TB_USER_SONGDATA+" Where singer_initial Match '^"+ s_Page +"*'";
            query += " \t) As A   ";
            query += " \tGroup By docid ) as b on a.docid = b.docid   ";
            // Syntax 1 gives the c14auth and c0CountryCode names of the user content table.
            query += getUserWhere(1);   
        } else {
            s_Page = escapeSql(s_Page);
			query += " SELECT \tcount(a.docid) as cnt  ";
            query += " FROM " + QueryManager.TB_USER_SONGDATA_CONTENT + " AS A   ";
            query += " inner JOIN (  \t ";
            query += " \tSelect A.docid, Min(searchgubun) As searchgubun  \t ";
            query += " \tFrom (  ";
            query += " \t\tSelect docid, '1' As searchgubun From "+TB_USER_SONGDATA+" Where title Match '\"" + s_Page +"*\"' ";
            query += " \t\tUnion ALL ";
            query += " \t\tSelect docid, '11' As searchgubun From "+TB_USER_SONGDATA+" Where title_trim Match '^" + s_Page +"*'";				
            query += " \t\tUnion ALL   ";
            query += " \t\tSelect docid, '21' As searchgubun From "+TB_USER_SONGDATA+" Where titlesort Match '\"" + s_Page +"*\"' ";
            query += " \t\tUnion ALL    ";
            query += "     \tSelect docid, '31' As searchgubun From "+TB_USER_SONGDATA+" Where titlesort_trim Match '^" + s_Page +"*'";
            query += " \t\tUnion ALL   ";
            query += "     \tSelect docid, '35' As searchgubun From "+TB_USER_SONGDATA+" Where title_initial Match '^" + s_Page +"*'";
            query += " \t\tUnion ALL   ";
            query += "    \t\tSelect docid, '41' As searchgubun From "+TB_USER_SONGDATA+" Where singer_search Match '\"" + s_Page +"*\"' ";
            query += " \t\tUnion ALL ";
            query += " \t\tSelect docid, '51' As searchgubun From "+TB_USER_SONGDATA+" Where singer_trim Match '^"+ s_Page +"*'";
            query += " \t\tUnion ALL   ";
            query += " \t\tSelect docid, '61' As searchgubun From "+TB_USER_SONGDATA+" Where singersort Match '\"" + s_Page +"*\"' ";
            query += "    \t\tUnion ALL ";
            query += " \t\tSelect docid, '71' As searchgubun From "+TB_USER_SONGDATA+" Where singersort_trim Match  '^"+ s_Page +"*'";   
            query += " \t\tUnion ALL            ";
            query += " \t\tSelect docid, '75' As searchgubun From "+TB_USER_SONGDATA+" Where singer_initial Match '^"+ s_Page +"*'";
            query += "    ) As A ";
            query += " \tGroup By docid ) as b on a.docid = b.docid ";
            query += getUserWhere(1);     
        }

        return query;
    }
    
    
    /**
     * User-table version of getQuerySongSearchList. It has the same branches, codes, ordering and
     * paging, but it filters with getUserWhere instead of the publish and menu filters.
     */
    public String getQueryUserSearchList(AbsMenuBaseFragment.MenuList type, String s_Page, String s_Sort, int offset) {
        
        String _strQuery = "";
        String _strUserWhere = "";

        if( s_Page.length() == 0 ) {
        	if( TextUtils.isEmpty(s_Sort))
        		_strUserWhere = " order by A.title Collate Nocase, A.singer Collate Nocase ";
        	else if( s_Sort.equals("T") )
        		_strUserWhere = " order by A.title Collate Nocase, A.singer Collate Nocase ";
        	else
        		_strUserWhere = " order by A.singer Collate Nocase, A.title Collate Nocase ";

        	_strQuery += " SELECT \tA.docid,   ";
            _strQuery += " \tA.Title,   ";
            _strQuery += " \tA.Singer,  ";
            // songtype and themecode are returned as empty strings, so the result has the same
            // column names and order as getQuerySongSearchList.
            _strQuery += " \t'' as songtype, '' as themecode, '' as searchgubun,\t'' as searchtext, '' as searchgubuntext  ";
            _strQuery += " FROM " + QueryManager.TB_USER_SONGDATA + " AS A ";
            _strQuery += getUserWhere(0);
            _strQuery += _strUserWhere;
            _strQuery += " LIMIT " + PAGE_COUNT  + " OFFSET " + offset;

        } else if( s_Page.length() == 1 ) {
        	s_Page = escapeSql(s_Page);
	
        	if( TextUtils.isEmpty(s_Sort))
        		_strUserWhere = " order by B.ordergubun ASC, A.c1Title Collate Nocase, A.c6Singer Collate Nocase ";
        	else if( s_Sort.equals("T") )
        		_strUserWhere = " order by B.ordergubun ASC, A.c1Title Collate Nocase, A.c6Singer Collate Nocase ";
        	else
        		_strUserWhere = " order by B.ordergubun ASC, A.c6Singer Collate Nocase, A.c1Title Collate Nocase ";
	    	

	    	_strQuery += " SELECT \tA.docid,   "; 
	        _strQuery += " \t\tA.c1Title as Title,   "; 
	        _strQuery += " \t\tA.c6Singer as Singer,  ";        
	        // Empty songtype and themecode keep the column set the same as the catalog search in
	        // this branch as well.
	        _strQuery += " \t\t'' as songtype, '' as themecode, B.searchgubun,    ";    
	        _strQuery += " \t\t(Case When B.searchgubun = '1' Then c1title    ";
	        _strQuery += " \t\t\tWhen B.searchgubun = '21' Then c3titlesort   ";
	        _strQuery += " \t\t\tWhen B.searchgubun = '35' Then c5title_initial   ";
	        _strQuery += " \t\t    When B.searchgubun = '41' Then c7singer_search    ";
	        _strQuery += " \t\t    When B.searchgubun = '61' Then c9singersort   ";
	        _strQuery += " \t\t    When B.searchgubun = '75' Then c11singer_initial   ";
	        _strQuery += " \t\tElse '' End) as searchtext, A.c12singer_search_gubuntext as searchgubuntext  ";
	        _strQuery += " FROM " + QueryManager.TB_USER_SONGDATA_CONTENT + " AS A    ";
	        _strQuery += " inner JOIN (  \t  ";
	        _strQuery += " \tSelect A.docid, Min(searchgubun) As searchgubun, Min(ordergubun) as   ordergubun\t  ";
	        _strQuery += " \tFrom (   ";
	        if( !TextUtils.isEmpty(s_Sort) && !s_Sort.equals("T") ){
		        _strQuery += " \t\tSelect docid, '1' As searchgubun, '2' As ordergubun From "+TB_USER_SONGDATA+" Where title Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL   ";
		        _strQuery += "     \tSelect docid, '21' As searchgubun, '2' As ordergubun From "+TB_USER_SONGDATA+" Where titlesort Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += "     \tSelect docid, '35' As searchgubun, '3' As ordergubun From "+TB_USER_SONGDATA+" Where title_initial Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += "    \t\tSelect docid, '41' As searchgubun, '0' As ordergubun From "+TB_USER_SONGDATA+" Where singer_search Match '^"+ s_Page +"*'";
		        _strQuery += " \t\tUnion ALL             ";
		        _strQuery += " \t\tSelect docid, '61' As searchgubun, '0' As ordergubun From "+TB_USER_SONGDATA+" Where singersort Match '^"+ s_Page +"*'";
		        _strQuery += " \t\tUnion ALL             ";
		        _strQuery += " \t\tSelect docid, '75' As searchgubun, '1' As ordergubun From "+TB_USER_SONGDATA+" Where Singer_Initial Match '^"+ s_Page +"*'";
	        }else{
		        _strQuery += " \t\tSelect docid, '1' As searchgubun, '0' As ordergubun From "+TB_USER_SONGDATA+" Where title Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL   ";
		        _strQuery += "     \tSelect docid, '21' As searchgubun, '0' As ordergubun From "+TB_USER_SONGDATA+" Where titlesort Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += "     \tSelect docid, '35' As searchgubun, '1' As ordergubun From "+TB_USER_SONGDATA+" Where title_initial Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += "    \t\tSelect docid, '41' As searchgubun, '2' As ordergubun From "+TB_USER_SONGDATA+" Where singer_search Match '^"+ s_Page +"*'";
		        _strQuery += " \t\tUnion ALL             ";
		        _strQuery += " \t\tSelect docid, '61' As searchgubun, '2' As ordergubun From "+TB_USER_SONGDATA+" Where singersort Match '^"+ s_Page +"*'";
		        _strQuery += " \t\tUnion ALL             ";
		        _strQuery += " \t\tSelect docid, '75' As searchgubun, '3' As ordergubun From "+TB_USER_SONGDATA+" Where Singer_Initial Match '^"+ s_Page +"*'";
	        }
	        _strQuery += " \t) As A    ";
	        _strQuery += " Group By docid ) as B on A.docid = B.docid    ";
	        // The user filter takes the place of the publish and menu filters, and the menu type
	        // has no effect on this query.
	        _strQuery += getUserWhere( 1 );
	        _strQuery += _strUserWhere;
	        _strQuery += " LIMIT " + PAGE_COUNT  + " OFFSET " + offset;
	            
        } else {
	        s_Page = escapeSql(s_Page);

	        if( TextUtils.isEmpty(s_Sort))
	        	_strUserWhere = " order by B.ordergubun ASC, ordernum, " +
	        					" (case When A.c2Title_Trim = '' Then A.c1Title Else A.c2Title_trim End) Collate Nocase,  Length(A.c1Title), " +
	        					" (case When A.c8Singer_Trim = '' Then A.c6Singer Else A.c8Singer_trim End) Collate Nocase ";
	    	else if( s_Sort.equals("T") )
	    		_strUserWhere = " order by B.ordergubun ASC, ordernum, " +
	    						" (case When A.c2Title_Trim = '' Then A.c1Title Else A.c2Title_trim End) Collate Nocase,  Length(A.c1Title), " +
	    						" (case When A.c8Singer_Trim = '' Then A.c6Singer Else A.c8Singer_trim End) Collate Nocase ";
	    	else
	    		_strUserWhere = " order by B.ordergubun ASC, ordernum, " +
	    						" (case When A.c8Singer_Trim = '' Then A.c6Singer Else A.c8Singer_trim End) Collate Nocase, Length(A.c6Singer), " +
	    						" (case When A.c2Title_Trim = '' Then A.c1Title Else A.c2Title_trim End) Collate Nocase ";

	    	_strQuery += " SELECT \tA.docid,   "; 
	        _strQuery += " \t\tA.c1title as Title,   "; 
	        _strQuery += " \t\tA.c6singer as Singer,  ";        
	        // Same empty placeholder columns as the other branches, so the cursor shape does not
	        // depend on the length of the input.
	        _strQuery += " \t\t'' as songtype, ''as themecode, B.searchgubun,    ";    
	        _strQuery += " \t\t(Case When B.searchgubun = '1' Then A.c1title      ";
	        _strQuery += " \t\t\tWhen B.searchgubun = '11' Then A.c2title_trim    ";
	        _strQuery += " \t\t\tWhen B.searchgubun = '21' Then A.c3titlesort   ";
	        _strQuery += " \t\t\tWhen B.searchgubun = '31' Then A.c4titlesort_trim   ";
	        _strQuery += " \t\t\tWhen B.searchgubun = '35' Then c5title_initial   ";
	        _strQuery += " \t\t\tWhen B.searchgubun = '41' Then A.c7singer_search    ";
	        _strQuery += " \t\t\tWhen B.searchgubun = '51' Then A.c8singer_trim   ";
	        _strQuery += " \t\t\tWhen B.searchgubun = '61' Then A.c9singersort   ";
	        _strQuery += " \t\t\tWhen B.searchgubun = '71' Then A.c10singersort_trim  ";
	        _strQuery += " \t\t    When B.searchgubun = '75' Then c11singer_initial   ";
	        _strQuery += " \t\t\tElse '' End) as searchtext,   ";
	        _strQuery += " \t\tA.c12singer_search_gubuntext  as searchgubuntext  ";
	        _strQuery += " FROM " + QueryManager.TB_USER_SONGDATA_CONTENT + " AS A    ";
	        _strQuery += " INNER JOIN (  \t  ";
	        _strQuery += " \tSelect A.docid, Min(searchgubun) As searchgubun, Min(ordergubun) as   ordergubun,  min(A.ordernum) as ordernum\t  ";
	        _strQuery += " \tFrom (   ";
	        if( !TextUtils.isEmpty(s_Sort) && !s_Sort.equals("T") ){
		        _strQuery += " \t\tSelect docid, '1' As searchgubun, '2' As ordergubun, offsets( "+TB_USER_SONGDATA+") as ordernum  From "+TB_USER_SONGDATA+" Where title Match '\"" + s_Page +"*\"' ";
		        _strQuery += " \t\tUnion ALL           ";
		        _strQuery += " \t\tSelect docid, '11' As searchgubun, '2' As ordergubun, offsets( "+TB_USER_SONGDATA+") as ordernum From "+TB_USER_SONGDATA+" Where title_trim Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += " \t\tSelect docid, '21' As searchgubun, '2' As ordergubun, offsets( "+TB_USER_SONGDATA+") as ordernum From "+TB_USER_SONGDATA+" Where titlesort Match '\"" + s_Page +"*\"' ";
		        _strQuery += " \t\tUnion ALL     ";
		        _strQuery += "    \t\tSelect docid, '31' As searchgubun, '2' As ordergubun, offsets( "+TB_USER_SONGDATA+") as ordernum From "+TB_USER_SONGDATA+" Where titlesort_trim Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += "     \tSelect docid, '35' As searchgubun, '3' As ordergubun, offsets( "+TB_USER_SONGDATA+") as ordernum  From "+TB_USER_SONGDATA+" Where title_initial Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += "    \t\tSelect docid, '41' As searchgubun, '0' As ordergubun, offsets( "+TB_USER_SONGDATA+") as ordernum From "+TB_USER_SONGDATA+" Where singer_search Match '\"" + s_Page +"*\"' ";
		        _strQuery += " \t\tUnion ALL             ";
		        _strQuery += " \t\tSelect docid, '51' As searchgubun, '0' As ordergubun, offsets( "+TB_USER_SONGDATA+") as ordernum From "+TB_USER_SONGDATA+" Where singer_trim Match '^"+ s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += " \t\tSelect docid, '61' As searchgubun, '0' As ordergubun, offsets( "+TB_USER_SONGDATA+") as ordernum From "+TB_USER_SONGDATA+" Where singersort Match '\"" + s_Page +"*\"' ";
		        _strQuery += "     \tUnion ALL    ";
		        _strQuery += " \t\tSelect docid, '71' As searchgubun, '0' As ordergubun, offsets( "+TB_USER_SONGDATA+") as ordernum From "+TB_USER_SONGDATA+" Where singersort_trim Match '^"+ s_Page +"*'";
		        _strQuery += " \t\tUnion ALL             ";
		        _strQuery += " \t\tSelect docid, '75' As searchgubun, '1' As ordergubun, offsets( "+TB_USER_SONGDATA+") as ordernum From "+TB_USER_SONGDATA+" Where Singer_Initial Match '^"+ s_Page +"*'";
	        }else{
		        _strQuery += " \t\tSelect docid, '1' As searchgubun, '0' As ordergubun, offsets( "+TB_USER_SONGDATA+") as ordernum  From "+TB_USER_SONGDATA+" Where title Match '\"" + s_Page +"*\"' ";
		        _strQuery += " \t\tUnion ALL           ";
		        _strQuery += " \t\tSelect docid, '11' As searchgubun, '0' As ordergubun, offsets( "+TB_USER_SONGDATA+") as ordernum From "+TB_USER_SONGDATA+" Where title_trim Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += " \t\tSelect docid, '21' As searchgubun, '0' As ordergubun, offsets( "+TB_USER_SONGDATA+") as ordernum From "+TB_USER_SONGDATA+" Where titlesort Match '\"" + s_Page +"*\"' ";
		        _strQuery += " \t\tUnion ALL     ";
		        _strQuery += "    \t\tSelect docid, '31' As searchgubun, '0' As ordergubun, offsets( "+TB_USER_SONGDATA+") as ordernum From "+TB_USER_SONGDATA+" Where titlesort_trim Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += "     \tSelect docid, '35' As searchgubun, '1' As ordergubun, offsets( "+TB_USER_SONGDATA+") as ordernum From "+TB_USER_SONGDATA+" Where title_initial Match '^" + s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += "    \t\tSelect docid, '41' As searchgubun, '2' As ordergubun, offsets( "+TB_USER_SONGDATA+") as ordernum From "+TB_USER_SONGDATA+" Where singer_search Match '\"" + s_Page +"*\"' ";
		        _strQuery += " \t\tUnion ALL             ";
		        _strQuery += " \t\tSelect docid, '51' As searchgubun, '2' As ordergubun, offsets( "+TB_USER_SONGDATA+") as ordernum From "+TB_USER_SONGDATA+" Where singer_trim Match '^"+ s_Page +"*'";
		        _strQuery += " \t\tUnion ALL    ";
		        _strQuery += " \t\tSelect docid, '61' As searchgubun, '2' As ordergubun, offsets( "+TB_USER_SONGDATA+") as ordernum From "+TB_USER_SONGDATA+" Where singersort Match '\"" + s_Page +"*\"' ";
		        _strQuery += "     \tUnion ALL    ";
		        _strQuery += " \t\tSelect docid, '71' As searchgubun, '2' As ordergubun, offsets( "+TB_USER_SONGDATA+") as ordernum From "+TB_USER_SONGDATA+" Where singersort_trim Match '^"+ s_Page +"*'";
		        _strQuery += " \t\tUnion ALL             ";
		        _strQuery += " \t\tSelect docid, '75' As searchgubun, '3' As ordergubun, offsets( "+TB_USER_SONGDATA+") as ordernum From "+TB_USER_SONGDATA+" Where Singer_Initial Match '^"+ s_Page +"*'";
	        }
	        _strQuery += " \t) As A    ";
	        _strQuery += " \tGroup By docid ) as B on A.docid = B.docid    ";
	        _strQuery += getUserWhere(1);
	        _strQuery += _strUserWhere;
	        _strQuery += " LIMIT " + PAGE_COUNT  + " OFFSET " + offset; 
        }

        return _strQuery;
    
    }
    
    /**
     * Counts the ad rows with Check_YN = 'Y' whose time window contains the current time. The
     * result column has no alias, so it is read by index.
     */
    public String strADInfoCount() {
    	String tempStr = "";
        tempStr += " SELECT count(0) FROM " + TB_ADINFO + " ";
        tempStr += " WHERE Check_YN = 'Y' ";
        // DATETIME('now') is UTC text in YYYY-MM-DD HH:MM:SS form. BETWEEN includes both ends and
        // compares as text, so start_DT and end_dt have to be stored in that same format to
        // compare correctly.
        tempStr += " AND DATETIME('now') between start_DT AND end_dt  ";
		return tempStr;
	}
    
    /**
     * Leading WHERE clause for user-table queries. It requires auth = '1' and a country code other
     * than '0'. Syntax 0 uses TB_SongSearch names and any other value uses the prefixed
     * content-table names. The result starts with where, so it has to be the first filter appended
     * after FROM or the join.
     */
    public static String getUserWhere( int syntax ) {
        String _strQuery = "";

        if( syntax == 0 ) _strQuery = " where A.auth = '1' And A.CountryCode <> '0' ";
        else _strQuery = " where A.c14auth = '1' And A.c0CountryCode <> '0' ";

        return _strQuery;
    }
    
    /**
     * Returns every favorite song number without paging, unlike getMyFavoriteQuery.
     */
    public String getAllMyFavoriteQuery() {
        String _strQuery = " SELECT SongNo FROM " + TB_USER_MYFAVORITESONG;
        return _strQuery;
    }
    
    /**
     * Gives the total row count used to page through getMyFavoriteQuery. count(SongNo) skips rows
     * where SongNo is NULL.
     */
    public String getMyFavoriteCount() {
        String _strQuery = " SELECT count(SongNo) as cnt FROM " + TB_USER_MYFAVORITESONG + " ";
        return _strQuery;
    }
    
    /**
     * Lists the display message rows with the highest idx first.
     */
    public String getQueryDisplayInfo(){
		return 	" Select idx,TextMSG1, color, Effect, Border, playtime FROM " + TB_USER_USERDISPLAYINFO
				+ " ORDER BY idx DESC ";

	}

}
