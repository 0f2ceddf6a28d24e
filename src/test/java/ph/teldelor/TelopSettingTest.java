/*
 * Exercises the lyrics background settings opened from the home screen's drawer. The video test
 * serves seeded bytes through Hosts.web. It cancels the download from its progress dialog, resumes
 * it to bg/bg.mp4 under the data directory, selects the video as background and then deletes it.
 * The image test adds a JPEG row to the MediaStore and writes a matching file. It then adds that
 * image through the manager's gallery dialog into the bg directory, deletes it, and checks which
 * dialogs come back after the screen turns. tearDown clears the video fields so other tests get no
 * video.
 */
package ph.teldelor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Random;

import ph.teldelor.data.DownLoadFileInfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lyrics background settings against the web-service stand-in and Robolectric's MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class TelopSettingTest {
    /**
     * Set by openSettings, which every test calls before using it.
     */
    private MainActivity main;

    @After
    public void tearDown() {
        Hosts.web.video = null;
        Hosts.web.videoPauseMs = 0;
    }

    /** The drawer's lyrics background settings, from the home screen. */
    private void openSettings() {
        main = Hosts.main(null);
        main.findViewById(R.id.btn_sliding).performClick();
        main.findViewById(R.id.leftmenu_telopsetting).performClick();
        // The condition holds at once, so the call only lets queued work run before the views are
        // looked up.
        Hosts.idleUntil(() -> true, 0);
    }

    @Test
    public void videoDownloadsWithProgressCancelsResumesAndIsPlayedFromWhereItIsDeleted() throws Exception {
        // The fixed seed gives the same 200,000 bytes on every run, and the downloaded file is
        // compared with them byte for byte.
        byte[] video = new byte[200_000];
        new Random(1).nextBytes(video);
        Hosts.web.video = video;
        // The pause keeps the download running long enough for the progress dialog to show a
        // percentage and for the cancel to land mid-download. It is set to zero before the resume
        // so the download finishes within the wait.
        Hosts.web.videoPauseMs = 1500;
        Hosts.phone();
        openSettings();
        Button down = main.findViewById(R.id.btn_video_down);
        // The button's tag holds the DownLoadFileInfo once the screen has checked the file. Until
        // then, clicking the button has nothing to act on.
        assertTrue(Hosts.idleUntil(() -> down.getTag() != null, 10000));
        down.performClick();
        assertTrue(Hosts.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_percent)).getText().length() > 0, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_progcancel).performClick();
        assertTrue(Hosts.idleUntil(() -> ShadowToast.showedToast(main.getString(R.string.strtoast_common_download_cancel)), 10000));
        File played = new File(main.getDataDir(), "bg/bg.mp4");
        // A cancel must leave a partial file, reported as TEMPEXIST, and the next click resumes
        // from it.
        assertTrue(Hosts.idleUntil(() -> ((DownLoadFileInfo) down.getTag()).get_existCode() == DownLoadFileInfo.DownLoadFileOption.TEMPEXIST, 10000));

        Hosts.web.videoPauseMs = 0;
        down.performClick();
        assertTrue(Hosts.idleUntil(() -> down.getText().toString().equals(main.getString(R.string.frag_setting_bt_singerwriter_img_delete)), 10000));
        assertArrayEquals(video, Files.readAllBytes(played.toPath()));
        main.findViewById(R.id.btn_bg_sel_bgv).performClick();
        SharedPreferences pref = main.getSharedPreferences("prefer_name_wifi_video_config", 0);
        // The default passed here is 0, so reading 1 proves the video choice was written.
        assertEquals(1, pref.getInt("wifi_video_bg_type", 0));

        down.performClick();
        Hosts.idleUntil(() -> true, 0);
        // With the file complete, the same button asks before deleting, through the "videodelete"
        // dialog. Its left button confirms.
        DialogFragment ask = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("videodelete");
        ask.getDialog().findViewById(R.id.commonpopup_leftbtn).performClick();
        assertFalse(played.exists());
        // The default here is 1, so reading 0 proves the delete reset the stored type.
        assertEquals(0, pref.getInt("wifi_video_bg_type", 1));
    }

    @Test
    public void imageManagerAddsAGalleryImageAndDeletesIt() throws Exception {
        Hosts.phone();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        photo.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Trip");
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "trip.jpg");
        // Inserting gives a content URI. Querying its DATA column yields the file path the gallery
        // reads, and that path is then filled with an 8 by 8 JPEG.
        Cursor row = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo), new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File file = new File(row.getString(0));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        openSettings();
        main.findViewById(R.id.btn_img_man).performClick();
        Hosts.idleUntil(() -> true, 0);
        DialogFragment manager = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("bgdialog");
        GridView mine = manager.getDialog().findViewById(R.id.gvImageList);
        // Before any image is added the grid holds one item. Clicking it opens the gallery as a
        // child dialog tagged "AlertDialog".
        assertTrue(Hosts.idleUntil(() -> mine.getCount() == 1, 5000));
        shadowOf(mine).performItemClick(0);
        Hosts.idleUntil(() -> true, 0);
        DialogFragment gallery = (DialogFragment) manager.getChildFragmentManager().findFragmentByTag("AlertDialog");
        ListView folders = gallery.getDialog().findViewById(R.id.liImageFolder);
        // The single folder comes from the Pictures/Trip relative path of the inserted row.
        assertTrue(Hosts.idleUntil(() -> folders.getCount() == 1, 5000));
        shadowOf(folders).performItemClick(0);
        GridView photos = gallery.getDialog().findViewById(R.id.gvImageList);
        assertTrue(Hosts.idleUntil(() -> photos.getCount() == 1, 5000));
        shadowOf(photos).performItemClick(0);
        gallery.getDialog().findViewById(R.id.btnthumb_trans).performClick();
        // The transfer adds a second item to the grid and copies exactly one file into the bg
        // directory.
        assertTrue(Hosts.idleUntil(() -> mine.getCount() == 2, 5000));
        File bg = new File(main.getDataDir(), "bg");
        assertEquals(1, bg.list().length);

        // Position 1 is the added image. Multi-delete asks through the dialog tagged "start",
        // whose left button confirms the delete.
        shadowOf(mine).performItemClick(1);
        manager.getDialog().findViewById(R.id.btnmulti_delimg).performClick();
        Hosts.idleUntil(() -> true, 0);
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("start")).getDialog().findViewById(R.id.commonpopup_leftbtn).performClick();
        assertTrue(Hosts.idleUntil(() -> mine.getCount() == 1, 5000));
        assertEquals(0, bg.list().length);

        // the manager and its gallery open when the screen turns close
        shadowOf(mine).performItemClick(0);
        Hosts.idleUntil(() -> true, 0);
        // Hosts.turned() supplies the activity after the turn. The manager must not be restored
        // there.
        assertNotNull(manager.getChildFragmentManager().findFragmentByTag("AlertDialog"));
        assertNull(Hosts.turned().getSupportFragmentManager().findFragmentByTag("bgdialog"));
    }
}
