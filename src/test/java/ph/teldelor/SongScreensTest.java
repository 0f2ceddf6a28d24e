/*
 * Runs MainActivity unconnected over the app's bundled databases and checks song lists,
 * favourites, the notice ticker, the ad pop-up, voice search, the guide pages and the new-song app
 * link; it also holds helpers the other test classes import. rows reads song numbers from the
 * infolist adapter after running the screen 200 ms, open and groupRow locate laid-out rows by flat
 * position, shown walks added fragments and their children, and query opens an app database file
 * by its path. Hosts.web fields are set before Hosts.home so the screen sees them when it is
 * built.
 */
package ph.teldelor;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import ph.teldelor.data.ListSongData;
import ph.teldelor.dialog.AdDialog;
import ph.teldelor.dialog.AlertObjectDialog;
import ph.teldelor.dialog.VoiceSearchDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The song screens and the home screen, reached from the home grid, the drawer and the top bar, not connected. */
@RunWith(RobolectricTestRunner.class)
public class SongScreensTest {

    /** The song numbers the list shows, a star after each favourite. */
    static String rows(MainActivity main) {
        // Runs the screen 200 ms on every call, so a text change or tap just made has time to
        // refresh the list.
        Hosts.idleUntil(() -> false, 200);
        ExpandableListView list = main.findViewById(R.id.infolist);
        StringBuilder b = new StringBuilder();
        if (list == null || list.getExpandableListAdapter() == null) {
            // the screen is still being built
            return "";
        }
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            ListSongData d = (ListSongData) list.getExpandableListAdapter().getGroup(i);
            // A star follows each number whose LoveFlag is USE.
            b.append(d.getSongno()).append(d.getLoveFlag() == ListSongData.LoveFlag.USE ? "* " : " ");
        }
        return b.toString().trim();
    }

    /** Taps a song row open and returns the row of buttons under it. */
    static View open(MainActivity main, int group) {
        ExpandableListView list = main.findViewById(R.id.infolist);
        // Group position to flat position, minus the first visible position to get a child index;
        // clicking expands the group, so its button row is the next child, at flat plus one.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, flat);
        // Lets the expansion lay out before the child row is read.
        Hosts.idleUntil(() -> false, 100);
        return list.getChildAt(flat + 1 - list.getFirstVisiblePosition());
    }

    static View groupRow(MainActivity main, int group) {
        ExpandableListView list = main.findViewById(R.id.infolist);
        // Same flat-position lookup as open, but without clicking the row.
        return list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)) - list.getFirstVisiblePosition());
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // Depth-first: returns the first added fragment of the type, and a fragment that is
            // not added is skipped together with its children.
            if (type.isInstance(f) && f.isAdded()) {
                return (T) f;
            }
            T inner = f.isAdded() ? shown(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static String query(MainActivity main, String db, String sql) {
        // Flags 0 open the file read-write straight from the app's databases folder; every row's
        // first column is space-joined, and the cursor closes before the database.
        SQLiteDatabase d = SQLiteDatabase.openDatabase(main.getDataDir() + "/databases/" + db, null, 0);
        try (Cursor c = d.rawQuery(sql, null)) {
            StringBuilder b = new StringBuilder();
            while (c.moveToNext()) {
                b.append(c.getString(0)).append(' ');
            }
            return b.toString().trim();
        } finally {
            d.close();
        }
    }

    static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.btn_title)).getText().toString();
    }

    @Test
    public void homeTickerShowsTheNoticeAndATapShowsItWhole() {
        // Set before the screen is built, so the ticker's first view already carries the notice.
        Hosts.web.commonNotice = "Karaoke night on Friday";
        MainActivity main = Hosts.home();
        Hosts.idleUntil(() -> false, 300);
        TextSwitcher ticker = main.findViewById(R.id.textSwitcher);
        assertEquals("Karaoke night on Friday", ((TextView) ticker.getCurrentView()).getText().toString());
        // With adIdx left unset, the home screen opens no ad.
        assertNull("no ad pop-up when the service offers none", shown(main.getSupportFragmentManager(), AdDialog.class));

        Hosts.click(ticker);
        AlertObjectDialog full = shown(main.getSupportFragmentManager(), AlertObjectDialog.class);
        assertEquals("Karaoke night on Friday", ((TextView) full.getView().findViewById(R.id.commonpopup_msg)).getText().toString());
    }

    @Test
    public void adPopUpOpensItsPageAndDontShowEndsIt() {
        // The ad fields apply only while home is built; adIdx goes back to 0 right after.
        Hosts.web.adIdx = 1;
        Hosts.web.adOpenDate = "2025-01-01 00:00:00";
        Hosts.web.adCloseDate = "2099-01-01 00:00:00";
        MainActivity main = Hosts.home();
        Hosts.web.adIdx = 0;
        AdDialog ad = shown(main.getSupportFragmentManager(), AdDialog.class);
        String url = shadowOf((WebView) ad.getView().findViewById(R.id.webpopup_view)).getLastLoadedUrl();
        // The WebView URL ends with the package name and idx=1, the index the service gave.
        assertTrue(url, url.endsWith("pakagename=ph.teldelor&idx=1"));

        // Don't-show closes the dialog and stores N in TB_ADInfo.Check_YN.
        Hosts.click(ad.getView().findViewById(R.id.btnpopup_check));
        assertFalse(ad.isAdded());
        assertEquals("N", query(main, "TJAdData.db", "select Check_YN from TB_ADInfo"));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shown(again.getSupportFragmentManager(), AdDialog.class));
    }

    @Test
    public void songSearchFindsSortsPagesAndClears() {
        MainActivity main = Hosts.home();
        // Inserts a copy of every song with docid plus 10000, so each number is paired with one
        // 10000 higher, e.g. 1023 and 11023.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDataDir() + "/databases/TJSongData_New.db", null, 0);
        db.execSQL("INSERT INTO TB_SongData(docid, countrycode, title, title_trim, titlesort, titlesort_trim, title_initial, singer, singer_search,"
                + " singer_trim, singersort, singersort_trim, singer_initial, singer_search_gubuntext, songtype, themecode, genrecode, publishdate, auth)"
                + " SELECT docid + 10000, countrycode, title, title_trim, titlesort, titlesort_trim, title_initial, singer, singer_search, singer_trim,"
                + " singersort, singersort_trim, singer_initial, singer_search_gubuntext, songtype, themecode, genrecode, publishdate, auth FROM TB_SongData");
        db.close();
        Hosts.click(main.findViewById(R.id.btnmenu_songsearch));
        // The first load shows 50 rows.
        assertEquals(50, rows(main).split(" ").length);
        assertTrue(rows(main).startsWith("1023 11023 1025 11025"));

        ExpandableListView list = main.findViewById(R.id.infolist);
        // Scrolling to the last row loads more, up to 86 rows.
        list.smoothScrollToPosition(list.getCount() - 1);
        Hosts.idleUntil(() -> rows(main).split(" ").length == 86, 3000);
        assertEquals(86, rows(main).split(" ").length);

        EditText field = main.findViewById(R.id.autotextview);
        // No match shows the empty text with the not-exist message.
        field.setText("no such song");
        assertEquals("", rows(main));
        TextView empty = main.findViewById(R.id.tvempty_text);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(main.getString(R.string.strtext_empty_notexist_song), empty.getText().toString());
        field.setText("love");
        assertEquals("1013 11013", rows(main));
        ((Spinner) main.findViewById(R.id.spi_orderby)).setSelection(1);
        assertEquals("1013 11013", rows(main));
        // Emptying the field leaves the "love" results in place after 200 ms; only after another
        // 500 ms does the full list return, starting at 7004.
        field.setText("");
        Hosts.idleUntil(() -> false, 200);
        assertEquals("1013 11013", rows(main));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(rows(main), rows(main).startsWith("7004 17004 7005 17005 2002"));
    }

    @Test
    public void favouriteGoesOnAndOffFromASongRowAndTheFavouritesList() {
        MainActivity main = Hosts.home();
        Hosts.click(main.findViewById(R.id.btn_main_songsearch));
        ((EditText) main.findViewById(R.id.autotextview)).setText("silver");
        assertEquals("1019", rows(main));
        // The star appears at once, and the favourites table gains 1019 among its seeded 1007,
        // 3001 and 7003.
        Hosts.click(groupRow(main, 0).findViewById(R.id.btnfavo));
        assertEquals("1019*", rows(main));
        assertEquals("1007 1019 3001 7003", query(main, "TJUserData.db", "select SongNo from TB_MyFavoriteSong order by 1"));

        Hosts.click(main.findViewById(R.id.leftmenu_myfavorite));
        assertEquals("My Favorites", title(main));
        String before = rows(main);
        assertTrue(before, before.contains("1019*"));
        // The position in rows' output equals the group position in the favourites list.
        int at = Arrays.asList(before.split(" ")).indexOf("1019*");
        Hosts.click(groupRow(main, at).findViewById(R.id.btnfavo));
        assertFalse(rows(main).contains("1019"));
        assertEquals("1007 3001 7003", query(main, "TJUserData.db", "select SongNo from TB_MyFavoriteSong order by 1"));
    }

    @Test
    public void eightSongTypeListsFromTheHubAndTheDrawer() {
        MainActivity main = Hosts.home();
        // Parallel arrays: hub button i, drawer entry i and expected list i name the same song
        // type.
        int[] hub = {R.id.btn_songtype_rs, R.id.btn_songtype_chorus, R.id.btn_songtype_multiplex, R.id.btn_songtype_mtv,
                R.id.btn_songtype_medley, R.id.btn_songtype_event, R.id.btn_songtype_local, R.id.btn_songtype_duet};
        int[] drawer = {R.id.leftmenu_songtype_rs, R.id.leftmenu_songtype_chorus, R.id.leftmenu_songtype_multiplex, R.id.leftmenu_songtype_mtv,
                R.id.leftmenu_songtype_medley, R.id.leftmenu_songtype_event, R.id.leftmenu_songtype_local, R.id.leftmenu_songtype_duet};
        String[] expected = {"1024 1001 7002 1007* 1014 3002", "1002 1008 7005 1016 3003", "1005 1011 2002 7006 1021",
                "7004 1004 1010 1019 2001 3005", "1017 7007 1018 1026 3006", "1012 1027 7008 1018",
                "7004 7002 7001 7005 7006 7007 7008 7003*", "1002 1009 1013 7003* 1020 1026 3004"};
        for (int i = 0; i < hub.length; i++) {
            Hosts.click(main.findViewById(R.id.btn_main_songtype));
            Hosts.click(main.findViewById(hub[i]));
            // The title and the rows opened from the hub must match those from the drawer, and
            // must end with the expected list.
            String fromHub = title(main) + ": " + rows(main);
            Hosts.click(main.findViewById(drawer[i]));
            assertEquals(fromHub, title(main) + ": " + rows(main));
            assertTrue(fromHub, fromHub.endsWith(": " + expected[i]));
            // Back to home each round, since the hub is reached from the home grid.
            Hosts.click(main.findViewById(R.id.leftmenu_main));
        }
    }

    @Test
    public void voiceSearchPutsWhatWasSaidInTheField() {
        MainActivity main = Hosts.home();
        Hosts.click(main.findViewById(R.id.leftmenu_songsearch));
        Hosts.click(main.findViewById(R.id.btnVSearch));
        Hosts.click(shown(main.getSupportFragmentManager(), VoiceSearchDialog.class).getView().findViewById(R.id.btnVoiceStart));
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // The recognizer is asked for Tagalog ("tl").
        assertEquals("tl", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("Silver Lining", "silver linen")));
        shadowOf(recognizer).triggerOnResults(results);
        Hosts.idleUntil(() -> false, 200);
        // The first result is used with its spaces removed, "Silver Lining" giving "SilverLining",
        // which still finds 1019.
        assertEquals("SilverLining", ((EditText) main.findViewById(R.id.autotextview)).getText().toString());
        assertEquals("1019", rows(main));

        // opened on a screen that then turns, it closes: the field it was to fill is gone
        Hosts.click(main.findViewById(R.id.btnVSearch));
        assertNull(shown(Hosts.turned().getSupportFragmentManager(), VoiceSearchDialog.class));
    }

    @Test
    public void songBookListsTitlesByIndexLetter() {
        MainActivity main = Hosts.home();
        Hosts.click(main.findViewById(R.id.leftmenu_songbook));
        // The book's default page, then the first index letter's titles.
        assertEquals("1002 1001 7004 1003 1004 1006 1005", rows(main));
        ListView index = main.findViewById(R.id.songbooklist_navi);
        Hosts.click(index.getChildAt(0).findViewById(R.id.txtidx));
        assertEquals("1023 1025 1024", rows(main));
    }

    @Test
    public void newSongsByMonthWithPreviousAndNext() {
        MainActivity main = Hosts.home();
        Hosts.click(main.findViewById(R.id.btn_main_newsong));
        Spinner month = main.findViewById(R.id.spyearmonth);
        Hosts.idleUntil(() -> month.getSelectedItem() != null, 5000);
        // The newest month is selected first; previous and next step one month each way.
        assertEquals("2025-01-01", month.getSelectedItem());
        assertEquals("1025 1026", rows(main));
        Hosts.click(main.findViewById(R.id.btn_before));
        assertEquals("2024-12-01", month.getSelectedItem());
        // Sorted, so the check does not depend on the order the month's list uses.
        assertEquals("1023 1024 2002 3006 7007", sorted(rows(main)));
        Hosts.click(main.findViewById(R.id.btn_next));
        assertEquals("1025 1026", rows(main));
    }

    static String sorted(String rows) {
        String[] a = rows.split(" ");
        Arrays.sort(a);
        return String.join(" ", a);
    }

    @Test
    public void top100ShowsTheLocalRankingWhenNotConnected() {
        MainActivity main = Hosts.home();
        Hosts.click(main.findViewById(R.id.leftmenu_top100));
        // The bundled local ranking; 1007 is starred from the seeded favourites.
        assertEquals("1010 7001 1001 3002 1019 2001 1007* 7004 1020 1013 3005 1024", rows(main));
    }

    @Test
    public void quickGuideOpensEachOfItsFourPages() {
        MainActivity main = Hosts.home();
        int[] pages = {R.id.btn_info_connect, R.id.btn_info_songsearch, R.id.btn_info_auth, R.id.btn_info_supply};
        int[] pictures = {R.drawable.s02_sub_quick_connect_detail, R.drawable.s02_sub_quick_songsearch_detail,
                R.drawable.s02_sub_quick_newsongcertify_detail, R.drawable.s02_sub_quick_newsongsupply_detail};
        for (int i = 0; i < pages.length; i++) {
            Hosts.click(main.findViewById(R.id.leftmenu_guide));
            Hosts.click(main.findViewById(pages[i]));
            ImageView page = main.findViewById(R.id.iv_info);
            // The picture loads after the page opens, so this waits up to 3 s for a drawable.
            assertTrue(Hosts.idleUntil(() -> page.getDrawable() != null, 3000));
            Bitmap shown = ((BitmapDrawable) page.getDrawable()).getBitmap();
            // One pixel at (90, 160), decoded from the expected drawable, must match the same
            // pixel shown, which tells the four pictures apart without comparing whole images.
            int want = BitmapFactory.decodeResource(main.getResources(), pictures[i]).getPixel(90, 160);
            assertEquals(want, shown.getPixel(90, 160));
        }
        // the page is built again when the screen turns, before the home replaces it
        assertFalse(Hosts.turned().isFinishing());
    }

    @Test
    public void newSongAppOpensItselfOrItsMarketPage() {
        MainActivity main = Hosts.home();
        Hosts.click(main.findViewById(R.id.btn_main_songupdate));
        // With the app absent, the market page for ph.tjnewsong is opened.
        assertEquals("market://details?id=ph.tjnewsong", shadowOf(main).getNextStartedActivity().getDataString());

        PackageInfo app = new PackageInfo();
        app.packageName = "ph.tjnewsong";
        // Installs the package and registers a launcher activity for it, so its launch intent
        // resolves.
        shadowOf(main.getPackageManager()).installPackage(app);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("ph.tjnewsong");
        ResolveInfo found = new ResolveInfo();
        found.activityInfo = new ActivityInfo();
        found.activityInfo.packageName = "ph.tjnewsong";
        found.activityInfo.name = "ph.tjnewsong.Main";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(launch, found);
        Hosts.click(main.findViewById(R.id.leftmenu_authdown));
        // Once installed, the drawer entry starts that package itself.
        assertEquals("ph.tjnewsong", shadowOf(main).getNextStartedActivity().getPackage());
    }
}
