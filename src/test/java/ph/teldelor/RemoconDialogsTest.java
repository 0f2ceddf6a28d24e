/*
 * Connects MainActivity to a KaraokeMachine server and checks both what reaches the machine and
 * how the screens follow it. The machine records each packet in machine.received; next scans that
 * list from a given index for a cmd while the screen runs, so a test takes count() just before a
 * tap and waits for a match after it. Assertions then read the machine's own fields (playing,
 * reserved, rtc, board, top100) alongside the app's views, toasts and databases, using rows, open,
 * shown and query from SongScreensTest. Every read of received here holds that list's lock.
 */
package ph.teldelor;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import ph.teldelor.data.ReserveSongData;
import ph.teldelor.dialog.AlertObjectDialog;
import ph.teldelor.dialog.DisplayInfoDialog;
import ph.teldelor.dialog.FunBoardDialog;
import ph.teldelor.dialog.RemoconDialog;
import ph.teldelor.dialog.base.AbsMenuBaseDialogFragment;
import ph.teldelor.dialog.ReserveSongDialog;
import ph.teldelor.db.SQLiteHandler;
import stubs.karaoke.KaraokeMachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.teldelor.SongScreensTest.open;
import static ph.teldelor.SongScreensTest.rows;
import static ph.teldelor.SongScreensTest.shown;

/** The song screens' requests and the pop-ups that drive the stand-in karaoke machine, connected. */
@RunWith(RobolectricTestRunner.class)
public class RemoconDialogsTest {
    private final KaraokeMachine machine = new KaraokeMachine();

    @Before
    public void setUp() throws IOException {
        machine.start();
    }

    @After
    public void tearDown() {
        machine.stop();
    }

    /** Waits for the machine to get a cmd after the given count of packets, running the screen meanwhile. */
    private KaraokeMachine.Received next(int cmd, int after) {
        // One-element array so the lambda can hand back the packet it matched.
        KaraokeMachine.Received[] got = new KaraokeMachine.Received[1];
        // The wait's result is ignored; the assertNotNull below fails with a message naming the
        // missing cmd.
        Hosts.idleUntil(() -> {
            synchronized (machine.received) {
                // Starts at after, so packets from before the tap cannot match; the earliest match
                // wins.
                for (int i = after; i < machine.received.size(); i++) {
                    if (machine.received.get(i).cmd == cmd) {
                        got[0] = machine.received.get(i);
                        return true;
                    }
                }
            }
            return false;
        }, 5000);
        assertNotNull("no " + cmd, got[0]);
        return got[0];
    }

    private int count() {
        synchronized (machine.received) {
            return machine.received.size();
        }
    }

    private static String toast() {
        // Gives "" when no toast has been shown or it has no custom view; commontoast is the text
        // view inside the app's toast layout.
        View shown = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return shown == null ? "" : ((TextView) shown.findViewById(R.id.commontoast)).getText().toString();
    }

    @Test
    public void songRowReservesStartsAndFirstReservesOnTheMachine() {
        MainActivity main = Hosts.connected(machine);
        Hosts.click(main.findViewById(R.id.btnmenu_songsearch));
        ((EditText) main.findViewById(R.id.autotextview)).setText("silver");
        // The search text "silver" leaves only 1019 in the list.
        assertEquals("1019", rows(main));
        View buttons = open(main, 0);
        // Parallel arrays: button i must send keyType types[i] and then show the toast told[i].
        int[] keys = {R.id.btnreserve, R.id.btnfirstre, R.id.btnstart};
        int[] types = {1100, 1110, 1200};
        String[] told = {"1019 reserved.", "1019 reserved first.", "1019 started."};
        for (int i = 0; i < keys.length; i++) {
            // Counted before each press, so each press is matched to its own packet.
            int before = count();
            Hosts.click(buttons.findViewById(keys[i]));
            KaraokeMachine.Received sent = next(4000, before);
            assertEquals(types[i], sent.data.get("keyType"));
            assertEquals(1019, sent.data.get("value"));
            String reply = told[i];
            // The wait's result is ignored; the assertEquals after it reports what the toast
            // actually said.
            Hosts.idleUntil(() -> toast().equals(reply), 2000);
            assertEquals(reply, toast());
        }
        // After reserve, reserve-first and start, the machine plays 1019 and keeps 1001 ahead of
        // one 1019 in its reserved list.
        assertEquals(1019, machine.playing);
        assertEquals(Arrays.asList(1001, 1019), machine.reserved);
    }

