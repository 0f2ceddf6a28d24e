/*
 * Robolectric tests that drive MainActivity against a KaraokeMachine stub. They open the fun hub's
 * MP3 and photo screens, press buttons and confirm popups. Then they wait until both the UI and
 * the stub's fields (mp3State, photoState, file lists, freeSpace) reach the expected values. The
 * machine is started before each test and stopped after it. main is connected either by fun or
 * directly by tests that first plant a file on the phone. Helpers find views in shown dialogs and
 * fake a drag gesture.
 */
package ph.teldelor;

import android.media.ExifInterface;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import stubs.karaoke.KaraokeMachine;

import ph.teldelor.dialog.ThumbImageDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.teldelor.RecordCaptureTest.held;
import static ph.teldelor.RecordCaptureTest.jpeg;

/** The fun hub, the machine's MP3 player and photo slideshow, and the uploads to them. */
@RunWith(RobolectricTestRunner.class)
public class FunScreensTest {
    /**
     * A new machine per test instance.
     */
    private final KaraokeMachine machine = new KaraokeMachine();
    /**
     * Null until fun or a test connects it; fun connects only when it is still null.
     */
    private MainActivity main;

    @Before
    public void setUp() throws IOException {
        // Added before the machine starts, so every photo test sees two rows: this file and
        // photo01.jpg.
        machine.photos.add(new KaraokeMachine.KFile("photo02.jpg", jpeg(8, 8)));
        machine.start();
    }

    @After
    public void tearDown() {
        machine.stop();
    }

    @Test
    public void mp3sPlayPauseStopAndAllGoOffTheMachine() throws Exception {
        // With these two files added, the MP3 screen must reach 3 rows.
        machine.mp3s.add(new KaraokeMachine.KFile("music02.mp3", new byte[1]));
        machine.mp3s.add(new KaraokeMachine.KFile("music03.mp3", new byte[1]));
        ListView list = fun(R.id.btn_fun_mp3, R.id.infolist, 3);
        TextView play = main.findViewById(R.id.btnmp3_play);
        // Clicking the first row starts playback: the button shows the pause label and mp3State
        // becomes 7101.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(Hosts.idleUntil(() -> play.getText().equals(main.getString(R.string.strmulti_btn_pauseimage)), 5000));
        assertEquals(7101, machine.mp3State);

        // Delete-all while mp3State is 7101 only brings a toast containing (7101); the rows stay,
        // as the later count of 2 shows.
        Hosts.click(main.findViewById(R.id.btnmp3_alldelete));
        Hosts.click(shown(R.id.commonpopup_rightbtn));
        assertTrue(Hosts.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("(7101)"), 5000));

        // Pressing play again shows the start label with mp3State 7105; finish then moves the
        // machine to 7104.
        Hosts.click(play);
        assertTrue(Hosts.idleUntil(() -> play.getText().equals(main.getString(R.string.strmulti_btn_startimage)), 5000));
        assertEquals(7105, machine.mp3State);
        Hosts.click(main.findViewById(R.id.btnmp3_finish));
        assertTrue(Hosts.idleUntil(() -> machine.mp3State == 7104, 5000));

