package ph.teldelor;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

import ph.teldelor.dialog.RemoconDialog;
import stubs.karaoke.KaraokeMachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
        KaraokeMachine.Received[] got = new KaraokeMachine.Received[1];
        Hosts.idleUntil(() -> {
            synchronized (machine.received) {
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
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.commontoast)).getText().toString();
    }

    @Test
    public void songRowReservesStartsAndFirstReservesOnTheMachine() {
        MainActivity main = Hosts.connected(machine);
        Hosts.click(main.findViewById(R.id.btnmenu_songsearch));
        ((EditText) main.findViewById(R.id.autotextview)).setText("silver");
        assertEquals("1019", rows(main));
        View buttons = open(main, 0);
        int[] keys = {R.id.btnreserve, R.id.btnfirstre, R.id.btnstart};
        int[] types = {1100, 1110, 1200};
        for (int i = 0; i < keys.length; i++) {
            int before = count();
            Hosts.click(buttons.findViewById(keys[i]));
            KaraokeMachine.Received sent = next(4000, before);
            assertEquals(types[i], sent.data.get("keyType"));
            assertEquals(1019, sent.data.get("value"));
        }
        Hosts.idleUntil(() -> toast().startsWith("1019"), 2000);
        assertEquals(1019, machine.playing);
        assertEquals(Arrays.asList(1001, 1019), machine.reserved);
    }

    @Test
    public void remoteControlLooksUpTheTitleAndSendsNumbersAndKeys() {
        MainActivity main = Hosts.connected(machine);
        Hosts.click(main.findViewById(R.id.btn_main_remocon));
        View pad = shown(main.getSupportFragmentManager(), RemoconDialog.class).getView();
        for (int key : new int[] {R.id.btnremocon_pad_number_1, R.id.btnremocon_pad_number_0, R.id.btnremocon_pad_number_0, R.id.btnremocon_pad_number_7}) {
            Hosts.click(pad.findViewById(key));
        }
        TextView title = pad.findViewById(R.id.tvTitleView);
        Hosts.idleUntil(() -> title.getText().toString().equals("Blue Paper Moon"), 2000);
        assertEquals("Blue Paper Moon", title.getText().toString());

        int before = count();
        Hosts.click(pad.findViewById(R.id.btnremocon_pad_number_reserve));
        KaraokeMachine.Received sent = next(4000, before);
        assertEquals(1100, sent.data.get("keyType"));
        assertEquals(1007, sent.data.get("value"));
        TextView number = pad.findViewById(R.id.tvNumberView);
        Hosts.idleUntil(() -> number.getText().length() == 0, 2000);
        assertEquals("", title.getText().toString());

        before = count();
        Hosts.click(pad.findViewById(R.id.btnremocon_pad_number_start));
        next(4100, before);
        Hosts.idleUntil(() -> machine.playing != 0, 2000);
        assertEquals(1001, machine.playing);
        int music = machine.rtc.get(1);
        before = count();
        Hosts.click(pad.findViewById(R.id.btnremocon_control_music_up));
        next(4100, before);
        Hosts.idleUntil(() -> machine.rtc.get(1) == music + 1, 2000);
        before = count();
        Hosts.click(pad.findViewById(R.id.btnremocon_pad_number_cancel));
        next(4100, before);
        Hosts.idleUntil(() -> machine.playing == 0, 2000);
        assertEquals(0, machine.playing);
    }
}
