package ph.teldelor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Test
    public void startGoesOnToTheHomeScreen() {
        Hosts.phone();
        Hosts.web.newestAppVersion = 0;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(Hosts.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null, 20000));
        assertTrue(shadowOf(start).getNextStartedActivity().getComponent().getClassName().endsWith("MainActivity"));
    }
}
