/*
 * Drives the lyrics screen against a KaraokeMachine that is started before each test and stopped
 * after it. open() connects through Hosts, reaches the lyrics screen from the song search's bottom
 * bar, and builds DisplayTelopActivity from the intent that click recorded. It also records each
 * title card's text, fires the surface callbacks, and has the machine play the song. Tests read
 * the TelopManager and its upper lyric line through reflection and wait on them with
 * Hosts.runUntil. tearDown destroys the surfaces before the activity so the order matches a real
 * shutdown.
 */
package ph.teldelor;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvonix.module.music.MusicNative;
import com.lorvonix.telopmanager.TelopManager;
import com.lorvonix.telopmanager.telop.lyric.TelopInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ph.teldelor.activity.DisplayTelopActivity;
import ph.teldelor.fragment.nested.TitleFragmentExt;
import stubs.karaoke.KaraokeMachine;
import stubs.karaoke.LyricsFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lyrics screen against the stand-in karaoke machine. */
@RunWith(RobolectricTestRunner.class)
public class TelopTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets a fresh machine.
     */
    private final KaraokeMachine machine = new KaraokeMachine();
    private ActivityController<DisplayTelopActivity> screen;
    private DisplayTelopActivity telop;
    /** The title cards the screen showed. */
    private final List<String> titles = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws IOException {
        machine.start();
    }

    @After
    public void tearDown() {
        // telop stays null when a test fails before open() sets it. Then only the machine is
        // stopped.
        if (telop != null) {
            surfaces(false);
            screen.destroy();
        }
        machine.stop();
    }

    /** The system creating or destroying the screen's surfaces (background and lyrics). */
    private void surfaces(boolean created) {
        // Every child of LyricLayer is cast to SurfaceView, so any other kind of child would throw
        // here. Each callback the view registered on Robolectric's fake holder is called with that
        // view's holder.
        ViewGroup layer = telop.findViewById(R.id.LyricLayer);
        for (int i = 0; i < layer.getChildCount(); i++) {
            SurfaceView surface = (SurfaceView) layer.getChildAt(i);
            for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                if (created) {
                    c.surfaceCreated(surface.getHolder());
                } else {
                    try {
                        c.surfaceDestroyed(surface.getHolder());
                    } catch (NullPointerException e) {
                        // the lyrics view releases the Surface, which Robolectric's holder does not have
                    }
                }
            }
        }
    }

    /** Connects, opens the lyrics screen from the bottom bar of the song search (the system then creates its surfaces) and plays the song. */
    private void open(int song) {
        MainActivity main = Hosts.connected(machine);
        tap(main.findViewById(R.id.btnmenu_songsearch));
        View lyrics = main.findViewById(R.id.btnbottom_telop);
        assertTrue(lyrics.isShown());
        tap(lyrics);
        Intent shown = shadowOf(main).getNextStartedActivity();
        // setup() takes the activity through create, start and resume before the surfaces exist.
        screen = Robolectric.buildActivity(DisplayTelopActivity.class, shown).setup();
        telop = screen.get();
        // The false flag limits the callback to this manager's own fragments, not fragments nested
        // in them.
        telop.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                if (f instanceof TitleFragmentExt) {
                    titles.add(text(v, R.id.tv_music_title_main_title).trim());
                }
            }
        }, false);
        surfaces(true);
        // The surfaces exist before the song plays.
        machine.playSong(song);
    }

    private TelopManager manager() {
        return ReflectionHelpers.getField(telop, "mTelopManager");
    }

    /** The line in the upper row once it is made. */
    private TelopInfo upperLine() {
        TelopManager m = manager();
        // Returns null until the lyric thread exists, so the runUntil conditions that call this
        // can poll without throwing.
        if (m.mLyricThread == null) {
            return null;
        }
        // Element 0 of arMakeTelop holds the upper row, and its "Image" holds the TelopInfo.
        Object image = ReflectionHelpers.getField(m.mLyricThread.arMakeTelop[0], "Image");
        return ReflectionHelpers.getField(image, "mTelop");
    }


    /** Taps a view after the double-tap guard's 200 ms. */
    private static void tap(View view) {
        // Idling 300 ms clears the 200 ms guard, so consecutive taps each register.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        view.performClick();
    }

    private static int colour(View root, int id) {
        // getCurrent() picks the drawable for the view's present state, which must be a
        // GradientDrawable. Its colour list's default colour is returned.
        return ((GradientDrawable) root.findViewById(id).getBackground().getCurrent()).getColor().getDefaultColor();
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    @Test
    public void showsTheTitleThenTheLinesInTimeFollowingPauseResumeAndScores() {
        open(KaraokeMachine.ENGLISH_SONG);
        assertTrue(Hosts.runUntil(() -> upperLine() != null && "All night lights".equals(upperLine().lString), 10000));
        // Exactly one title card was shown, and it was shown before the first line.
        assertEquals("[All Night Lights (Live)]", titles.toString());
        assertTrue(Hosts.runUntil(() -> upperLine().SyncW > 0, 10000));
        // The 60 ms allowance absorbs timing slack between the machine clock and the screen clock.
        assertTrue(manager().getPlayTime() >= 6000 - 60);

        machine.pause();
        assertTrue(Hosts.runUntil(() -> !telop.findViewById(R.id.btn_start).isSelected(), 5000));
        // the play state (4310) and the pause of the lyrics clock (9200) come as two messages
        assertTrue(Hosts.runUntil(() -> ReflectionHelpers.<Long>getStaticField(MusicNative.class, "mPauseTime") != -1, 5000));
        // The play time is taken once the clock is paused. After 300 ms more it must be unchanged,
        // then grow again after the resume.
        int paused = manager().getPlayTime();
        Hosts.runUntil(() -> false, 300);
        assertEquals(paused, manager().getPlayTime());
        machine.resume();
        assertTrue(Hosts.runUntil(() -> manager().getPlayTime() > paused, 5000));
        // The score shows as a toast with a custom view. Its commontoast text must equal the
        // score.
        machine.score("95");
        assertTrue(Hosts.runUntil(() -> shadowOf(telop.getApplication()).getShownToasts().stream()
                .anyMatch(t -> t.getView() != null && text(t.getView(), R.id.commontoast).equals("95")), 5000));
    }

    @Test
    public void theLastLineEndsTwoSecondsAfterItsLastSyllable() {
        machine.lyrics.put(KaraokeMachine.ENGLISH_SONG, LyricsFile.build("US-ASCII", "All Night Lights", 6000, 500,
                "All night lights", "shine on me", "all night long"));
        open(KaraokeMachine.ENGLISH_SONG);
        assertTrue(Hosts.runUntil(() -> upperLine() != null, 10000));
        // nine syllables and two line gaps of 500 ms from 6000 ms, then two seconds
        assertEquals(6000 + 11 * 500 + 2000, manager().getLyric().telopTotalTimes);
    }

    @Test
    public void controlPanelReadsAndSetsTheLevelsAndSendsKeys() throws Exception {
        // Keys 1, 4, 5, 2 and 3 feed the volume, mic, echo, tempo and key values, which the panel
        // must show as 12, 8, 6, 1 and 2.
        machine.rtc.put(1, 12);
        machine.rtc.put(4, 8);
        machine.rtc.put(5, 6);
        machine.rtc.put(2, 1);
        machine.rtc.put(3, 2);
        machine.rtc.put(16, 2);
        open(KaraokeMachine.ENGLISH_SONG);
        tap(telop.findViewById(R.id.cont_pan));
        View panel = telop.findViewById(R.id.disp_control);
        assertTrue(Hosts.runUntil(() -> text(panel, R.id.tv_volprogvalue).equals("12") && text(panel, R.id.tv_micprogvalue).equals("8")
                && text(panel, R.id.tv_echoprogvalue).equals("6") && text(panel, R.id.tv_tempoprogvalue).equals("1")
                && text(panel, R.id.tv_keyprogvalue).equals("2"), 5000));
        // the song told no vocal option, so the vocal button stays off
        assertFalse(panel.findViewById(R.id.btn_vocal).isEnabled());
        // The melody level in use is told apart from the others by its colour.
        assertTrue(Hosts.runUntil(() -> colour(panel, R.id.iv_melody_standard) != colour(panel, R.id.iv_melody_low), 5000));
        assertEquals(colour(panel, R.id.iv_melody_none), colour(panel, R.id.iv_melody_low));
        // Each row holds a button, the key in machine.rtc it changes, and the value expected after
        // one up tap: one step above the seeded value.
        int[][] ups = {{R.id.btn_vol_up, 1, 13}, {R.id.btn_mic_up, 4, 9}, {R.id.btn_echo_up, 5, 7}, {R.id.btn_tempo_up, 2, 2}, {R.id.btn_key_up, 3, 3}};
        for (int[] up : ups) {
            tap(panel.findViewById(up[0]));
            assertTrue(Hosts.runUntil(() -> machine.rtc.get(up[1]) == up[2], 5000));
        }
        assertTrue(Hosts.runUntil(() -> text(panel, R.id.tv_volprogvalue).equals("13") && text(panel, R.id.tv_tempoprogvalue).equals("2")
                && text(panel, R.id.tv_keyprogvalue).equals("3"), 5000));
        // Two key-down taps step the key from 3 to 2 to 1. The test waits after each tap so both
        // displayed values are seen.
        for (String key : new String[] {"2", "1"}) {
            tap(panel.findViewById(R.id.btn_key_down));
            assertTrue(Hosts.runUntil(() -> text(panel, R.id.tv_keyprogvalue).equals(key), 5000));
        }
        assertEquals(1, (int) machine.rtc.get(3));
        tap(panel.findViewById(R.id.btn_verse));
        // The verse button must make the machine receive a 4100 message whose value is 29 within
        // five seconds.
        assertEquals(29, machine.waitFor(4100, 5000).data.get("value"));
    }

    @Test
    public void aTelopTypeBlanksTheLyricsAndASongNotOnThePhoneIsToldOf() {
        // With telopType 2 the screen shows the blind view with the message for that kind of song
        // and never starts a lyric thread.
        machine.telopType = 2;
        open(KaraokeMachine.ENGLISH_SONG);
        TextView blind = telop.findViewById(R.id.view_blind);
        assertTrue(Hosts.runUntil(() -> blind.getVisibility() == View.VISIBLE
                && blind.getText().toString().equals(telop.getString(R.string.activity_telop_msg_dontplay_mtvsong)), 5000));
        assertEquals(null, manager().mLyricThread);

        machine.telopType = 0;
        // Song 9999 has lyrics on the machine but is not in the phone's database. The screen must
        // show the no-song-info toast and again start no lyric thread.
        machine.lyrics.put(9999, machine.lyrics.get(KaraokeMachine.ENGLISH_SONG));
        machine.playSong(9999);
        assertTrue(Hosts.runUntil(() -> ShadowToast.showedToast(telop.getString(R.string.activity_telop_msg_nosonginfo_appdb)), 5000));
        assertEquals(null, manager().mLyricThread);
    }
}
