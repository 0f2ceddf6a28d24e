package ph.teldelor;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kr.tj.modcom.socket.packet.PacketManager;
import ph.teldelor.common.PhoneInfo;
import ph.teldelor.data.BanConnectInfoData;
import ph.teldelor.db.SQLiteHandler;
import ph.teldelor.dialog.AlertCloseDialog;
import ph.teldelor.net.WifiP2pManagerService;
import stubs.karaoke.KaraokeMachine;
import stubs.media.MediaStoreStandIn;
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

    /** The phone's Wi-Fi network (the karaoke room's AP). */
    public static final String SSID = "TJKM-AP";

    private static WifiP2pManagerService connectionService;

    private static ActivityController<MainActivity> lastMain;

    private Hosts() {
    }

    /**
     * The app started (start screen to MainActivity) with this started stand-in stored as the last
     * machine it joined: the auto-reconnect at start pairs, connects and shakes hands. Returns the
     * MainActivity at status 7, once the machine has the requests status 7 sends (4200, 3700, 4300),
     * so that none is still on its way. Start the machine in @Before, stop it in @After (fixed ports).
     */
    public static MainActivity connected(KaraokeMachine machine) {
        MainActivity activity = connecting(machine);
        if (!idleUntil(() -> activity.getNetStatus() == 7 && received(machine, 4200, 3700, 4300), 20000)) {
            throw new AssertionError("no status 7, at " + activity.getNetStatus());
        }
        return activity;
    }

    /** The app started with this machine stored as the last it joined: the auto-reconnect is under way. */
    public static MainActivity connecting(KaraokeMachine machine) {
        Intent main = started();
        SQLiteHandler.getInstance(RuntimeEnvironment.getApplication())
                .insertBanConnectInfo(new BanConnectInfoData(SSID, "", machine.serial, "0", machine.code));
        return main(main);
    }

    /** The MainActivity this intent starts; turned() turns its screen. */
    public static MainActivity main(Intent intent) {
        lastMain = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return lastMain.get();
    }

    /** The screen of the MainActivity last started here, turned: saved, destroyed and created again. */
    public static MainActivity turned() {
        lastMain.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        return lastMain.get();
    }

    /** Whether the machine has received each of these commands. */
    public static boolean received(KaraokeMachine machine, int... cmds) {
        synchronized (machine.received) {
            return java.util.Arrays.stream(cmds).allMatch(c -> machine.received.stream().anyMatch(r -> r.cmd == c));
        }
    }

    /** Runs the start screen on the phone() until it starts MainActivity; returns that intent. */
    public static Intent started() {
        phone();
        web.newestAppVersion = 0;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        if (!idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null, 20000)) {
            throw new AssertionError("the start screen did not go on");
        }
        return shadowOf(start).getNextStartedActivity();
    }

    /**
     * Grants the start-up permissions, puts the phone's Wi-Fi on 127.0.0.1/32, runs the app's
     * services and gives the phone an empty media store.
     */
    public static Application phone() {
        Application app = RuntimeEnvironment.getApplication();
        // the DB handler keeps the first context it gets: drop it so this test's app and data dir are used
        ReflectionHelpers.setStaticField(ph.teldelor.db.SQLiteHandler.class, "_instance", null);
        SQLiteHandler.getInstance(app);
        // so do the connection state and the one-dialog-at-a-time flag: each test is a fresh app process
        ReflectionHelpers.setStaticField(ph.teldelor.common.GlobalVar.class, "_instance", null);
        ReflectionHelpers.setStaticField(ph.teldelor.dialog.AlertObjectDialog.class, "_alreadyShow", false);
        // and the device info, the packet password and the other pop-up's flag
        for (Class<?> c : new Class<?>[] {PhoneInfo.class, PacketManager.class}) {
            ReflectionHelpers.setStaticField(c, "_instance", null);
        }
        ReflectionHelpers.setStaticField(AlertCloseDialog.class, "_alreadyShow", false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.RECORD_AUDIO);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(java.net.InetAddress.getLoopbackAddress());
        shadowOf(info).setSSID(SSID);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007f;
        dhcp.netmask = 0xffffffff;
        shadowOf(wifi).setDhcpInfo(dhcp);
        // the last test's connection service closes its sockets as its process would end (the phone's port 9999)
        if (connectionService != null) {
            ((WifiP2pManagerService.WifiP2pManagerServiceBinder) connectionService.onBind(null)).closeWifiPairing();
        }
        // The system's part of binding: each service of the manifest, created, hands its binder to whoever binds it.
        try {
            for (ServiceInfo s : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
                Intent intent = new Intent().setClassName(app, s.name);
                Service service = Robolectric.buildService(Class.forName(s.name).asSubclass(Service.class), intent).create().get();
                if (service instanceof WifiP2pManagerService) {
                    connectionService = (WifiP2pManagerService) service;
                }
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // FileProvider keeps the storage roots of the first test that used it: drop them
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        return app;
    }

    /** Starts the app as the user does (StartActivity, then the MainActivity it starts), not connected. */
    public static MainActivity home() {
        return main(started());
    }

    /** Clicks a view as a user does: past the app's 200 ms double-tap guard, then lets the screen settle. */
    public static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** idleUntil with the main looper's clock moved on about as real time goes, so delayed messages (timers) come due. */
    public static boolean runUntil(BooleanSupplier condition, long millis) {
        return idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        }, millis);
    }

    /** The connection service that phone() created and that activities bind. */
    public static WifiP2pManagerService service() {
        return connectionService;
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