    @Test
    public void remoteControlLooksUpTheTitleAndSendsNumbersAndKeys() {
        MainActivity main = Hosts.connected(machine);
        Hosts.click(main.findViewById(R.id.btn_main_remocon));
        View pad = shown(main.getSupportFragmentManager(), RemoconDialog.class).getView();
        // Pressing 1, 0, 0, 7 enters the number 1007.
        for (int key : new int[] {R.id.btnremocon_pad_number_1, R.id.btnremocon_pad_number_0, R.id.btnremocon_pad_number_0, R.id.btnremocon_pad_number_7}) {
            Hosts.click(pad.findViewById(key));
        }
        TextView title = pad.findViewById(R.id.tvTitleView);
        Hosts.idleUntil(() -> title.getText().toString().equals("Blue Paper Moon"), 2000);
        assertEquals("Blue Paper Moon", title.getText().toString());

        int before = count();
        Hosts.click(pad.findViewById(R.id.btnremocon_pad_number_reserve));
        KaraokeMachine.Received sent = next(4000, before);
        // The pad's reserve sends the same keyType as the song row's reserve button, with the
        // typed number as value.
        assertEquals(1100, sent.data.get("keyType"));
        assertEquals(1007, sent.data.get("value"));
        TextView number = pad.findViewById(R.id.tvNumberView);
        // After the reservation the number clears, and the title clears with it.
        Hosts.idleUntil(() -> number.getText().length() == 0, 2000);
        assertEquals("", title.getText().toString());
        Hosts.click(pad.findViewById(R.id.btnremocon_pad_number_9));
        before = count();
        // With a typed digit, cancel only clears the number: over the next 300 ms no cmd 4100
        // packet may reach the machine.
        Hosts.click(pad.findViewById(R.id.btnremocon_pad_number_cancel));
        assertEquals("", number.getText().toString());
        // A condition that is never true makes the wait run its whole 300 ms.
        Hosts.idleUntil(() -> false, 300);
        synchronized (machine.received) {
            assertTrue(machine.received.subList(before, machine.received.size()).stream().noneMatch(r -> r.cmd == 4100));
        }

        before = count();
        Hosts.click(pad.findViewById(R.id.btnremocon_pad_number_start));
        // Start with an empty number sends cmd 4100, and the machine then plays 1001.
        next(4100, before);
        Hosts.idleUntil(() -> machine.playing != 0, 2000);
        assertEquals(1001, machine.playing);
        // The value is read before the tap; music up must raise it by exactly one.
        int music = machine.rtc.get(1);
        before = count();
        Hosts.click(pad.findViewById(R.id.btnremocon_control_music_up));
        next(4100, before);
        Hosts.idleUntil(() -> machine.rtc.get(1) == music + 1, 2000);
        before = count();
        // Cancel with the number already empty does send 4100, and the machine stops: playing
        // falls back to 0.
        Hosts.click(pad.findViewById(R.id.btnremocon_pad_number_cancel));
        next(4100, before);
        Hosts.idleUntil(() -> machine.playing == 0, 2000);
        assertEquals(0, machine.playing);
    }

