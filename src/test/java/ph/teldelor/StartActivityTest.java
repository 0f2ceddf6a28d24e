/*
 * Runs the launcher activity under Robolectric against the web service reached through Hosts.web,
 * whose fields each test sets before start() and puts back right after, so that later starts and
 * later tests see the defaults. start() builds the activity and idles until it either asks for
 * another activity or adds a fragment. Tests then read the recorded intent, tap a dialog button
 * found by its fragment tag, or check the local database against the request maps the service
 * kept. home() turns the recorded intent into a running MainActivity, and shows() searches a view
 * tree for a piece of text.
 */
package ph.teldelor;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import kr.tj.modcom.socket.packet.structs.ResBanjugiInfo;

import ph.teldelor.data.ConBanjugiInfo;
import ph.teldelor.db.SQLiteHandler;
import stubs.webservice.WebServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** Starts the launcher activity and lets its start-up run until it opens an activity or a dialog. */
    private static StartActivity start() {
        // Several tests call start() more than once. Without this clear, peekNextStartedActivity
        // could see an intent left by an earlier start and end the wait at once.
        shadowOf(Hosts.phone()).clearNextStartedActivities();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The wait ends on either outcome, so a start that stops at an error dialog returns just
        // as one that moves on does. After 30 seconds with neither, the assertion fails.
        assertTrue(Hosts.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null
                || !start.getSupportFragmentManager().getFragments().isEmpty(), 30000));
        return start;
    }

    /** Starts the activity the start-up asked for, which must be the home screen. */
    private static MainActivity home(StartActivity start) {
        // getNextStartedActivity removes the intent it returns, so this can be called only once
        // for each start.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /** Taps a button of the dialog shown under the tag, as a user does a moment after it shows. */
    private static void tap(StartActivity start, String dialog, int button) {
        // The cast and the getDialog call fail with an exception if no DialogFragment carries the
        // tag.
        shadowOf(start.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((DialogFragment) start.getSupportFragmentManager().findFragmentByTag(dialog)).getDialog().findViewById(button).performClick();
    }

    /**
     * Searches depth first. A TextView matches if its text contains the string, and a ViewGroup
     * matches if any child does. Any other view, and null, gives false, because instanceof is
     * false for null.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startRegistersThePushTokenAndGoesOnToTheHomeScreen() {
        StartActivity start = start();
        assertEquals(MainActivity.class.getName(), shadowOf(start).peekNextStartedActivity().getComponent().getClassName());
        // The last map in the list is the registration made by this start, and its "GCMID" entry
        // must equal the token the Firebase instance reports.
        Map<String, String> registration = Hosts.web.registrations.get(Hosts.web.registrations.size() - 1);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), registration.get("GCMID"));
    }

    @Test
    public void versionCheckOffersTheUpdateAndShowsTheErrorDialogs() throws Exception {
        // With the newest version at 1000 the start stops at the go_market dialog, whose right
        // button opens the store page for the package. The field is reset right after start() so
        // the later starts in this test pass the version check.
        Hosts.web.newestAppVersion = 1000;
        StartActivity start = start();
        Hosts.web.newestAppVersion = 0;
        tap(start, "go_market", R.id.commonpopup_rightbtn);
        assertEquals("market://details?id=ph.teldelor", shadowOf(start).getNextStartedActivity().getDataString());

        // A failed authentication shows the "webservice err" dialog. Its left button still carries
        // on to the home screen.
        Hosts.web.authFailed = true;
        start = start();
        Hosts.web.authFailed = false;
        tap(start, "webservice err", R.id.commonpopup_leftbtn);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // With the service stopped the start shows version_err, and that dialog's right button
        // finishes the activity. The finally restarts the service even if start() throws, so later
        // tests still reach it.
        Hosts.web.stop();
        try {
            start = start();
        } finally {
            Hosts.web.start();
        }
        tap(start, "version_err", R.id.commonpopup_rightbtn);
        assertTrue(start.isFinishing());
    }

    @Test
    public void storedLogsReachTheServiceAndAreDeletedLocally() {
        start();
        SQLiteHandler db = SQLiteHandler.getInstance(RuntimeEnvironment.getApplication());
        // Three plays for one serial, two of them song 1001. The upload must report three songs
        // and list 1001 as "1001^2".
        db.insertPlayLog(new String[] {"1001", "7002", "1001"}, "TKR0000042");
        ResBanjugiInfo machine = new ResBanjugiInfo();
        machine.set_serialNumb("TKR0000042");
        db.insertConnectInfoLog("121.0", "14.6", "PH", "Manila");
        // The connect log row is updated with the machine serial, so the uploaded LogData must
        // contain that serial.
        db.updateConnectInfoLog(new ConBanjugiInfo(machine));

        // The second start uploads what was stored after the first one. Afterwards both the play
        // log and the connect log read empty locally.
        start();
        Map<String, String> playLog = Hosts.web.playLogs.get(Hosts.web.playLogs.size() - 1);
        assertEquals("TKR0000042", playLog.get("SerialNo"));
        assertEquals("3", playLog.get("LogSongCnt"));
        assertTrue(playLog.get("LogData").contains("1001^2"));
        assertTrue(db.selectPlayLog_New().isEmpty());
        assertTrue(Hosts.web.connectLogs.get(Hosts.web.connectLogs.size() - 1).get("LogData").contains("TKR0000042"));
        assertEquals("", db.selectConnectInfoLog());
    }

    @Test
    public void homeScreenShowsAfterTheStartWithTheCommonNotice() {
        Hosts.web.commonNotice = "Duet night on Friday";
        MainActivity home = home(start());
        Hosts.web.commonNotice = "";
        // The notice reaches the text switcher after the start returns, so the test waits up to
        // five seconds for it.
        assertTrue(Hosts.idleUntil(() -> shows(home.findViewById(R.id.textSwitcher), "Duet night on Friday"), 5000));
        assertTrue(shows(home.getWindow().getDecorView(), "Song search"));
    }

    @Test
    public void adFromTheServiceIsStored() {
        // The open and close times lie on either side of the present. The index is read back from
        // the database as the string "7".
        Hosts.web.adIdx = 7;
        Hosts.web.adOpenDate = "2025-01-01 00:00:00";
        Hosts.web.adCloseDate = "2099-01-01 00:00:00";
        start();
        Hosts.web.adIdx = 0;
        assertEquals("7", SQLiteHandler.getInstance(RuntimeEnvironment.getApplication()).selectADidx());
    }

    /** The insert a song update carries for one song of Ivy Lark's. */
    private static String songInsert(String docid, String title, String initial, String publishDate) {
        // The title lowercased fills the sort column, and with its spaces dropped it fills the
        // trim columns. For example, "Harbor Lines" gives "harbor lines" and "harborlines".
        String sort = title.toLowerCase();
        String trim = sort.replace(" ", "");
        return "INSERT INTO TB_SongData(docid,countrycode,title,title_trim,titlesort,titlesort_trim,title_initial,singer,singer_search,"
                + "singer_trim,singersort,singersort_trim,singer_initial,singer_search_gubuntext,songtype,themecode,genrecode,publishdate,auth) "
                + "VALUES ('" + docid + "','1','" + title + "','" + trim + "','" + sort + "','" + trim + "','" + initial + "','Ivy Lark',"
                + "'ivy lark','ivylark','ivy lark','ivylark','il','','rs','','','" + publishDate + "','1')";
    }

    @Test
    public void songUpdateFromTheServiceShowsInTheSearch() {
        // The first update deletes docid 1099 before inserting it, so it works whether or not that
        // row exists. Both lowercased titles start with "harbor li", the text typed into the
        // search.
        Hosts.web.songUpdates.add(new WebServiceStandIn.SongUpdate("20250301", "DELETE FROM TB_SongData WHERE docid = 1099",
                songInsert("1099", "Harbor Lights Again", "hla", "20250301")));
        // an update that deletes nothing comes with an empty delete query
        Hosts.web.songUpdates.add(new WebServiceStandIn.SongUpdate("20250302", "",
                songInsert("1100", "Harbor Lines", "hl", "20250302")));
        MainActivity home;
        try {
            home = home(start());
        } finally {
            // Cleared in a finally block so queued updates never reach a later test, even when the
            // start fails.
            Hosts.web.songUpdates.clear();
        }
        home.findViewById(R.id.btnmenu_songsearch).performClick();
        // Idling lets the search screen finish opening before text is typed into its field.
        shadowOf(home.getMainLooper()).idle();
        ((EditText) home.findViewById(R.id.autotextview)).setText("harbor li");
        assertTrue(Hosts.idleUntil(() -> shows(home.findViewById(R.id.infolist), "Harbor Lights Again")
                && shows(home.findViewById(R.id.infolist), "Harbor Lines"), 5000));
    }

    @Test
    public void anInterruptedPermissionRequestLeavesTheStartWaiting() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Empty permission and result arrays are what the activity gets when a request is
        // interrupted. The activity must not finish on them.
        start.onRequestPermissionsResult(300, new String[0], new int[0]);
        assertTrue(!start.isFinishing());
    }
}
