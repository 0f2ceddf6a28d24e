package stubs.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.tj.modcom.socket.AbsSocketClientManager.CallBackData;
import kr.tj.modcom.socket.ControlSocketManager;
import kr.tj.modcom.socket.DataSocketManager;
import kr.tj.modcom.socket.ISocketToServiceListener;
import kr.tj.modcom.socket.TCPSocketServer;
import kr.tj.modcom.socket.packet.FilePacketConstants;
import kr.tj.modcom.socket.packet.structs.DeviceConInfoNew;
import kr.tj.modcom.socket.packet.structs.ReqDeviceInfo;
import kr.tj.modcom.socket.packet.structs.ReqLogDBList;
import kr.tj.modcom.socket.packet.structs.ResBanjugiInfo;
import kr.tj.modcom.socket.packet.structs.ResReservSongList;

/** The machine stand-in driven by the app's own socket classes, the way the service drives them. */
@RunWith(RobolectricTestRunner.class)
public class KaraokeMachineTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final KaraokeMachine machine = new KaraokeMachine();
    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
    private final ISocketToServiceListener listener = (kind, msg, obj) -> events.add(new Object[] {kind, msg, obj});
    private final ControlSocketManager control = new ControlSocketManager();

    @Before
    public void setUp() throws Exception {
        FilePacketConstants.setNewAppPath(dir.getRoot().getPath());
        machine.start();
    }

    @After
    public void tearDown() {
        control.disconnect(true);
        machine.stop();
    }

    @Test
    public void answersThePairingSearchOnThePhonesServer() throws Exception {
        TCPSocketServer server = new TCPSocketServer(listener);
        server.start();
        await(2, 109);
        DataSocketManager udp = new DataSocketManager();
        udp.setServiceListener(listener);
        udp.setSocketInfo(0, "127.0.0.1", 7040);
        udp.createSocket();
        udp.BroadCastData(2200, new DeviceConInfoNew("127.0.0.1", 9999));

        DeviceConInfoNew info = (DeviceConInfoNew) await(2, 102).get_data();
        server.disconnect();
        assertEquals(machine.serial, info.get_serialno());
        assertEquals("127.0.0.1", info.get_ip());
        assertEquals(7070, info.get_port());
    }

    @Test
    public void handshakeEndsWithTheLogDownload() throws Exception {
        connect();
        control.writeCMDToStream(3000, new ReqDeviceInfo("0", "02:00:00:00:00:00", "AA", "3"), null);
        assertEquals(3000, await(0, 102).get_cmd());
        control.writeCMDToStream(3100, null);
        assertEquals(machine.serial, ((ResBanjugiInfo) await(0, 102).get_data()).get_serialNumb());

        DataSocketManager data = new DataSocketManager();
        data.setServiceListener(listener);
        data.setSocketInfo(1, "127.0.0.1", 7071);
        data.createSocket();
        data.writeCMDToStream(3250, new ReqLogDBList(Collections.singletonList(new ReqLogDBList.ReqLogDb((byte) 0, 0))), null);
        CallBackData done = await(1, 104, 10);
        byte[] db = Files.readAllBytes(new File(dir.getRoot(), "logs/" + done.get_data()).toPath());
        assertEquals("SQLite format 3", new String(db, 0, 15, "US-ASCII"));
        assertEquals("AA", machine.waitFor(3000, 0).data.get("appName"));
    }

    @Test
    public void listsTheReservations() throws Exception {
        connect();
        control.writeCMDToStream(4200, null);
        ResReservSongList list = (ResReservSongList) await(0, 102).get_data();
        assertEquals(1, list.get_songCnt());
        assertEquals(KaraokeMachine.ENGLISH_SONG, list.get_reserveSongList().get(0).get_songNo());
    }

    private void connect() throws InterruptedException {
        control.setServiceListener(listener);
        control.setSocketInfo(1, "127.0.0.1", 7070);
        control.createSocket();
        control.connect(0);
        assertEquals(1, await(0, 101).get_cmd());
    }

    /** The next event of this socket kind and message (wrapped if it is a bare value). */
    private CallBackData await(int kind, int msg) throws InterruptedException {
        return await(kind, msg, -1);
    }

    private CallBackData await(int kind, int msg, int sub) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        Object[] e;
        while ((e = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            CallBackData d = e[2] instanceof CallBackData ? (CallBackData) e[2] : new CallBackData(e[2] instanceof Integer ? (Integer) e[2] : 0, 0);
            if ((Integer) e[0] == kind && (Integer) e[1] == msg && (sub < 0 || d.get_bodytype() == sub)) {
                return d;
            }
        }
        fail("no event " + kind + "/" + msg);
        return null;
    }
}
