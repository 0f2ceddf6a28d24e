package ph.teldelor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kr.tj.modcom.socket.AbsSocketClientManager;
import ph.teldelor.customview.CustomProgressBar;
import ph.teldelor.data.BanConnectInfoData;
import ph.teldelor.db.SQLiteHandler;
import ph.teldelor.dialog.KaraokeConnectDialog;
import ph.teldelor.net.IWifiP2pManagerToActivityListener;
import ph.teldelor.net.WifiP2pManagerService.WifiP2pManagerServiceBinder;
import stubs.karaoke.KaraokeMachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The connection jobs from MainActivity against the stand-in karaoke machine. */
@RunWith(RobolectricTestRunner.class)
public class KaraokeConnectTest {
    /**
     * JUnit builds a new test instance for each test, so the settings a test changes on this
     * machine (manType, refuse3000, playLog) never carry over to the next one.
     */
    private final KaraokeMachine machine = new KaraokeMachine();

    @Before
    public void setUp() throws IOException {
        // Started before any Hosts call, because the auto-reconnect and the connect dialog look
        // for the machine as soon as the activity starts; stopping it in tearDown frees its fixed
        // ports for the next test.
        machine.start();
    }

    @After
    public void tearDown() {
        machine.stop();
    }

    @Test
    public void autoReconnectAtStartImportsThePlayLogs() throws Exception {
        // The song goes into the play log before connecting, so the log download during the
        // handshake carries it.
        machine.playLog.add(KaraokeMachine.KOREAN_SONG);
        MainActivity main = Hosts.connected(machine);
        assertTrue(main.findViewById(R.id.img_connection).isSelected());
        // The database file is opened read-only by its path in the app's data dir, so the check
        // rests on the stored row, which must hold the machine's serial and the song number.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDataDir() + "/databases/TJLogData.db", null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("select songno from TB_PlayLog where SerialNo = ?", new String[] {machine.serial})) {
            assertTrue(c.moveToFirst());
            assertEquals(KaraokeMachine.KOREAN_SONG, c.getInt(0));
        }
    }

    @Test
    public void statusSevenComesOnlyAfterTheLogAnswer() {
        // Uses started() instead of Hosts.connecting, which leaves a gap between storing the
        // machine and building MainActivity; the callback is registered in that gap so it sees the
        // whole handshake.
        Intent intent = Hosts.started();
        SQLiteHandler.getInstance(RuntimeEnvironment.getApplication())
                .insertBanConnectInfo(new BanConnectInfoData(Hosts.SSID, "", machine.serial, "0", "0"));
        // Records callbacks in arrival order: status changes as "status N", socket callbacks as
        // "what/cmd", for example "104/3250".
        List<String> seen = new ArrayList<>();
        ((WifiP2pManagerServiceBinder) Hosts.service().onBind(null)).registerCallBack(new IWifiP2pManagerToActivityListener() {
            @Override
            public void callBackFromService(int result, Object obj) {
                if (result == 0) {
                    seen.add("status " + obj);
                }
            }

            @Override
            public void callBackFromSocket(int what, AbsSocketClientManager.CallBackData data) {
                seen.add(what + "/" + data.get_cmd());
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(Hosts.idleUntil(() -> main.getNetStatus() == 7, 20000));
        // Required order: the first "102/3100" comes before the first "104/3250", and the last
        // "104/3250" comes before "status 7". A missing later entry gives index -1 and fails its
        // assert.
        assertTrue(seen.toString(), seen.indexOf("status 7") > seen.lastIndexOf("104/3250"));
        assertTrue(seen.toString(), seen.indexOf("104/3250") > seen.indexOf("102/3100"));
    }

    @Test
    public void connectDialogPairsAMachineWithoutCode() {
        MainActivity main = started();
        KaraokeConnectDialog dialog = openConnectDialog(main);
        // The default machine asks for no code, so the password field stays hidden and the button
        // alone connects.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.et_inputpwd).getVisibility());
        Hosts.click(dialog.getView().findViewById(R.id.btn_wifibanconnect));
        assertTrue(Hosts.idleUntil(() -> main.getNetStatus() == 7, 20000));
        // Once status 7 is reached the dialog has been removed, and the serial stored as the last
        // joined machine is this machine's.
        assertFalse(dialog.isAdded());
        assertEquals(machine.serial, SQLiteHandler.getInstance(main).selectBanConnectInfo().get_serialno());
    }

    @Test
    public void connectDialogSendsTheCodeTheMachineAsks() throws Exception {
        // manType 1 makes the machine ask for a code, so the typed code has to reach it in the
        // 4200 request.
        machine.manType = 1;
        MainActivity main = started();
        KaraokeConnectDialog dialog = openConnectDialog(main);
        ((EditText) dialog.getView().findViewById(R.id.et_inputpwd)).setText(machine.code);
        Hosts.click(dialog.getView().findViewById(R.id.btn_wifibanconnect));
        assertTrue(Hosts.idleUntil(() -> main.getNetStatus() == 7, 20000));
        assertEquals(123, machine.waitFor(4200, 0).password);
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        machine.manType = 1;
        MainActivity main = started();
        KaraokeConnectDialog dialog = openConnectDialog(main);
        ((EditText) dialog.getView().findViewById(R.id.et_inputpwd)).setText("456");
        Hosts.click(dialog.getView().findViewById(R.id.btn_wifibanconnect));
        // A wrong code ends in the "not equal" toast, and the status stays at 1. The machine must
        // never get 3100, so the handshake stopped before that step.
        assertTrue(Hosts.idleUntil(() -> ShadowToast.showedToast(main.getString(R.string.strtoast_common_wifip2p_close_not_equal_pw)), 20000));
        assertEquals(1, main.getNetStatus());
        assertNull(machine.waitFor(3100, 0));
    }

    @Test
    public void qrCodeConnectsThroughTheConnectingDialog() {
        MainActivity main = started();
        openConnectDialog(main);
        // A scan result is built by hand and passed to onActivityResult under IntentIntegrator's
        // request code, the same path a real scan takes back into the activity. The fields are
        // separated by ";" and carry the phone's SSID, the serial and 127.0.0.1.
        Intent scan = new Intent().putExtra("SCAN_RESULT", Hosts.SSID + ";pw;" + machine.serial + ";3;0;" + Hosts.SSID + ";1;127.0.0.1")
                .putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        main.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scan);
        shadowOf(Looper.getMainLooper()).idle();
        // The connecting dialog is already showing after one idle, before status 7; it is removed
        // once the connection is up.
        assertTrue(main._karaokeConingDlg.getDialog().isShowing());
        assertTrue(Hosts.idleUntil(() -> main.getNetStatus() == 7, 20000));
        assertFalse(main._karaokeConingDlg.isAdded());
    }

    @Test
    public void disconnectPromptSends3900() throws Exception {
        MainActivity main = Hosts.connected(machine);
        // On a connected phone, the connection icon opens the prompt tagged "MainActivity". Its
        // middle button must send 3900 and bring the status back to 1.
        Hosts.click(main.findViewById(R.id.img_connection));
        Hosts.click(inDialog(main, "MainActivity", R.id.commonpopup_midbtn));
        assertNotNull(machine.waitFor(3900, 5000));
        assertTrue(Hosts.idleUntil(() -> main.getNetStatus() == 1, 5000));
    }

    @Test
    public void notConnectedGateOffersTheConnectDialog() {
        MainActivity main = started();
        Hosts.click(main.findViewById(R.id.btnbottom_perfectpitch));
        // The perfect-pitch button, pressed while not connected, shows the prompt tagged "start".
        // Its left button must open the connect dialog under the tag
        // "callFromShowBaConnectDialog".
        Hosts.click(inDialog(main, "start", R.id.commonpopup_leftbtn));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("callFromShowBaConnectDialog"));
    }

    @Test
    public void refusedSessionIsClosed() {
        // The machine answers the session request with 3004. The app must toast the "another
        // manager user" message, fall back to status 1, and leave the machine unable to push 1000.
        machine.refuse3000 = 3004;
        MainActivity main = Hosts.connecting(machine);
        assertTrue(Hosts.idleUntil(() -> ShadowToast.showedToast(main.getString(R.string.strcommon_msg_another_manageruser)), 20000));
        assertEquals(1, main.getNetStatus());
        assertTrue(Hosts.idleUntil(() -> !machine.pushInfo(1000), 5000));
    }

    @Test
    public void machineRestartEndsTheSession() {
        MainActivity main = Hosts.connected(machine);
        // A 3901 from the machine ends the session: status 1, the restart toast, and the
        // connection icon no longer selected.
        machine.disconnect(3901);
        assertTrue(Hosts.idleUntil(() -> main.getNetStatus() == 1, 5000));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.strtoast_common_wifip2p_close_restart)));
        assertFalse(main.findViewById(R.id.img_connection).isSelected());
    }

    @Test
    public void lostConnectionIsTakenUpAgain() throws Exception {
        MainActivity main = Hosts.connected(machine);
        // The machine comes back on the same ports. Its received list is cleared under the lock
        // that Hosts.received also takes, so only the reconnect's requests (3000, 3100, 3250)
        // count, and the status must still read 7 afterwards.
        machine.stop();
        synchronized (machine.received) {
            machine.received.clear();
        }
        machine.start();
        assertTrue(Hosts.idleUntil(() -> Hosts.received(machine, 3000, 3100, 3250), 20000));
        assertEquals(7, main.getNetStatus());
    }

    @Test
    public void aLostConnectionIsTakenUpAgainWithNoScreenRegistered() throws Exception {
        // The activity's listener is read from its private field and unregistered, so only the
        // service is left to notice the loss; a fresh 3000 shows that the service reconnects on
        // its own.
        MainActivity main = Hosts.connected(machine);
        ((WifiP2pManagerServiceBinder) Hosts.service().onBind(null))
                .unregisterCallBack(ReflectionHelpers.getField(main, "_fromServiceListener"));
        machine.stop();
        synchronized (machine.received) {
            machine.received.clear();
        }
        machine.start();
        assertTrue(Hosts.idleUntil(() -> Hosts.received(machine, 3000), 20000));
    }

    @Test
    public void aPairingPortInUseEndsTheReconnectAtStart() throws Exception {
        // Holding port 9999 (the phone's pairing port) makes the reconnect at start fail. The
        // status must drop to 1 within 5 s, and try-with-resources releases the port afterwards.
        try (java.net.ServerSocket taken = new java.net.ServerSocket(9999)) {
            MainActivity main = Hosts.connecting(machine);
            assertTrue(Hosts.idleUntil(() -> main.getNetStatus() == 1, 5000));
        }
    }

    @Test
    public void aQrCodeForAnAccessPointOutOfReachSaysSo() {
        MainActivity main = started();
        // no access point in reach
        shadowOf((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>());
        Intent scan = new Intent().putExtra("SCAN_RESULT", "TJ_Away;pw;" + machine.serial + ";3;0;TJ_Away;1;127.0.0.1")
                .putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        main.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scan);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("Not found AP, Try again"));
    }

    @Test
    public void logDownloadShowsTheTransferProgress() {
        MainActivity main = Hosts.connected(machine);
        CustomProgressBar bar = null;
        // Keeps the last CustomProgressBar among the shown dialogs; after the connect's log
        // download it must exist and be hidden again.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CustomProgressBar) {
                bar = (CustomProgressBar) d;
            }
        }
        assertNotNull(bar);
        assertFalse(bar.isShowing());
    }

    @Test
    public void reservationBadgeFollowsTheMachine() {
        MainActivity main = Hosts.connected(machine);
        TextView badge = main.findViewById(R.id.tv_reserve_cnt);
        // Right after connecting, the badge shows the machine's one reservation; playing a song
        // brings it to "0".
        assertTrue(Hosts.idleUntil(() -> "1".equals(badge.getText().toString()), 5000));
        assertEquals(View.VISIBLE, badge.getVisibility());
        machine.playSong(KaraokeMachine.ENGLISH_SONG);
        assertTrue(Hosts.idleUntil(() -> "0".equals(badge.getText().toString()), 5000));
    }

    @Test
    public void perfectPitchKeySendsKey55() throws Exception {
        MainActivity main = Hosts.connected(machine);
        Hosts.click(main.findViewById(R.id.btnbottom_perfectpitch));
        // The same button that opens the gate when not connected sends command 4100 with the value
        // 55 once connected.
        assertEquals(55, machine.waitFor(4100, 5000).data.get("value"));
    }

    /**
     * Builds MainActivity from the start screen's intent without storing any machine, so no
     * auto-reconnect happens and the status stays unconnected.
     */
    private static MainActivity started() {
        return Robolectric.buildActivity(MainActivity.class, Hosts.started()).setup().get();
    }

    /** The top connection icon, "connect?" Yes: the search dialog, once it shows the machine found. */
    private KaraokeConnectDialog openConnectDialog(MainActivity main) {
        // The icon is clicked while not connected, which shows the prompt; its left button opens
        // the search dialog.
        Hosts.click(main.findViewById(R.id.img_connection));
        Hosts.click(inDialog(main, "MainActivity", R.id.commonpopup_leftbtn));
        KaraokeConnectDialog dialog = (KaraokeConnectDialog) main.getSupportFragmentManager().findFragmentByTag("callFromShowBaConnectDialog");
        TextView serial = dialog.getView().findViewById(R.id.tv_wifiinfo2);
        // Waits until the dialog lists the machine's serial, so a test can press connect on a
        // machine that has already been found.
        assertTrue(Hosts.idleUntil(() -> serial.getText().toString().contains(machine.serial), 20000));
        return dialog;
    }

    /**
     * Finds a shown DialogFragment by tag; if nothing is shown under that tag, the cast null makes
     * the lookup throw and fail the test.
     */
    private static View inDialog(MainActivity main, String tag, int id) {
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getView().findViewById(id);
    }
}
