package ph.teldelor;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import kr.tj.modcom.socket.packet.PacketManager;
import ph.teldelor.common.GlobalVar;
import ph.teldelor.common.PhoneInfo;
import ph.teldelor.db.SQLiteHandler;
import ph.teldelor.net.WifiP2pManagerService;
import stubs.webservice.WebServiceStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that every test of the app shares: the server setting pointed at this machine,
 * the web-service stand-in (started once for the test JVM), the phone's Wi-Fi on loopback, the
 * permissions a user grants, and a wait that lets the main looper run while background work goes on.
 */
public final class Hosts {
    public static final WebServiceStandIn web = new WebServiceStandIn();

    static {
        System.setProperty("teldelor.server.host", "127.0.0.1");
        try {
            web.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Hosts() {
    }

    /** Grants the start-up permissions and puts the phone's Wi-Fi on 127.0.0.1/32. */
    public static Application phone() {
        Application app = RuntimeEnvironment.getApplication();
        // The app's singletons outlive a test in the shared sandbox: each test starts without them.
        for (Class<?> c : new Class<?>[] {SQLiteHandler.class, GlobalVar.class, PhoneInfo.class, PacketManager.class}) {
            try {
                Field f = c.getDeclaredField("_instance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.RECORD_AUDIO);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(java.net.InetAddress.getLoopbackAddress());
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007f;
        dhcp.netmask = 0xffffffff;
        shadowOf(wifi).setDhcpInfo(dhcp);
        return app;
    }

    /** Starts the app as the user does (StartActivity, then the MainActivity it starts), not connected. */
    public static MainActivity home() {
        phone();
        web.newestAppVersion = 0;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WifiP2pManagerService.class),
                Robolectric.setupService(WifiP2pManagerService.class).onBind(null));
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null, 20000);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /** Clicks a view as a user does: past the app's 200 ms double-tap guard, then lets the screen settle. */
    public static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; false when it did not within the time. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }
}
