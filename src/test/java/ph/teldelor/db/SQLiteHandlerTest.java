/*
 * Robolectric tests that run SQLiteHandler's queries against the app's bundled databases and check
 * them against fixed seed rows. Before each test, the shared global state is reset, the song
 * database is deleted and DBFileManager checks each of six database files; only then is the
 * handler obtained. The tests cover searching, browsing by index letter and by month, adding and
 * removing favourites, play logs, connection logs and the notice.
 */
package ph.teldelor.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import kr.tj.modcom.socket.packet.structs.ResBanjugiInfo;
import ph.teldelor.Hosts;
import ph.teldelor.common.GlobalVar;
import ph.teldelor.data.ConBanjugiInfo;
import ph.teldelor.data.ListSongData;
import ph.teldelor.data.PlayLogData;
import ph.teldelor.filemanager.DBFileManager;
import ph.teldelor.fragment.base.AbsMenuBaseFragment.MenuList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ph.teldelor.fragment.base.AbsMenuBaseFragment.MenuList.*;

/** The rules the song lists, favourites and logs rest on, on the bundled databases. */
@RunWith(RobolectricTestRunner.class)
public class SQLiteHandlerTest {
    /**
     * Fetched only after the database files have been handled, so every query runs against that
     * prepared set.
     */
    private SQLiteHandler db;

    @Before
    public void copyBundledDatabases() {
        Application app = Hosts.phone();
        // Clears the shared banjugi info so that nothing a previous test stored there reaches
        // these queries.
        GlobalVar.getInstance().set_banjugiInfo(null);
        // as StartActivity.initAction does
        DBFileManager.getInstance().deleteDB(app, "TJSongData.db");
        for (String name : new String[] {"TJCommonData.db", "TJUserData.db", "TJSongData_New.db", "TJLogData.db",
                "TJConnectLogData.db", "TJAdData.db"}) {
            DBFileManager.getInstance().isCheckDB(app, name);
        }
        db = SQLiteHandler.getInstance(app);
    }

    /**
     * Keeps the rows' order, so assertions on its result also check the query's sort; an empty
     * list gives "".
     */
    private static String nos(List<? extends ListSongData> rows) {
        List<String> nos = new ArrayList<>();
        for (ListSongData row : rows) {
            nos.add(row.getSongno());
        }
        return String.join(",", nos);
    }

    /**
     * Passes "T" and page 0 to searchedSongInfo, then sorts the numbers and drops duplicates
     * through the TreeSet, so only which songs match is asserted, not their order. With no match,
     * "" splits to {""} and joins back to "".
     */
    private String found(MenuList menu, String text) {
        return String.join(",", new TreeSet<>(Arrays.asList(nos(db.searchedSongInfo(menu, text, "T", 0)).split(","))));
    }

    @Test
    public void searchTypeIndexAndMonthRules() {
        // Count and list come from separate queries, so each text is checked both ways to keep
        // them in step, e.g. 3 for "lo" and three numbers.
        assertEquals(3, db.searchedSongCount(SONGSEARCH, "lo"));
        assertEquals("1013,1014,1022", found(SONGSEARCH, "lo"));
        assertEquals(4, db.searchedSongCount(SONGSEARCH, "ivy"));
        assertEquals("1007,1009,1010,1019", found(SONGSEARCH, "ivy"));
        assertEquals(0, db.searchedSongCount(SONGSEARCH, "unreleased"));
        assertEquals(43, db.searchedSongCount(SONGSEARCH, ""));

        assertEquals("1001,1007,1014,1024,3002,7002", found(SONGTYPE_RS, ""));
        assertEquals("1002,1008,1016,3003,7005", found(SONGTYPE_CHORUS, ""));
        assertEquals("1005,1011,1021,2002,7006", found(SONGTYPE_MULTIPLEX, ""));
        assertEquals("1004,1010,1019,2001,3005,7004", found(SONGTYPE_MTV, ""));
        assertEquals("1012,1018,1027,7008", found(SONGTYPE_EVENT, ""));
        assertEquals("1002,1009,1013,1020,1026,3004,7003", found(SONGTYPE_DUET, ""));
        assertEquals("1017,1018,1026,3006,7007", found(SONGTYPE_MEDLEY, ""));
        assertEquals("7001,7002,7003,7004,7005,7006,7007,7008", found(SONGTYPE_LOCAL, ""));
        assertEquals(4, db.searchedSongCount(SONGTYPE_LOCAL, "ma"));
        assertEquals("7001,7002,7003,7006", found(SONGTYPE_LOCAL, "ma"));

        // The order here is not numeric (1002 before 1001, 7004 in the middle), so the query's own
        // sort is asserted through nos rather than found.
        assertEquals(7, db.selectSongCount(SONGBOOK, "A"));
        assertEquals("1002,1001,7004,1003,1004,1006,1005", nos(db.selectSongInfo(SONGBOOK, "A", 0)));
        assertEquals(3, db.selectSongCount(SONGBOOK, "0~9"));
        assertEquals("1023,1025,1024", nos(db.selectSongInfo(SONGBOOK, "0~9", 0)));

        // Months come newest first: index 0 is 2025-01-01 and index 11 is 2024-02-01.
        ArrayList<String> months = db.selectDate();
        assertEquals(12, months.size());
        assertEquals("2025-01-01", months.get(0));
        assertEquals("2024-02-01", months.get(11));
        assertEquals(5, db.selectSongCount(NEWSONG, "2024-12-01"));
        assertEquals("1023,1024,2002,7007,3006", nos(db.selectSongInfo(NEWSONG, "2024-12-01", 0)));
        assertEquals(5, db.selectSongCount(NEWSONG, "2024-02-01"));
    }

