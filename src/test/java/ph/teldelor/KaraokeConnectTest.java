package ph.teldelor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import stubs.karaoke.KaraokeMachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The connection jobs (jobs.md J15-J25) against the stand-in karaoke machine. */
@RunWith(RobolectricTestRunner.class)
public class KaraokeConnectTest {
    private final KaraokeMachine machine = new KaraokeMachine();

    @Before
    public void setUp() throws IOException {
        machine.start();
    }

    @After
    public void tearDown() {
        machine.stop();
    }

    @Test
    public void autoReconnectAtStartShakesHandsToStatus7() throws Exception {
        MainActivity main = Hosts.connected(machine);
        assertEquals(7, main.getNetStatus());
        assertNotNull(machine.waitFor(3250, 0));
    }
}