    /**
     * Song numbers of the adapter's items in order, space-joined.
     */
    private static String list(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            b.append(((ReserveSongData) list.getAdapter().getItem(i)).get_no()).append(' ');
        }
        return b.toString().trim();
    }

    private static void touch(View list, int action, View row) {
        // The touch hits the list's horizontal middle and the row's vertical centre, in the list's
        // coordinates; recycle returns the event to the pool.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, list.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void reservationListDeletesMovesAndFollowsTheMachine() {
        // Set before connecting; the list then shows 1001 ahead of these two, so 1001 was already
        // reserved on the machine.
        machine.reserved.addAll(Arrays.asList(1007, 1019));
        machine.playing = 1010;
        MainActivity main = Hosts.connected(machine);
        Hosts.click(main.findViewById(R.id.btnbottom_reserve));
        View dialog = shown(main.getSupportFragmentManager(), ReserveSongDialog.class).getView();
        ListView list = dialog.findViewById(R.id.dragndroplist);
        TextView playing = dialog.findViewById(R.id.tv_currentsong);
        // Waits for three rows and a non-empty current-song label, both of which come from the
        // machine.
        Hosts.idleUntil(() -> list.getAdapter().getCount() == 3 && playing.length() > 0, 3000);
        assertEquals("1001 1007 1019", list(list));
        assertEquals("Candle In The Window - Ivy Lark", playing.getText().toString());

        int before = count();
        // Deleting row 0 (1001) sends cmd 4210 with changeType 2; the list and the main screen's
        // reserve count then drop to 2.
        Hosts.click(list.getChildAt(0).findViewById(R.id.btnreserve_delete));
        KaraokeMachine.Received sent = next(4210, before);
        assertEquals(2, sent.data.get("changeType"));
        Hosts.idleUntil(() -> list.getAdapter().getCount() == 2, 3000);
        assertEquals("1007 1019", list(list));
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_reserve_cnt)).getText().toString());

        // Runs the screen 100 ms before the drag.
        Hosts.idleUntil(() -> false, 100);
        before = count();
        // Touch down on row 0, hold 600 ms of looper time, then move and lift over row 1: dragging
        // 1007 below 1019 sends 4210 with changeType 3.
        touch(list, MotionEvent.ACTION_DOWN, list.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        touch(list, MotionEvent.ACTION_MOVE, list.getChildAt(1));
        touch(list, MotionEvent.ACTION_UP, list.getChildAt(1));
        sent = next(4210, before);
        assertEquals(3, sent.data.get("changeType"));
        Hosts.idleUntil(() -> list(list).equals("1019 1007"), 3000);
        // The move reaches the machine's own reserved list, not just the screen.
        assertEquals(Arrays.asList(1019, 1007), machine.reserved);

        // Playing is started on the machine side with no tap; the list drops 1019 and the
        // current-song label switches.
        machine.playSong(1019);
        Hosts.idleUntil(() -> list(list).equals("1007") && playing.getText().toString().startsWith("Silver"), 3000);
        assertEquals("1007", list(list));
        assertEquals("Silver Lining - Ivy Lark", playing.getText().toString());
    }

    /**
     * Index among the laid-out children whose title starts with text, or -1; it runs the screen
     * 100 ms first. The caller also uses it as an adapter position, which matches while position 0
     * is the first visible row.
     */
    private static int row(ListView list, String text) {
        Hosts.idleUntil(() -> false, 100);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.txttitle1)).getText().toString().startsWith(text)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void messageBoardSendsStoresAndReusesRecentMessages() {
        MainActivity main = Hosts.connected(machine);
        Hosts.click(main.findViewById(R.id.btnbottom_board));
        View board = shown(main.getSupportFragmentManager(), FunBoardDialog.class).getView();
        ((EditText) board.findViewById(R.id.tvdisp_cont1)).setText("Go team");
        // Red, heart border, blink, 15 s, then send.
        for (int id : new int[] {R.id.btnfun_boardeffect_color_red, R.id.btnfun_boardeffect_line_heart,
                R.id.btnfun_boardeffect_effect_blink, R.id.rdofun_boardeffect_time_15, R.id.btn_trans}) {
            Hosts.click(board.findViewById(id));
        }
        next(7510, 0);
        // The expected map fixes the values these choices arrive as.
        assertEquals("{text=Go team, color=5, effect=1, border=1, playTime=15}", machine.board.get(0).toString());
        // The message is stored as idx 3 after the two rows already in TB_UserDisplayInfo; the SQL
        // appends " |" to each row, and the trailing one is stripped.
        assertEquals("1 Happy Birthday! | 2 Welcome to the party | 3 Go team", SongScreensTest.query(main, "TJUserData.db",
                "select idx || ' ' || TextMSG1 || ' |' from TB_UserDisplayInfo order by idx").replaceAll(" \\|$", ""));

        Hosts.click(board.findViewById(R.id.btn_currentmsg));
        DisplayInfoDialog recent = shown(main.getSupportFragmentManager(), DisplayInfoDialog.class);
        ListView list = recent.getView().findViewById(R.id.infolist);
        Hosts.idleUntil(() -> list.getAdapter().getCount() == 3, 2000);
        // Deleting the Happy Birthday row removes idx 1 from the table, leaving 2 and 3.
        Hosts.click(list.getChildAt(row(list, "Happy")).findViewById(R.id.btnrecentdisp_del));
        Hosts.idleUntil(() -> list.getAdapter().getCount() == 2, 2000);
        assertEquals("2 3", SongScreensTest.query(main, "TJUserData.db", "select idx from TB_UserDisplayInfo order by idx"));
        int welcome = row(list, "Welcome");
        // Picking the Welcome row fills the board's text field with it.
        list.performItemClick(list.getChildAt(welcome), welcome, welcome);
        Hosts.idleUntil(() -> false, 100);
        assertEquals("Welcome to the party", ((EditText) board.findViewById(R.id.tvdisp_cont1)).getText().toString());
        Hosts.click(board.findViewById(R.id.btn_trans));
        Hosts.idleUntil(() -> machine.board.size() == 2, 3000);
        // The second send carries settings that differ from the first send's.
        assertEquals("{text=Welcome to the party, color=3, effect=4, border=1, playTime=5}", machine.board.get(1).toString());
        // Hangul takes three bytes a syllable
        ((EditText) board.findViewById(R.id.tvdisp_cont1)).setText("안녕 친구");
        Hosts.click(board.findViewById(R.id.btn_trans));
        Hosts.idleUntil(() -> machine.board.size() == 3, 3000);
        // The Hangul text arrives intact in the machine's board entry.
        assertEquals("안녕 친구", machine.board.get(2).get("text"));
    }

    @Test
    public void aPopUpOpenWhenTheScreenTurnsCloses() {
        MainActivity main = Hosts.connected(machine);
        for (int opener : new int[] {R.id.btn_main_remocon, R.id.btnbottom_reserve, R.id.btnbottom_board}) {
            Hosts.click(main.findViewById(opener));
            assertNotNull(shown(main.getSupportFragmentManager(), AbsMenuBaseDialogFragment.class));
            // main is reassigned, so the next opener is tapped on the rotated activity.
            main = Hosts.turned();
            assertNull(shown(main.getSupportFragmentManager(), AbsMenuBaseDialogFragment.class));
        }
    }

    @Test
    public void messageBoardNotConnectedStoresNothingAndAsksToConnect() {
        MainActivity main = Hosts.home();
        Hosts.click(main.findViewById(R.id.leftmenu_fun_msgsign));
        View board = shown(main.getSupportFragmentManager(), FunBoardDialog.class).getView();
        ((EditText) board.findViewById(R.id.tvdisp_cont1)).setText("Go team");
        Hosts.click(board.findViewById(R.id.btn_trans));
        // Unconnected, the send opens the fragment tagged "start" instead of sending.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("start"));
        // The table still holds only its two original rows.
        assertEquals("1 2", SongScreensTest.query(main, "TJUserData.db", "select idx from TB_UserDisplayInfo order by idx"));
    }

    @Test
    public void top100ComesFromTheMachine() {
        machine.top100.clear();
        // The machine's ranking is replaced before connecting, so the list must follow the
        // machine, not the local one.
        machine.top100.addAll(Arrays.asList(7003, 1019, 3001));
        MainActivity main = Hosts.connected(machine);
        // Adds a favourite row with the string "10190"; the stars below fall on 7003 and 3001,
        // which the favourites table already holds, and not on 1019.
        SQLiteHandler.getInstance(main).insertLoveSong("10190");
        Hosts.click(main.findViewById(R.id.btn_main_top100));
        next(4400, 0);
        Hosts.idleUntil(() -> rows(main).length() > 0, 3000);
        assertEquals("7003* 1019 3001*", rows(main));
    }

    @Test
    public void machinesOwnSongBookIsDownloadedAndSearched() {
        MainActivity main = Hosts.connected(machine);
        Hosts.click(main.findViewById(R.id.leftmenu_usersearch));
        AlertObjectDialog ask = shown(main.getSupportFragmentManager(), AlertObjectDialog.class);
        // The right button confirms the download prompt; the request is cmd 3200.
        Hosts.click(ask.getView().findViewById(R.id.commonpopup_rightbtn));
        next(3200, 0);
        Hosts.idleUntil(() -> rows(main).length() > 0, 5000);
        // Only the machine's song book is listed, and a search for "ikaw" narrows it to 7001.
        assertEquals("1001 7001", rows(main));
        ((EditText) main.findViewById(R.id.autotextview)).setText("ikaw");
        assertEquals("7001", rows(main));
    }
}