    @Test
    public void aSongBookLeftAtTheFirstVersionIsReplacedWhenOpened() {
        Application app = Hosts.phone();
        // Opens the song database directly and marks it as version 1, then closes it, so that
        // opening it through MySQLiteOpenHelper must take the path for an old version and end at
        // version 2.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(app.getDataDir() + "/databases/" + MySQLiteOpenHelper.DB_SONGDATA, null,
                SQLiteDatabase.OPEN_READWRITE);
        old.setVersion(1);
        old.close();
        assertEquals(2, new MySQLiteOpenHelper(app, MySQLiteOpenHelper.DB_SONGDATA).getWritableDatabase().getVersion());
    }

    @Test
    public void favouritesAreAddedAndRemoved() {
        assertEquals(3, db.getMyFavoriteCount());
        // A second insert of the same number returns false and adds no row: the count goes from 3
        // to 4 only once.
        assertTrue(db.insertLoveSong("1001"));
        assertFalse(db.insertLoveSong("1001"));
        assertEquals(4, db.getMyFavoriteCount());
        assertTrue(nos(db.myFavoriteSongInfo(0)).contains("1001"));
        ArrayList<ListSongData> book = db.selectSongInfo(SONGBOOK, "A", 0);
        // In the "A" list above, index 1 is 1001, now a favourite, and index 0 is 1002, which is
        // not.
        assertEquals(ListSongData.LoveFlag.USE, book.get(1).getLoveFlag());
        assertEquals(ListSongData.LoveFlag.NOTUSE, book.get(0).getLoveFlag());

        assertTrue(db.deleteLoveSong("1001"));
        assertEquals(3, db.getMyFavoriteCount());
        assertFalse(nos(db.myFavoriteSongInfo(0)).contains("1001"));
        assertEquals(ListSongData.LoveFlag.NOTUSE, db.selectSongInfo(SONGBOOK, "A", 0).get(1).getLoveFlag());
    }

    @Test
    public void logsAndNoticeAreStoredThenRead() {
        // Three plays of two songs give one row for the serial: logsongcnt "3" counts every play,
        // and logdata holds one no^count pair per song (1001^2, 1007^1), compared as sets so their
        // order is not asserted.
        assertTrue(db.insertPlayLog(new String[] {"1001", "1007", "1001"}, "SN0001"));
        ArrayList<PlayLogData> logs = db.selectPlayLog_New();
        assertEquals(1, logs.size());
        assertEquals("SN0001", logs.get(0).get_serialno());
        assertEquals("3", logs.get(0).get_logsongcnt());
        assertEquals(new TreeSet<>(Arrays.asList("1001^2", "1007^1")),
                new TreeSet<>(Arrays.asList(logs.get(0).get_logdata().split(","))));

        assertTrue(db.insertConnectInfoLog("121.0", "14.6", "PH", "Manila"));
        // A connection row inserted alone is expected to select as "", and only after
        // updateConnectInfoLog does it come back as backtick-separated fields ending in ';'.
        assertEquals("", db.selectConnectInfoLog());
        ResBanjugiInfo res = new ResBanjugiInfo();
        res.set_serialNumb("SN0001");
        res.set_progVer(12);
        res.set_authVol(202406);
        assertTrue(db.updateConnectInfoLog(new ConBanjugiInfo(res)));
        String sent = db.selectConnectInfoLog();
        assertTrue(sent, sent.startsWith("1`SN0001`12`") && sent.contains("`202406`") && sent.endsWith("`PH`Manila;"));
        db.deleteConnectInfoLog();
        assertEquals("", db.selectConnectInfoLog());

        // The seed notice is read first; after insertNotice, selectNotice returns the new text.
        assertEquals("Welcome! Connect to a karaoke machine to reserve songs.", db.selectNotice());
        assertTrue(db.insertNotice("Songs added this month"));
        assertEquals("Songs added this month", db.selectNotice());
    }
}
