/*
 * Covers the app's side jobs: a push message through to the home ticker, token registration,
 * voice-search analytics, the location row uploaded at the next start, and the Wi-Fi Direct peer
 * picker. Each test begins with Hosts.phone() for fresh app state. What the app uploads is read
 * back from Hosts.web, and notifications, logs, sensors and Wi-Fi Direct are driven through
 * Robolectric shadows.
 */
package ph.teldelor;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import kr.tj.modcom.socket.packet.structs.ResBanjugiInfo;
import kr.tj.modcom.wifip2p.WifiDirectMgrThread;

import ph.teldelor.data.ConBanjugiInfo;
import ph.teldelor.db.SQLiteHandler;
import ph.teldelor.dialog.ActivityDialog;
import ph.teldelor.dialog.VoiceSearchDialog;
import ph.teldelor.firebase.FCMInstanceIDLisenerService;
import ph.teldelor.firebase.MyFirebaseMessagingService;
import ph.teldelor.net.WifiP2pManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushLocationPickerTest {

    /** Runs the start as the launcher does and takes the MainActivity intent it ends with. */
    private static Intent start() {
        // Unlike Hosts.started, this does not call phone(), so the database rows and services from
        // earlier in the same test survive; the location test relies on that by starting twice.
        Hosts.web.newestAppVersion = 0;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(Hosts.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null, 20000));
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void pushMessageIsShownAndTheTapBringsItToTheHomeNotice() {
        Application app = Hosts.phone();
        // The push intent carries "gubun" T and the text; startCommand runs it through the
        // service, which must post one notification and toast the text.
        Intent push = new Intent(app, MyFirebaseMessagingService.class).putExtra("gubun", "T").putExtra("msg", "Free song tonight");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Hosts.idleUntil(() -> shadowOf(notifications).size() == 1, 5000));
        assertEquals("Free song tonight", ShadowToast.getTextOfLatestToast());

        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's saved content intent is replayed into StartActivity. The start screen
        // must pass the text on as FCM_KEY_MSG, MainActivity stores it as the notice, and the
        // ticker finally shows it.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        assertTrue(Hosts.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null, 20000));
        Intent toMain = shadowOf(start).getNextStartedActivity();
        assertEquals("Free song tonight", toMain.getStringExtra("FCM_KEY_MSG"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertEquals("Free song tonight", SQLiteHandler.getInstance(app).selectNotice());
        TextSwitcher ticker = main.findViewById(R.id.textSwitcher);
        assertTrue(Hosts.idleUntil(() -> "Free song tonight".equals(((TextView) ticker.getCurrentView()).getText().toString()), 5000));
    }

    @Test
    public void refreshedTokenIsRegisteredWithTheWebService() {
        Hosts.phone();
        // Cleared so that only this service start's upload is counted; it is checked right after
        // startCommand, without waiting.
        Hosts.web.registrations.clear();
        Robolectric.buildService(FCMInstanceIDLisenerService.class).create().startCommand(0, 1);
        assertEquals(1, Hosts.web.registrations.size());
        assertEquals("ANDROID", Hosts.web.registrations.get(0).get("OSGubun"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), Hosts.web.registrations.get(0).get("GCMID"));
    }

    @Test
    public void voiceSearchIsLoggedToAnalytics() {
        Hosts.phone();
        start();
        // Each one-second idleFor lets delayed main-looper work run before the next click; without
        // it, the search screen or the voice dialog may not be there yet.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.btnmenu_songsearch).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.btnVSearch).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        VoiceSearchDialog voice = (VoiceSearchDialog) main.getSupportFragmentManager().findFragmentByTag("voicesearch");
        voice.getDialog().findViewById(R.id.btnVoiceStart).performClick();
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("my way")));
        // The recognizer shadow delivers "my way"; the logged event's item_name is expected as
        // "myway", with the space gone.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.startsWith("event select_content") && l.msg.contains("item_name=myway")));
    }

    @Test
    public void locationFixIsLoggedAndUploadedAtTheNextStart() {
        Application app = Hosts.phone();
        start();
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Robolectric.buildActivity(MainActivity.class).setup();
        Address manila = new Address(Locale.US);
        manila.setLocality("Manila");
        manila.setCountryName("Philippines");
        GeocoderStandIn.addresses.add(manila);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(14.5995);
        fix.setLongitude(120.9842);
        shadowOf(location).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        GeocoderStandIn.addresses.clear();
        // The row goes up once a karaoke connection has filled in the machine (MainActivity, status 7).
        ResBanjugiInfo machine = new ResBanjugiInfo();
        // A machine serial written into the connect log completes the row that the next start
        // uploads.
        machine.set_serialNumb("TJ0001");
        SQLiteHandler.getInstance(app).updateConnectInfoLog(new ConBanjugiInfo(machine));

        Hosts.web.connectLogs.clear();
        start();
        assertEquals(1, Hosts.web.connectLogs.size());
        String row = Hosts.web.connectLogs.get(0).get("LogData");
        // Expected row, fields separated by backticks:
        // 1`TJ0001`…`120.9842`14.5995`Philippines`Manila; with the longitude before the latitude
        // and a trailing ";". In the regex, each "." also matches any character.
        assertTrue(row, row.matches("1`TJ0001`.*`120.9842`14.5995`Philippines`Manila;"));
    }

    @Test
    public void wifiDirectPickerHandsTheChosenPeerToTheService() {
        Application app = Hosts.phone();
        WifiP2pManagerService service = Hosts.service();
        ((WifiP2pManagerService.WifiP2pManagerServiceBinder) service.onBind(null)).connectWifiP2p();
        WifiDirectMgrThread wifiDirect = ReflectionHelpers.getField(service, "_wifiMgr");
        wifiDirect.new WifiMgrDiscoverActionListener().onSuccess();
        ArrayList<WifiP2pDevice> peers = new ArrayList<>();
        for (String name : new String[] {"TJ-A", "TJ-B"}) {
            WifiP2pDevice machine = new WifiP2pDevice();
            machine.deviceName = name;
            machine.deviceAddress = "02:00:00:00:00:0" + peers.size();
            machine.primaryDeviceType = "8-0050F204-5";
            peers.add(machine);
        }
        wifiDirect.new WifiMgrRequestPeerListener().onPeersAvailable(new WifiP2pDeviceList(peers));
        // The service opens the picker from the application context, and that intent is built into
        // an ActivityDialog; its list holds both peers plus a cancel row.
        assertTrue(Hosts.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));

        Intent opened = shadowOf(app).getNextStartedActivity();
        ActivityDialog picker = Robolectric.buildActivity(ActivityDialog.class, opened).setup().get();
        ListView list = (ListView) ((ViewGroup) picker.findViewById(R.id.FragLayout)).getChildAt(0);
        assertEquals(3, list.getCount()); // the two machines and the cancel button
        String picked = list.getItemAtPosition(1).toString();
        shadowOf(list).performItemClick(1);
        assertTrue(picker.isFinishing());
        // The thread connects to the peer picked (status 34: connect request accepted).
        assertTrue(Hosts.idleUntil(() -> wifiDirect.getStatus() == 34, 5000));
        assertEquals(picked, ((WifiP2pDevice) ReflectionHelpers.getField(wifiDirect, "_selectedWifiDevice")).deviceName);

        // A turned screen shows the list once, as before.
        ActivityController<ActivityDialog> turned = Robolectric.buildActivity(ActivityDialog.class, opened).setup().recreate();
        assertEquals(1, ((ViewGroup) turned.get().findViewById(R.id.FragLayout)).getChildCount());
        assertEquals(3, ((ListView) ((ViewGroup) turned.get().findViewById(R.id.FragLayout)).getChildAt(0)).getCount());

        // The service closes a picker still open when the thread gives up waiting (code 7).
        ActivityDialog late = Robolectric.buildActivity(ActivityDialog.class, opened).setup().get();
        // The "My_Dialog_dismiss" broadcast is how the service closes a picker still open; the
        // kill sign is set only after every check on the thread.
        app.sendBroadcast(new Intent("My_Dialog_dismiss"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(late.isFinishing());
        wifiDirect.setKillSign(true);
    }
}
