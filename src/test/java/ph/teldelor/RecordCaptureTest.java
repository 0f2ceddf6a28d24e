/*
 * Drives MainActivity under Robolectric to check the Records (mp3) and Captures (jpg) libraries,
 * with a KaraokeMachine server started before each test and stopped after it. Local cases seed a
 * file in shared storage plus its MediaStore row with held, then build the screen with home.
 * Machine cases use Hosts.connected instead: they tick an entry in the machine's list with row,
 * wait for the file with landed, and wait for the library to reach a group count with library. The
 * app field must be set before any content-resolver read. group and child build the first group
 * and child views straight from the adapter.
 */
package ph.teldelor;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import stubs.karaoke.KaraokeMachine;

import ph.teldelor.dialog.CaptureViewDialog;
import ph.teldelor.dialog.RecordingDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.teldelor.SongScreensTest.shown;

/** The recordings and captures the phone holds and their download from the machine. */
@RunWith(RobolectricTestRunner.class)
public class RecordCaptureTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own server and one test's
     * deletions never reach another.
     */
    private final KaraokeMachine machine = new KaraokeMachine();
    /**
     * Set in home or at the top of each connected test; the hear and share checks open the app's
     * content URIs through its resolver.
     */
    private Application app;

    @Before
    public void setUp() throws IOException {
        // Started even for tests that never connect, so every test has the same setup.
        machine.start();
    }

    @After
    public void tearDown() {
        machine.stop();
    }

    @Test
    public void recordingsAreHeardSharedAndDeleted() throws Exception {
        // The file goes under Music/TELDELOR/recordfiles with a row in the external_primary audio
        // collection, so the Records library should show exactly this one entry.
        MainActivity main = home("Music/TELDELOR/recordfiles", "1001_01_240101120000.mp3", MediaStore.Audio.Media.getContentUri("external_primary"));
        File f = new File(Environment.getExternalStorageDirectory(), "Music/TELDELOR/recordfiles/1001_01_240101120000.mp3");
        main.findViewById(R.id.leftmenu_record).performClick();
        // Waits for one group before reading it, since the list fills after the drawer tap.
        ExpandableListView list = library(main, 1);
        assertEquals("1001_01_240101120000.mp3", ((TextView) group(list).findViewById(R.id.txtfilename)).getText().toString());

        Hosts.click(child(list).findViewById(R.id.btnrecord_hear));
        Intent hear = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, hear.getAction());
        assertEquals("audio/mp3", hear.getType());
        // available() on the opened stream equals the file's length, which ties the intent's URI
        // to this very file; the intent's type is audio/mp3, while held stored audio/mpeg in the
        // row.
        assertEquals(f.length(), app.getContentResolver().openInputStream(hear.getData()).available());

        Hosts.click(child(list).findViewById(R.id.btnrecord_share));
        // The started activity carries the SEND intent in EXTRA_INTENT, the way
        // Intent.createChooser wraps one.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share must stream the same URI that hear opened.
        assertEquals(hear.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));

        Hosts.click(child(list).findViewById(R.id.btnrecord_delete));
        // Delete asks first; the shared popup's right button confirms it, and only then is the
        // file gone from shared storage.
        Hosts.click(ShadowDialog.getLatestDialog().findViewById(R.id.commonpopup_rightbtn));
        assertFalse(f.exists());
        // The list must then settle to zero groups, or library fails after 10 s.
        library(main, 0);
    }

    @Test
    public void capturesAreViewedSharedAndDeleted() throws Exception {
        MainActivity main = home("Pictures/TELDELOR/capturefiles", "CAP_0001.jpg", MediaStore.Images.Media.getContentUri("external_primary"));
        File f = new File(Environment.getExternalStorageDirectory(), "Pictures/TELDELOR/capturefiles/CAP_0001.jpg");
        main.findViewById(R.id.leftmenu_capture).performClick();
        ExpandableListView list = library(main, 1);

        // The view button opens a dialog whose tv_viewdetail shows the capture's file name.
        Hosts.click(child(list).findViewById(R.id.btncapture_view));
        assertEquals("CAP_0001.jpg", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_viewdetail)).getText().toString());
        // Closed here, so the preview is not left open over the list when share is tapped.
        ShadowDialog.getLatestDialog().dismiss();

        Hosts.click(child(list).findViewById(R.id.btncapture_share));
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share type is image/jpg, while held stored image/jpeg in the row.
        assertEquals("image/jpg", share.getType());
        assertEquals(f.length(), app.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM)).available());

        Hosts.click(child(list).findViewById(R.id.btncapture_delete));
        Hosts.click(ShadowDialog.getLatestDialog().findViewById(R.id.commonpopup_rightbtn));
        assertFalse(f.exists());
        library(main, 0);
    }

    @Test
    public void recordingsComeFromTheMachineAndAreDeletedThere() throws Exception {
        MainActivity main = Hosts.connected(machine);
        app = main.getApplication();
        main.findViewById(R.id.leftmenu_record).performClick();
        // Nothing is held on the phone yet, so the library starts with zero groups.
        library(main, 0);
        // Opens the machine's recording list; row ticks its first entry and returns the download
        // button.
        Hosts.click(main.findViewById(R.id.btnpopuprecod));
        View download = row(R.id.btnrecordpopup);
        // Lets 300 ms of the main looper's delayed work run before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        download.performClick();
        // the phone's media framework reads the downloaded file's length, as it would on a device
        File got = landed(new File(app.getDataDir(), "TELDELOR/recordfiles"), ".mp3");
        // The downloaded name has the same 1001_01_ prefix as the file the local test seeds.
        assertTrue(got.getName().startsWith("1001_01_"));
        // Registers a duration value of 26 for this path with the retriever shadow before the
        // looper runs again, so the app's length read of this file gets a value.
        ShadowMediaMetadataRetriever.addMetadata(got.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "26");
        library(main, 1);
        // Once the library lists it, the file has left the private folder and sits in shared Music
        // storage under the same name.
        assertFalse(got.exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Music/TELDELOR/recordfiles/" + got.getName()).exists());

        Hosts.click(main.findViewById(R.id.btnpopuprecod));
        // Ticks the machine list's first entry again, this time for machine-side deletion, and
        // confirms.
        Hosts.click(row(R.id.btnrecorddel));
        Hosts.click(ShadowDialog.getLatestDialog().findViewById(R.id.commonpopup_rightbtn));
        // machine.waitFor(6200, 5000) must return a packet; then the machine's own records list
        // must empty within 5 s.
        assertNotNull(machine.waitFor(6200, 5000));
        assertTrue(Hosts.idleUntil(() -> machine.records.isEmpty(), 5000));

        // the machine's list open when the screen turns closes
        Hosts.click(main.findViewById(R.id.btnpopuprecod));
        // shown searches child fragment managers too, so the dialog is found wherever it is
        // hosted.
        assertNotNull(shown(main.getSupportFragmentManager(), RecordingDialog.class));
        assertNull(shown(Hosts.turned().getSupportFragmentManager(), RecordingDialog.class));
    }

    @Test
    public void aRecordingWhoseLengthCannotBeReadStillReachesTheLibrary() throws Exception {
        MainActivity main = Hosts.connected(machine);
        app = main.getApplication();
        // A three-byte file is written straight into the private download folder as if a download
        // had finished; no duration is registered for its path, unlike the download test.
        File got = new File(app.getDataDir(), "TELDELOR/recordfiles/1001_01_240101120000.mp3");
        got.getParentFile().mkdirs();
        Files.write(got.toPath(), new byte[] {1, 2, 3});
        main.findViewById(R.id.leftmenu_record).performClick();
        // Opening Records is enough for the app to pick the file up, list it and move it to shared
        // storage.
        library(main, 1);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Music/TELDELOR/recordfiles/" + got.getName()).exists());
    }

    @Test
    public void capturesComeFromTheMachineAndAreDeletedThere() throws Exception {
        MainActivity main = Hosts.connected(machine);
        app = main.getApplication();
        main.findViewById(R.id.leftmenu_capture).performClick();
        library(main, 0);
        Hosts.click(main.findViewById(R.id.btnpopupcapture));
        // Captures need no landed step or duration; after the tick, the library waits for the file
        // to appear in shared Pictures storage as CAP_0001.jpg.
        Hosts.click(row(R.id.btncapturedown));
        library(main, 1);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Pictures/TELDELOR/capturefiles/CAP_0001.jpg").exists());

        Hosts.click(main.findViewById(R.id.btnpopupcapture));
        Hosts.click(row(R.id.btncapturedel));
        Hosts.click(ShadowDialog.getLatestDialog().findViewById(R.id.commonpopup_rightbtn));
        // The delete request to the machine is the packet waitFor(6500, 5000) must return; the
        // machine's captures list must then empty.
        assertNotNull(machine.waitFor(6500, 5000));
        assertTrue(Hosts.idleUntil(() -> machine.captures.isEmpty(), 5000));

        // the phone's copy stays; its preview open when the screen turns closes
        Hosts.click(child(library(main, 1)).findViewById(R.id.btncapture_view));
        assertNotNull(shown(main.getSupportFragmentManager(), CaptureViewDialog.class));
        assertNull(shown(Hosts.turned().getSupportFragmentManager(), CaptureViewDialog.class));
    }

    /** Ticks the first entry of the machine's list in the dialog that holds this button. */
    private static View row(int button) {
        // The machine's list comes over the network, so this waits up to 5 s for the latest dialog
        // to hold this button; the asserted result fails the test on timeout.
        assertTrue(Hosts.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(button) != null, 5000));
        ListView remote = ShadowDialog.getLatestDialog().findViewById(R.id.infolist);
        // getView with a null convertView builds the first row fresh from the adapter, so the row
        // can be clicked before the ListView lays anything out.
        Hosts.click(remote.getAdapter().getView(0, null, remote));
        // The button is looked up again after the tick, from whatever dialog is latest then.
        return ShadowDialog.getLatestDialog().findViewById(button);
    }

    /** The file the data socket finished writing into this folder (the main looper kept still). */
    private static File landed(File dir, String ext) throws InterruptedException {
        // Up to 250 tries 20 ms apart, about 5 s; listFiles gives null while the folder does not
        // exist yet, and the loop returns only when exactly one matching file is present.
        for (int i = 0; i < 250; i++) {
            File[] fs = dir.listFiles((d, n) -> n.endsWith(ext));
            if (fs != null && fs.length == 1) {
                return fs[0];
            }
            // Sleeps the test thread only, so queued main-looper work does not run meanwhile.
            Thread.sleep(20);
        }
        throw new AssertionError("nothing landed in " + dir);
    }

    /** A file the phone holds in its shared storage, with its media-store row. */
    static File held(String folder, String name, byte[] data, Uri collection) throws IOException {
        // Paths are relative to the external storage root; mkdirs creates the folder chain if
        // needed.
        File f = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        v.put(MediaStore.MediaColumns.TITLE, name);
        v.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        // The MIME type comes from the extension alone: .mp3 gives audio/mpeg, and any other name
        // gives image/jpeg.
        v.put(MediaStore.MediaColumns.MIME_TYPE, name.endsWith(".mp3") ? "audio/mpeg" : "image/jpeg");
        v.put(MediaStore.Audio.AudioColumns.ALBUM_ID, 1);
        // The row is inserted through the application's resolver, so it exists before any activity
        // is built.
        RuntimeEnvironment.getApplication().getContentResolver().insert(collection, v);
        return f;
    }

    /**
     * Encodes a w by h TYPE_INT_RGB image as JPEG with ImageIO; a new BufferedImage's pixels are
     * all zero, so the picture is black.
     */
    static byte[] jpeg(int w, int h) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", b);
        return b.toByteArray();
    }

    /** The home screen, not connected, of a phone that holds this file. */
    private MainActivity home(String folder, String name, Uri collection) throws IOException {
        // The launch intent is taken before the file is held and is then passed to buildActivity.
        Intent started = Hosts.started();
        app = RuntimeEnvironment.getApplication();
        // 8 by 8 JPEG bytes are written even under an .mp3 name; the tests compare only lengths.
        held(folder, name, jpeg(8, 8), collection);
        // setup() takes the activity through create, start and resume before get() returns it.
        return Robolectric.buildActivity(MainActivity.class, started).setup().get();
    }

    /** The shown library list once it holds this many entries. */
    private static ExpandableListView library(MainActivity main, int count) {
        // One-element array so the lambda can pass out the view it found; the list is looked up
        // again on each pass because the screen may replace it.
        ExpandableListView[] list = new ExpandableListView[1];
        assertTrue(Hosts.idleUntil(() -> {
            list[0] = main.findViewById(R.id.infolist);
            return list[0] != null && list[0].getExpandableListAdapter() != null
                    && list[0].getExpandableListAdapter().getGroupCount() == count;
        }, 10000));
        return list[0];
    }

    private static View group(ExpandableListView list) {
        // Builds group 0's view with isExpanded true and a null convertView, independent of what
        // the list has laid out.
        return list.getExpandableListAdapter().getGroupView(0, true, null, list);
    }

    private static View child(ExpandableListView list) {
        // Group 0's first child, the row with the hear/share/delete or view/share/delete buttons.
        return list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
    }
}