        // A row's own delete: the second file goes, the list follows; a file the machine plays stays.
        Hosts.click(list.getChildAt(1).findViewById(R.id.btnmp3_delete));
        Hosts.click(shown(R.id.commonpopup_rightbtn));
        // Three rows drop to two, and the former third file sits at index 1 in both the list and
        // the machine.
        assertTrue(Hosts.idleUntil(() -> list.getAdapter().getCount() == 2, 5000));
        assertEquals("music03.mp3", name(list, 1));
        assertEquals("music03.mp3", machine.mp3s.get(1).name);
        ShadowToast.reset();
        // With mp3State forced back to 7101, the delete on row 0 gets the (7101) toast and both
        // files stay.
        machine.mp3State = 7101;
        Hosts.click(list.getChildAt(0).findViewById(R.id.btnmp3_delete));
        Hosts.click(shown(R.id.commonpopup_rightbtn));
        assertTrue(Hosts.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("(7101)"), 5000));
        assertEquals(2, machine.mp3s.size());
        // Back at 7104, delete-all goes through: waitFor must see 7141, and both the screen and
        // the machine end empty.
        machine.mp3State = 7104;

        Hosts.click(main.findViewById(R.id.btnmp3_alldelete));
        Hosts.click(shown(R.id.commonpopup_rightbtn));
        assertNotNull(machine.waitFor(7141, 5000));
        assertTrue(Hosts.idleUntil(() -> list.getAdapter().getCount() == 0, 5000));
        assertTrue(machine.mp3s.isEmpty());

        // Back leaves the MP3 screen, and btn_fun_board then must open a dialog holding
        // tvdisp_cont1.
        main.onBackPressed();
        // Runs the queued main-looper work so the back navigation finishes before the click.
        shadowOf(Looper.getMainLooper()).idle();
        Hosts.click(main.findViewById(R.id.btn_fun_board));
        assertNotNull(shown(R.id.tvdisp_cont1));
    }

    @Test
    public void mp3sChosenOnThePhoneGoToTheMachine() throws Exception {
        // held plants a five-byte MP3 under Music/Albums with the audio MediaStore URI, before the
        // MP3 screen opens with its one row.
        main = Hosts.connected(machine);
        File mp3 = held("Music/Albums", "song1.mp3", new byte[]{(byte) 0xFF, (byte) 0xFB, 1, 2, 3}, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        ListView list = fun(R.id.btn_fun_mp3, R.id.infolist, 1);
        Hosts.click(main.findViewById(R.id.btnmp3_add));
        // The folder list is found through the root of the dialog that shows the transfer button.
        ExpandableListView folders = shown(R.id.btnmulti_mp3_trans_mp3).getRootView().findViewById(R.id.infolist);
        assertTrue(Hosts.idleUntil(() -> folders.getExpandableListAdapter().getGroupCount() == 1, 5000));
        // Folder 0 is expanded and its only child built; flat position 1 is that child, right
        // after the group header at 0.
        folders.expandGroup(0);
        View song = folders.getExpandableListAdapter().getChildView(0, 0, true, null, folders);
        folders.performItemClick(song, 1, 0);
        Hosts.click(shown(R.id.btnmulti_mp3_trans_mp3));
        // After the transfer the screen reaches 2 rows, and the machine's second file carries the
        // phone file's name and exact bytes.
        assertTrue(Hosts.idleUntil(() -> list.getAdapter().getCount() == 2, 10000));
        assertEquals("song1.mp3", machine.mp3s.get(1).name);
        assertArrayEquals(Files.readAllBytes(mp3.toPath()), machine.mp3s.get(1).data);
    }

    @Test
    public void photoSlideshowPlaysStopsReordersAndDeletes() throws Exception {
        ListView list = fun(R.id.btn_fun_photo, R.id.dragndroplist, 2);
        TextView play = main.findViewById(R.id.btnphoto_play);
        assertTrue(Hosts.idleUntil(() -> play.getTag() != null, 5000)); // the play state (7250) answers after the list
        // Play toggles: the first press shows the stop label with photoState 7101, and the second
        // press brings 7104.
        Hosts.click(play);
        assertTrue(Hosts.idleUntil(() -> play.getText().equals(main.getString(R.string.strmulti_btn_stopimage)), 5000));
        assertEquals(7101, machine.photoState);
        Hosts.click(play);
        assertTrue(Hosts.idleUntil(() -> machine.photoState == 7104, 5000));

        // Moving row 0 onto row 1 must produce a 7201 and swap the two photos on both sides.
        drag(list, 0, 1);
        assertNotNull(machine.waitFor(7201, 5000));
        assertTrue(Hosts.idleUntil(() -> "photo01.jpg".equals(name(list, 1)), 5000));
        assertEquals("photo02.jpg", machine.photos.get(0).name);

        // Deleting the first row after the swap leaves only photo01.jpg.
        Hosts.click(list.getAdapter().getView(0, null, list).findViewById(R.id.btnimage_delete));
        Hosts.click(shown(R.id.commonpopup_rightbtn));
        assertTrue(Hosts.idleUntil(() -> list.getAdapter().getCount() == 1 && "photo01.jpg".equals(name(list, 0)), 5000));

        Hosts.click(main.findViewById(R.id.btnphoto_alldelete));
        Hosts.click(shown(R.id.commonpopup_rightbtn));
        assertTrue(Hosts.idleUntil(() -> list.getAdapter().getCount() == 0, 5000));
        assertTrue(machine.photos.isEmpty());
    }

    @Test
    public void photosChosenOnThePhoneGoUprightWhenTheMachineHasRoom() throws Exception {
        main = Hosts.connected(machine);
        // A 16×8 JPEG tagged ROTATE_90, so the image sent must come out taller than wide.
        File photo = held("Pictures/Camera", "IMG_0001.jpg", jpeg(16, 8), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        ListView list = fun(R.id.btn_fun_photo, R.id.dragndroplist, 2);
        // With freeSpace 100 the send is refused: the storage toast appears and the machine keeps
        // 2 photos.
        machine.freeSpace = 100;
        sendPhoto();
        assertTrue(Hosts.idleUntil(() -> main.getString(R.string.strtoast_common_rsp_7210_not_banjugi_storage)
                .equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(2, machine.photos.size());
        // With 50,000,000 free the send succeeds, giving a third row, a name starting with
        // myphoto_, and a copy under the app's imgfiles folder.
        machine.freeSpace = 50_000_000;
        sendPhoto();
        assertTrue(Hosts.idleUntil(() -> list.getAdapter().getCount() == 3, 10000));
        KaraokeMachine.KFile sent = machine.photos.get(2);
        assertTrue(sent.name.startsWith("myphoto_"));
        assertTrue(new File(main.getDataDir(), "imgfiles/" + sent.name).exists());
        BufferedImage upright = ImageIO.read(new ByteArrayInputStream(sent.data));
        assertTrue(upright.getHeight() > upright.getWidth());

        // the picker open when the screen turns closes
        Hosts.click(main.findViewById(R.id.btnphoto_trans));
        assertNotNull(shown(R.id.btnthumb_trans));
        // Hosts.turned gives the activity rebuilt after the turn, and its fragment manager must
        // show no ThumbImageDialog.
        assertNull(SongScreensTest.shown(Hosts.turned().getSupportFragmentManager(), ThumbImageDialog.class));
    }

    /** Chooses the phone's one photo in the picker and sends it. */
    private void sendPhoto() {
        Hosts.click(main.findViewById(R.id.btnphoto_trans));
        View dialog = shown(R.id.btnthumb_trans).getRootView();
        ListView folders = dialog.findViewById(R.id.liImageFolder);
        // The phone holds one photo folder; clicking it fills the grid, whose single photo is then
        // picked and sent.
        assertTrue(Hosts.idleUntil(() -> folders.getAdapter().getCount() == 1, 5000));
        folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
        AbsListView grid = dialog.findViewById(R.id.gvImageList);
        assertTrue(Hosts.idleUntil(() -> grid.getAdapter().getCount() == 1, 5000));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Hosts.click(dialog.findViewById(R.id.btnthumb_trans));
    }

    /** Home at status 7, the fun hub, then this screen once its list holds count rows. */
    private ListView fun(int button, int listId, int count) {
        // Reuses a main that a test already connected, such as one connected before planting a
        // file.
        if (main == null) {
            main = Hosts.connected(machine);
        }
        Hosts.click(main.findViewById(R.id.btn_main_fun));
        Hosts.click(main.findViewById(button));
        ListView[] list = new ListView[1];
        // The array slot lets the lambda hand back the list it found; the id can be absent until
        // the screen loads, hence the null checks.
        assertTrue(Hosts.idleUntil(() -> (list[0] = main.findViewById(listId)) != null && list[0].getAdapter() != null
                && list[0].getAdapter().getCount() == count, 10000));
        return list[0];
    }

    /** The view with this id in the newest dialog showing it. */
    static View shown(int id) {
        View[] v = new View[1];
        // Scans every shown dialog on each poll and keeps the last match in getShownDialogs order,
        // skipping dialogs no longer showing.
        assertTrue(Hosts.idleUntil(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    v[0] = d.findViewById(id);
                }
            }
            return v[0] != null;
        }, 5000));
        return v[0];
    }

    /** A finger held on row from, moved to row to and lifted. */
    private static void drag(ListView list, int from, int to) {
        View a = list.getChildAt(from);
        View b = list.getChildAt(to);
        touch(list, MotionEvent.ACTION_DOWN, a);
        // Advances the main looper by one second, past the usual long-press timeout, so a drag
        // started by a delayed long press is running before the move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(list, MotionEvent.ACTION_MOVE, b);
        touch(list, MotionEvent.ACTION_UP, b);
    }

    private static void touch(ListView list, int action, View row) {
        // Each event lands on the row's centre: half its width across, and its top plus half its
        // height down, in list coordinates.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, row.getWidth() / 2f,
                row.getTop() + row.getHeight() / 2f, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }

    private static String name(ListView list, int i) {
        // Builds a fresh row view for position i instead of reading a visible child, so rows that
        // are off screen work too.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txttitle)).getText().toString();
    }
}
