/*
 * Stand-in for the karaoke machine (the device the app remote-controls), for tests and the start
 * command. It plays the machine's side of the protocol (hosts.md §A) on loopback only:
 * - UDP 127.0.0.1:7040: the app's 2200 search; it answers over TCP to the advertised ip:port
 *   (only when that ip is 127.0.0.1) with its DeviceConInfoNew (serial, 127.0.0.1, 7070, manType, comver);
 * - TCP 127.0.0.1:7070: the control socket (persistent, one client at a time);
 * - TCP 127.0.0.1:7071: the data socket (one request per connection: file downloads and uploads).
 * It answers each command from its own state, changes the state as the command asks, sends the
 * INFO packets the app listens for, and records every packet it receives.
 * Run it with: java stubs.karaoke.KaraokeMachine [state.properties]  (see load()).
 */
package stubs.karaoke;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import static stubs.karaoke.KmPacket.CODE;
import static stubs.karaoke.KmPacket.DATA;
import static stubs.karaoke.KmPacket.FILE;
import static stubs.karaoke.KmPacket.INFO;
import static stubs.karaoke.KmPacket.MSG;
import static stubs.karaoke.KmPacket.NONE;
import static stubs.karaoke.KmPacket.RES;
import static stubs.karaoke.KmPacket.packet;

/**
 * Serves a karaoke machine's side of the app's protocol from in-memory state: start() binds all
 * three sockets before spawning one daemon thread for each, and stop() closes them and joins each
 * thread for up to 2 s. The control thread serves one connection at a time, holding it in client.
 * Each packet there is recorded, checked against the code and dispatched through onControl, which
 * updates state under the machine's monitor. Replies, INFO pushes and the test API all write to
 * that connection through send, serialized by sendLock, and send returns false when no client is
 * connected. Each data connection carries one request (an upload, or a download or command
 * answered by onData) and is then closed. Every packet is appended to received, whose notifyAll
 * wakes waitFor.
 */
public class KaraokeMachine {
    public static final String HOST = "127.0.0.1";
    public static final int UDP_PORT = 7040, CONTROL_PORT = 7070, DATA_PORT = 7071;
    /** Received.socket values. */
    public static final int CONTROL = 0, DATA_SOCKET = 1, UDP = 2;
    /** The two songs it has lyrics for by default (Korean, English), numbered as in the app's song seed. */
    public static final int KOREAN_SONG = 3001, ENGLISH_SONG = 1001;

    /** A file the machine holds. */
    public static class KFile {
        public final String name;
        public final byte[] data;

        public KFile(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    /** A recording: its file and the song it was sung to. */
    public static class Record extends KFile {
        public final int songNo;
        public final String title;

        public Record(int songNo, String title, String name, byte[] data) {
            super(name, data);
            this.songNo = songNo;
            this.title = title;
        }
    }

    /** A song of its own song database (Search_User.db3). country: "0" Korea, "1" USA, "7" local... */
    public static class Song {
        public final int no;
        public final String country, title, singer, publishDate;

        public Song(int no, String country, String title, String singer, String publishDate) {
            this.no = no;
            this.country = country;
            this.title = title;
            this.singer = singer;
            this.publishDate = publishDate;
        }
    }

    /** One packet it received; data holds the decoded body fields by name. */
    public static class Received {
        public final int socket, cmd, ver, password, packetType, bodyType;
        public final byte[] body;
        public final Map<String, Object> data;

        Received(int socket, byte[] header, byte[] body, Map<String, Object> data) {
            KmPacket.In h = new KmPacket.In(header);
            this.socket = socket;
            this.cmd = h.i32();
            this.ver = h.u8();
            this.password = h.i32();
            h.u8();
            this.packetType = h.u8();
            this.bodyType = h.u8();
            this.body = body;
            this.data = data;
        }
    }

    // ---- state. Set it before start(), or while running only inside synchronized (machine).
    public String serial = "TJKM00000001";
    /** The 3-digit connection code; when manType != 0 every packet's password must equal it (else 906). */
    public String code = "123";
    public int manType = 0;
    public int comver = 3;
    public int onoff = 1;
    /** Unit info (3100). */
    public int progVer = 100, imgVer = 100, volNo = 1, authVol = 0, manageFlag = 0;
    public String hddId = "HDD000000001", userSongVer = "20240101", banSsid = "TJKM-AP";
    /** 0 accepts a 3000; otherwise the code it answers with (3001..3005, e.g. 3004 another manager, 3005 lines busy). */
    public int refuse3000 = 0;
    public int connCount = 1, mode = 0;
    /** Idle seconds on the control socket before it sends a 1000 alive (0: never). */
    public int aliveSeconds = 20;
    /** Storage left for uploads: a 7100/7210 for more is refused (7103 / 7210). */
    public int freeSpace = 50_000_000;

    public final List<Integer> reserved = new ArrayList<>(Collections.singletonList(ENGLISH_SONG));
    public final List<Integer> top100 = new ArrayList<>(Arrays.asList(ENGLISH_SONG, KOREAN_SONG, 7001));
    /** The song playing (0: none), its play state (1 play, 0 pause), telop and vocal types. */
    public int playing, playState, telopType, vocalType;
    /** Songs sung since the last 3250 log download. */
    public final List<Integer> playLog = new ArrayList<>();
    /** Real-time values by type (1 volume, 2 tempo, 3 key, 4 mic, 5 echo, 6 mute, 0x0C M/F, 0x0D vocal, 0x10 melody). */
    public final Map<Integer, Integer> rtc = new TreeMap<>();
    public final List<Song> songs = new ArrayList<>();
    /** Lyrics file per song number (served by 9001 for the song playing). */
    public final Map<Integer, byte[]> lyrics = new HashMap<>();
    public final List<Record> records = new ArrayList<>();
    public final List<KFile> captures = new ArrayList<>();
    public final List<KFile> mp3s = new ArrayList<>();
    public final List<KFile> photos = new ArrayList<>();
    /** MP3 player: index, file and state (7100 ready, 7101 playing, 7104 stop, 7105 pause, 7109 not ready). */
    public int mp3Order, mp3State = 7100;
    public String mp3Name = "";
    /** Slideshow state (7101 playing, 7104 stop...). */
    public int photoState = 7104;
    /** 7510 board messages received (text, color, effect, border, playTime). */
    public final List<Map<String, Object>> board = new ArrayList<>();
    /** Every packet received, oldest first; guarded by itself. */
    public final List<Received> received = new ArrayList<>();

    private int clockBase;
    private long clockStart;
    private byte[] lastSongChange = new byte[7];
    private byte[] lastPhotoChange = new byte[137];

    private final List<Closeable> open = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();
    private volatile Socket client;
    private final Object sendLock = new Object();

    public KaraokeMachine() {
        int[][] rtcDefaults = {{1, 10}, {2, 0}, {3, 0}, {4, 10}, {5, 5}, {6, 0}, {0x0C, 0}, {0x0D, 0}, {0x10, 2}};
        for (int[] r : rtcDefaults) {
            rtc.put(r[0], r[1]);
        }
        songs.add(new Song(KOREAN_SONG, "0", "사랑의 노래", "김하늘", "20240125"));
        songs.add(new Song(ENGLISH_SONG, "1", "All Night Lights", "Mara Quill", "20240115"));
        songs.add(new Song(7001, "7", "Ikaw Lang Ang Mahal", "Liza Santos", "20240120"));
        lyrics.put(KOREAN_SONG, LyricsFile.build("EUC-KR", "사랑의 노래", 6000, 500, "사랑의 노래를", "함께 불러요"));
        lyrics.put(ENGLISH_SONG, LyricsFile.build("US-ASCII", "All Night Lights", 6000, 500, "All night lights", "shine on me"));
        records.add(new Record(ENGLISH_SONG, "All Night Lights", ENGLISH_SONG + "_01.mp3", mp3()));
        captures.add(new KFile("CAP_0001.jpg", jpeg()));
        mp3s.add(new KFile("music01.mp3", mp3()));
        photos.add(new KFile("photo01.jpg", jpeg()));
    }

    // ---- life cycle

    /** Binds UDP 7040, TCP 7070 and 7071 on 127.0.0.1 (SO_REUSEADDR) and starts serving. */
    public synchronized void start() throws IOException {
        try {
            ServerSocket control = listen(CONTROL_PORT);
            ServerSocket data = listen(DATA_PORT);
            DatagramSocket udp = new DatagramSocket(null);
            synchronized (open) {
                open.add(udp);
            }
            udp.setReuseAddress(true);
            udp.bind(new InetSocketAddress(HOST, UDP_PORT));
            spawn("km-control", () -> acceptLoop(control, true));
            spawn("km-data", () -> acceptLoop(data, false));
            spawn("km-udp", () -> udpLoop(udp));
        } catch (IOException e) {
            stop();
            throw e;
        }
    }

    /** Closes every socket and waits (bounded) for its threads. */
    public void stop() {
        List<Thread> ts;
        synchronized (open) {
            for (Closeable c : open) {
                closeQuietly(c);
            }
            open.clear();
            ts = new ArrayList<>(threads);
            threads.clear();
        }
        for (Thread t : ts) {
            t.interrupt();
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private ServerSocket listen(int port) throws IOException {
        ServerSocket s = new ServerSocket();
        synchronized (open) {
            open.add(s);
        }
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(HOST, port));
        return s;
    }

    private void spawn(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        synchronized (open) {
            threads.add(t);
        }
        t.start();
    }

    private static void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    // ---- API for tests and scripts

    /** The latest packet with this cmd, waiting up to timeoutMs for one; null if none came. */
    public Received waitFor(int cmd, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            while (true) {
                for (int i = received.size() - 1; i >= 0; i--) {
                    if (received.get(i).cmd == cmd) {
                        return received.get(i);
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
        }
    }

    /** Starts a song (taking it off the reservation list), logs it and sends 4310. */
    public synchronized void playSong(int songNo) {
        int i = reserved.indexOf(songNo);
        if (i >= 0) {
            reserved.remove(i);
            songChanged(songNo, 2, i, 0);
        }
        playing = songNo;
        playState = 1;
        clockBase = 0;
        clockStart = System.currentTimeMillis();
        playLog.add(songNo);
        pushInfo(4310);
    }

    /** Pauses the song: 4310 (play state 0) and 9200 type 6. */
    public synchronized void pause() {
        if (playing != 0 && playState == 1) {
            clockBase = playTime();
            playState = 0;
            pushInfo(4310);
            syncType(6);
        }
    }

    /** Resumes the song: 4310 (play state 1) and 9200 type 0. */
    public synchronized void resume() {
        if (playing != 0 && playState == 0) {
            playState = 1;
            clockStart = System.currentTimeMillis();
            pushInfo(4310);
            syncType(0);
        }
    }

    /** Ends the song: 4310 with code 4301 (nothing playing). */
    public synchronized void stopSong() {
        playing = 0;
        pushInfo(4310);
    }

    /** Milliseconds into the song playing (9100). */
    public synchronized int playTime() {
        return playing == 0 ? 0 : playState == 1 ? clockBase + (int) (System.currentTimeMillis() - clockStart) : clockBase;
    }

    /** Sends 9200 with a sync type: 0 resume, 1-5 resync, 6 pause. */
    public boolean syncType(int type) {
        return info(9200, DATA, new KmPacket.Out().u8(type));
    }

    /** Sends a 9300 score text. */
    public boolean score(String text) {
        return info(9300, DATA, new KmPacket.Out().bytes(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Sets real-time values and sends 4620; a tempo (2) or key (3) change also sends 4310, whose options carry them. */
    public synchronized void setRtc(Map<Integer, Integer> values) {
        rtc.putAll(values);
        info(4620, DATA, rtcBody(values));
        if (values.containsKey(2) || values.containsKey(3)) {
            pushInfo(4310);
        }
    }

    /**
     * Sends the INFO packet for cmd built from the current state: 1000, 3120, 3510, 3710, 4220,
     * 4310, 4620, 6210, 6510, 7121, 7151, 7202, 7240, 7270, 9100 (9200, 9300, 3900: see syncType,
     * score, disconnect). Returns whether a control client got it.
     */
    public synchronized boolean pushInfo(int cmd) {
        switch (cmd) {
            case 1000:
                return info(1000, NONE, new KmPacket.Out());
            case 3120:
                return info(3120, DATA, unitInfo());
            case 3510:
                return info(3510, DATA, new KmPacket.Out().u8(connCount));
            case 3710:
                return info(3710, DATA, new KmPacket.Out().u8(mode));
            case 4220:
                return info(4220, DATA, new KmPacket.Out().bytes(lastSongChange).bytes(reserveList().toByteArray()));
            case 4310:
                return send(song(4310, INFO));
            case 4620:
                return info(4620, DATA, rtcBody(rtc));
            case 6210:
                return info(6210, DATA, recordList());
            case 6510:
                return info(6510, DATA, captureList());
            case 7121:
                return info(7121, DATA, mp3StateBody());
            case 7151:
                return mp3s.isEmpty() ? info(7151, CODE, code(7150)) : info(7151, DATA, mp3List());
            case 7202:
                return info(7202, DATA, new KmPacket.Out().bytes(lastPhotoChange).bytes(photoList().toByteArray()));
            case 7240:
                return photos.isEmpty() ? info(7240, CODE, code(7240)) : info(7240, DATA, photoList());
            case 7270:
                return info(7270, DATA, code(photoState));
            case 9100:
                return info(9100, DATA, syncInfo());
            default:
                throw new IllegalArgumentException("no INFO for " + cmd);
        }
    }

    /** Ends the session normally: a bodyless 3900, then closes its side. */
    public boolean disconnect() {
        return disconnect(packet(3900, 1, INFO, NONE, new byte[0]));
    }

    /** Ends the session with a 3900 code: 3901 restart, 3902 closed by another, 3910 update and restart. */
    public boolean disconnect(int reason) {
        return disconnect(packet(3900, 1, INFO, DATA, code(reason).toByteArray()));
    }

    private boolean disconnect(byte[] p) {
        Socket s = client;
        boolean sent = send(p);
        try {
            if (s != null) {
                s.shutdownOutput();
            }
        } catch (IOException ignored) {
            // the app already went away
        }
        return sent;
    }

    /**
     * Loads state from properties: any public int or String field by name (serial, code, manType,
     * comver, playing...), plus reserved / top100 / playLog ("1001,1002"), rtc ("1:10,4:8"),
     * songs ("no|country|title|singer|yyyyMMdd;..."), lyrics.NO ("charset|title|line|line..."),
     * and files (a folder whose records/, captures/, mp3/, photos/ replace those lists; a
     * recording's song number is its name up to the first '_').
     */
    public synchronized void load(Properties p) throws IOException {
        for (String k : p.stringPropertyNames()) {
            String v = p.getProperty(k).trim();
            if (k.startsWith("lyrics.")) {
                String[] a = v.split("\\|");
                lyrics.put(Integer.valueOf(k.substring(7)), LyricsFile.build(a[0], a[1], 6000, 500, Arrays.copyOfRange(a, 2, a.length)));
                continue;
            }
            switch (k) {
                case "reserved":
                case "top100":
                case "playLog":
                    List<Integer> list = k.equals("reserved") ? reserved : k.equals("top100") ? top100 : playLog;
                    list.clear();
                    for (String n : v.split(",")) {
                        if (!n.trim().isEmpty()) {
                            list.add(Integer.valueOf(n.trim()));
                        }
                    }
                    break;
                case "rtc":
                    for (String e : v.split(",")) {
                        String[] t = e.split(":");
                        rtc.put(Integer.decode(t[0].trim()), Integer.valueOf(t[1].trim()));
                    }
                    break;
                case "songs":
                    songs.clear();
                    for (String e : v.split(";")) {
                        String[] t = e.split("\\|");
                        songs.add(new Song(Integer.parseInt(t[0].trim()), t[1], t[2], t[3], t[4]));
                    }
                    break;
                case "files":
                    loadFiles(new File(v));
                    break;
                default:
                    try {
                        Field f = KaraokeMachine.class.getField(k);
                        f.set(this, f.getType() == int.class ? (Object) Integer.valueOf(v) : v);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException("unknown state key " + k, e);
                    }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void loadFiles(File dir) throws IOException {
        String[] kinds = {"records", "captures", "mp3", "photos"};
        List<?>[] lists = {records, captures, mp3s, photos};
        for (int i = 0; i < kinds.length; i++) {
            File[] fs = new File(dir, kinds[i]).listFiles(File::isFile);
            if (fs == null) {
                continue;
            }
            Arrays.sort(fs);
            lists[i].clear();
            for (File f : fs) {
                byte[] b = Files.readAllBytes(f.toPath());
                String n = f.getName();
                if (i == 0) {
                    String no = n.split("_")[0].replaceAll("\\D", "");
                    records.add(new Record(no.isEmpty() ? 0 : Integer.parseInt(no), n, n, b));
                } else {
                    ((List<KFile>) lists[i]).add(new KFile(n, b));
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        KaraokeMachine m = new KaraokeMachine();
        if (args.length > 0) {
            Properties p = new Properties();
            try (Reader r = new InputStreamReader(new FileInputStream(args[0]), StandardCharsets.UTF_8)) {
                p.load(r);
            }
            m.load(p);
        }
        m.start();
        Runtime.getRuntime().addShutdownHook(new Thread(m::stop));
        System.out.println("karaoke machine stand-in on udp " + HOST + ":" + UDP_PORT + ", control :" + CONTROL_PORT
                + ", data :" + DATA_PORT);
        Thread.sleep(Long.MAX_VALUE);
    }

    // ---- sockets

    private void acceptLoop(ServerSocket server, boolean control) {
        while (!server.isClosed()) {
            Socket s = null;
            try {
                s = server.accept();
                synchronized (open) {
                    open.add(s);
                }
                if (control) {
                    client = s;
                    serveControl(s);
                } else {
                    serveData(s);
                }
            } catch (IOException | RuntimeException e) {
                // the peer went away, or stop() closed the socket
            } finally {
                if (control) {
                    client = null;
                }
                if (s != null) {
                    synchronized (open) {
                        open.remove(s);
                    }
                    closeQuietly(s);
                }
            }
        }
    }

    /** The rest of a header whose first byte was read, or a body of its length. */
    private static byte[] readFully(InputStream in, byte[] b, int from) throws IOException {
        new DataInputStream(in).readFully(b, from, b.length - from);
        return b;
    }

    private static byte[] header(InputStream in, int first) throws IOException {
        byte[] h = new byte[16];
        h[0] = (byte) first;
        return readFully(in, h, 1);
    }

    private static byte[] body(InputStream in, byte[] header) throws IOException {
        return readFully(in, new byte[new KmPacket.In(header).b.getInt(12)], 0);
    }

    private Received record(int socket, byte[] header, byte[] body, Map<String, Object> data) {
        Map<String, Object> d = data;
        if (d == null) {
            try {
                d = KmPacket.decode(new KmPacket.In(header).i32(), body);
            } catch (RuntimeException e) {
                d = Collections.singletonMap("error", (Object) e.toString());
            }
        }
        Received r = new Received(socket, header, body, d);
        synchronized (received) {
            received.add(r);
            received.notifyAll();
        }
        return r;
    }

    private boolean passwordOk(Received r) {
        return manType == 0 || r.password == Integer.parseInt(code);
    }

    private void serveControl(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        boolean closing = false;
        while (true) {
            s.setSoTimeout(closing || s.isOutputShutdown() ? 2000 : aliveSeconds * 1000);
            int first;
            try {
                first = in.read();
            } catch (SocketTimeoutException e) {
                if (closing || s.isOutputShutdown()) {
                    return;
                }
                pushInfo(1000);
                continue;
            }
            if (first < 0) {
                return;
            }
            s.setSoTimeout(0);
            byte[] header = header(in, first);
            Received r = record(CONTROL, header, body(in, header), null);
            if (!passwordOk(r)) {
                disconnect(packet(r.cmd, 1, RES, MSG, code(906).toByteArray()));
            } else if (r.cmd == 3900) {
                closing = true; // the phone closes right after sending 3900: wait for it, 2 s at most
            } else {
                onControl(r);
            }
        }
    }

    private void serveData(Socket s) throws IOException {
        s.setSoTimeout(20000);
        InputStream in = s.getInputStream();
        OutputStream out = s.getOutputStream();
        int first = in.read();
        if (first < 0) {
            return;
        }
        byte[] header = header(in, first);
        List<KFile> uploads = new ArrayList<>();
        Received r = header[11] == FILE ? upload(header, in, uploads) : record(DATA_SOCKET, header, body(in, header), null);
        if (!passwordOk(r)) {
            out.write(packet(r.cmd, 1, RES, MSG, code(906).toByteArray()));
            return;
        }
        out.write(onData(r, uploads));
    }

    /** An upload (7110, 7220): fileCnt, then per file a 140-byte header and its bytes. */
    private Received upload(byte[] header, InputStream in, List<KFile> files) throws IOException {
        byte[] count = readFully(in, new byte[4], 0);
        List<String> names = new ArrayList<>();
        for (int n = new KmPacket.In(count).i32(); n > 0; n--) {
            KmPacket.In h = new KmPacket.In(readFully(in, new byte[140], 0));
            h.i32();
            String name = h.str(128);
            byte[] data = readFully(in, new byte[h.i32()], 0);
            files.add(new KFile(name, data));
            names.add(name);
        }
        Map<String, Object> d = new HashMap<>();
        d.put("names", names);
        return record(DATA_SOCKET, header, count, d);
    }

    private void udpLoop(DatagramSocket udp) {
        byte[] buf = new byte[1024];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                if (p.getLength() < 16) {
                    continue;
                }
                Received r = record(UDP, Arrays.copyOf(buf, 16), Arrays.copyOfRange(buf, 16, p.getLength()), null);
                Object ip = r.data.get("ip");
                if (r.cmd == 2200 && HOST.equals(ip)) {
                    answerSearch((Integer) r.data.get("port"));
                }
            } catch (IOException | RuntimeException e) {
                // closed by stop(), or a datagram it cannot read
            }
        }
    }

    /** The pairing answer: 2200 + DeviceConInfoNew to the phone's 127.0.0.1:port. */
    private void answerSearch(int port) throws IOException {
        byte[] p;
        synchronized (this) {
            p = packet(2200, 1, RES, DATA, new KmPacket.Out().str(serial, 20).str(HOST, 15).i32(CONTROL_PORT)
                    .u8(manType).i32(comver).u8(onoff).toByteArray());
        }
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(HOST, port), 2000);
            s.getOutputStream().write(p);
        }
    }

    // ---- commands

    private synchronized void onControl(Received r) {
        Map<String, Object> d = r.data;
        int value = d.containsKey("value") ? (Integer) d.get("value") : 0;
        switch (r.cmd) {
            case 3000:
                reply(3000, refuse3000 != 0 ? CODE : DATA, refuse3000 != 0 ? code(refuse3000) : new KmPacket.Out().u8(1));
                break;
            case 3100:
                reply(3100, DATA, unitInfo());
                break;
            case 3400:
                reply(3400, MSG, code(100));
                break;
            case 3500:
                reply(3500, DATA, new KmPacket.Out().u8(connCount));
                break;
            case 3700:
                reply(3700, DATA, new KmPacket.Out().u8(mode));
                break;
            case 4000:
                remocon((Integer) d.get("keyType"), (Integer) d.get("value"));
                reply(4000, MSG, code(100));
                break;
            case 4100:
                key(value);
                break;
            case 4200:
                reply(4200, DATA, reserveList());
                break;
            case 4210:
                setReserve((Integer) d.get("count"), (Integer) d.get("songNo"), (Integer) d.get("changeType"),
                        (Integer) d.get("orgPos"), (Integer) d.get("newPos"));
                break;
            case 4300:
                send(song(4300, RES));
                break;
            case 4400:
                KmPacket.Out top = new KmPacket.Out().u8(top100.size());
                for (int i = 0; i < top100.size(); i++) {
                    top.u8(i + 1).i32(top100.get(i));
                }
                reply(4400, DATA, top);
                break;
            case 4600:
                reply(4600, DATA, rtcBody(rtc));
                break;
            case 4610:
                @SuppressWarnings("unchecked")
                Map<Integer, Integer> changes = (Map<Integer, Integer>) d.get("rtc");
                setRtc(changes);
                break;
            case 6000:
                reply(6000, records.isEmpty() ? CODE : DATA, records.isEmpty() ? code(6002) : recordList());
                break;
            case 6200:
                remove(records, d);
                reply(6200, MSG, code(100));
                pushInfo(6210);
                break;
            case 6300:
                reply(6300, captures.isEmpty() ? CODE : DATA, captures.isEmpty() ? code(6302) : captureList());
                break;
            case 6500:
                remove(captures, d);
                reply(6500, MSG, code(100));
                pushInfo(6510);
                break;
            case 7100:
            case 7210:
                boolean room = value <= freeSpace;
                reply(r.cmd, room ? MSG : CODE, code(room ? 100 : r.cmd == 7100 ? 7103 : 7210));
                break;
            case 7130:
                mp3(d);
                break;
            case 7140:
                deleteMp3((Integer) d.get("order"), (String) d.get("fileName"));
                break;
            case 7141:
                if (mp3State == 7101) {
                    reply(7141, CODE, code(7101));
                    break;
                }
                mp3s.clear();
                reply(7141, MSG, code(100));
                pushInfo(7151);
                break;
            case 7150:
                reply(7150, mp3s.isEmpty() ? CODE : DATA, mp3s.isEmpty() ? code(7150) : mp3List());
                break;
            case 7200:
                reply(7200, photos.isEmpty() ? CODE : DATA, photos.isEmpty() ? code(7200) : photoList());
                break;
            case 7201:
                movePhoto((Integer) d.get("count"), (String) d.get("fileName"), (Integer) d.get("changeType"),
                        (Integer) d.get("orgPos"), (Integer) d.get("newPos"));
                break;
            case 7230:
            case 7231:
                if (r.cmd == 7231) {
                    photos.clear();
                } else {
                    remove(photos, d);
                }
                reply(r.cmd, MSG, code(100));
                pushInfo(7240);
                break;
            case 7250:
                reply(7250, DATA, code(photoState));
                break;
            case 7260:
                photoState = value;
                reply(7260, MSG, code(100));
                pushInfo(7270);
                break;
            case 7510:
                board.add(d);
                break;
            case 9100:
                reply(9100, DATA, syncInfo());
                break;
            default:
                break;
        }
    }

    private synchronized byte[] onData(Received r, List<KFile> uploads) throws IOException {
        switch (r.cmd) {
            case 3200:
                return KmPacket.files(3200, Collections.singletonList(new KFile("Search_User.db3", SqliteFile.songDb(songs))));
            case 3250:
                byte[] log = SqliteFile.logDb(playLog);
                playLog.clear();
                return KmPacket.files(3250, Collections.singletonList(new KFile("TJPlayLog.db3", log)));
            case 6100:
                return KmPacket.files(6100, pick(records, r.data));
            case 6400:
                return KmPacket.files(6400, pick(captures, r.data));
            case 9000:
            case 9001:
                byte[] l = lyrics.get(playing);
                return KmPacket.files(r.cmd, l == null ? Collections.<KFile>emptyList()
                        : Collections.singletonList(new KFile(playing + ".xcg", l)));
            case 7110:
            case 7220:
                List<KFile> into = r.cmd == 7110 ? mp3s : photos;
                for (KFile f : uploads) {
                    into.removeIf(o -> o.name.equals(f.name));
                    into.add(f);
                    freeSpace -= f.data.length;
                }
                pushInfo(r.cmd == 7110 ? 7151 : 7240);
                return packet(r.cmd, 1, RES, DATA, code(r.cmd).toByteArray());
            default:
                return packet(r.cmd, 1, RES, MSG, code(100).toByteArray());
        }
    }

    /** 4000: 1100 reserve, 1110 reserve first, 1190 cancel a reservation, 1200 start, 1290 stop. */
    private void remocon(int keyType, int songNo) {
        switch (keyType) {
            case 1100:
                reserved.add(songNo);
                songChanged(songNo, 1, reserved.size() - 1, reserved.size() - 1);
                break;
            case 1110:
                reserved.add(0, songNo);
                songChanged(songNo, 1, 0, 0);
                break;
            case 1190:
                int i = reserved.indexOf(songNo);
                if (i >= 0) {
                    reserved.remove(i);
                    songChanged(songNo, 2, i, 0);
                }
                break;
            case 1200:
                playSong(songNo);
                break;
            case 1290:
                stopSong();
                break;
            default:
                break;
        }
    }

    /** 4100 keys: 11 start, 12 cancel, 25 pause; tempo, key, music, mic and echo up/down. */
    private void key(int key) {
        int[][] steps = {{17, 2, 1}, {18, 2, -1}, {21, 3, 1}, {22, 3, -1}, {37, 1, 1}, {38, 1, -1},
                {39, 4, 1}, {40, 4, -1}, {41, 5, 1}, {42, 5, -1}};
        for (int[] s : steps) {
            if (s[0] == key) {
                setRtc(Collections.singletonMap(s[1], rtc.getOrDefault(s[1], 0) + s[2]));
            }
        }
        if (key == 11 && playing == 0 && !reserved.isEmpty()) {
            playSong(reserved.get(0));
        } else if ((key == 11 || key == 25) && playState == 0) {
            resume();
        } else if (key == 25) {
            pause();
        } else if (key == 12) {
            stopSong();
        }
    }

    /** 4210: 2 delete or 3 move; 4211 when the count differs, 4212 when the song is not at orgPos. */
    private void setReserve(int count, int songNo, int type, int org, int to) {
        if (count != reserved.size()) {
            reply(4210, MSG, code(4211));
        } else if (org >= count || reserved.get(org) != songNo || (type == 3 && to >= count)) {
            reply(4210, MSG, code(4212));
        } else {
            reserved.remove(org);
            if (type == 3) {
                reserved.add(to, songNo);
            }
            reply(4210, MSG, code(100));
            songChanged(songNo, type, org, to);
        }
    }

    private void songChanged(int songNo, int type, int org, int to) {
        lastSongChange = new KmPacket.Out().i32(songNo).u8(type).u8(org).u8(to).toByteArray();
        pushInfo(4220);
    }

    /** 7130: the state field carries the command (7101 play, 7104 stop, 7105 pause); 7102 if the file is gone. */
    private void mp3(Map<String, Object> d) {
        String name = (String) d.get("fileName");
        if (!names(mp3s).contains(name)) {
            reply(7130, CODE, code(7102));
            return;
        }
        mp3Order = (Integer) d.get("order");
        mp3Name = name;
        mp3State = (Integer) d.get("state");
        reply(7130, MSG, code(100));
        pushInfo(7121);
    }

    /** 7140: delete one MP3; 7109 if it is gone, 7102 if order no longer names it, 7101/7105 while it plays or pauses. */
    private void deleteMp3(int order, String name) {
        int code = !names(mp3s).contains(name) ? 7109
                : order < 0 || order >= mp3s.size() || !mp3s.get(order).name.equals(name) ? 7102
                : name.equals(mp3Name) && (mp3State == 7101 || mp3State == 7105) ? mp3State : 100;
        if (code != 100) {
            reply(7140, CODE, code(code));
            return;
        }
        mp3s.remove(order);
        reply(7140, MSG, code(100));
        pushInfo(7151);
    }

    /** 7201: move a photo; 7211 when the count differs, 7212 when the photo is not at orgPos. */
    private void movePhoto(int count, String name, int type, int org, int to) {
        if (count != photos.size()) {
            reply(7201, MSG, code(7211));
        } else if (org < 0 || org >= count || to < 0 || to >= count || !photos.get(org).name.equals(name)) {
            reply(7201, MSG, code(7212));
        } else {
            photos.add(to, photos.remove(org));
            lastPhotoChange = new KmPacket.Out().str(name, 128).u8(type).i32(org).i32(to).toByteArray();
            reply(7201, MSG, code(100));
            pushInfo(7202);
        }
    }

    @SuppressWarnings("unchecked")
    private static void remove(List<? extends KFile> list, Map<String, Object> d) {
        List<String> names = (List<String>) d.get("names");
        list.removeIf(f -> names.contains(f.name));
    }

    @SuppressWarnings("unchecked")
    private static List<KFile> pick(List<? extends KFile> list, Map<String, Object> d) {
        List<KFile> out = new ArrayList<>();
        for (KFile f : list) {
            if (((List<String>) d.get("names")).contains(f.name)) {
                out.add(f);
            }
        }
        return out;
    }

    private static List<String> names(List<? extends KFile> list) {
        List<String> out = new ArrayList<>();
        for (KFile f : list) {
            out.add(f.name);
        }
        return out;
    }

    // ---- bodies (hosts.md A5)

    private static KmPacket.Out code(int v) {
        return new KmPacket.Out().i32(v);
    }

    private KmPacket.Out unitInfo() {
        return new KmPacket.Out().str(serial, 20).i32(comver).i32(progVer).i32(imgVer).i32(volNo).i32(authVol)
                .str(hddId, 12).str(userSongVer, 20).u8(manageFlag).u8(onoff).str(banSsid, 20);
    }

    private KmPacket.Out reserveList() {
        KmPacket.Out b = new KmPacket.Out().u8(reserved.size());
        for (int no : reserved) {
            b.i32(no).i32(0);
        }
        return b;
    }

    /** 4300/4310 with header ver 2 (ResPlaySongInfoExt), or code 4301 when nothing plays. */
    private byte[] song(int cmd, int packetType) {
        if (playing == 0) {
            return packet(cmd, 1, packetType, CODE, code(4301).toByteArray());
        }
        KmPacket.Out b = new KmPacket.Out().i32(playing).u8(playState).u8(telopType).u8(vocalType).u8(2)
                .u8(0x0E).i32(rtc.getOrDefault(2, 0)).u8(0x0F).i32(rtc.getOrDefault(3, 0));
        return packet(cmd, 2, packetType, DATA, b.toByteArray());
    }

    private KmPacket.Out syncInfo() {
        return new KmPacket.Out().i32(playTime()).u8(rtc.getOrDefault(2, 0));
    }

    private static KmPacket.Out rtcBody(Map<Integer, Integer> values) {
        KmPacket.Out b = new KmPacket.Out().u8(values.size());
        for (Map.Entry<Integer, Integer> e : values.entrySet()) {
            b.u8(e.getKey()).i32(e.getValue());
        }
        return b;
    }

    private KmPacket.Out recordList() {
        KmPacket.Out b = new KmPacket.Out().i32(records.size());
        for (Record r : records) {
            b.i32(r.songNo).str(r.title, 128).str(r.name, 128).i32(r.data.length);
        }
        return b;
    }

    private KmPacket.Out captureList() {
        KmPacket.Out b = new KmPacket.Out().i32(captures.size());
        for (KFile f : captures) {
            b.i32(f.data.length).str(f.name, 128);
        }
        return b;
    }

    private KmPacket.Out mp3StateBody() {
        return new KmPacket.Out().i32(mp3Order).str(mp3Name, 128).i32(mp3State);
    }

    private KmPacket.Out mp3List() {
        KmPacket.Out b = mp3StateBody().i32(mp3s.size());
        for (KFile f : mp3s) {
            b.str(f.name, 128);
        }
        return b;
    }

    private KmPacket.Out photoList() {
        KmPacket.Out b = new KmPacket.Out().i32(photos.size());
        for (KFile f : photos) {
            b.str(f.name, 128);
        }
        return b;
    }

    private boolean reply(int cmd, int bodyType, KmPacket.Out body) {
        return send(packet(cmd, 1, RES, bodyType, body.toByteArray()));
    }

    private boolean info(int cmd, int bodyType, KmPacket.Out body) {
        return send(packet(cmd, 1, INFO, bodyType, body.toByteArray()));
    }

    private boolean send(byte[] p) {
        Socket s = client;
        if (s == null) {
            return false;
        }
        synchronized (sendLock) {
            try {
                s.getOutputStream().write(p);
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    // ---- sample files

    /** One silent MPEG-1 layer III frame (128 kbit/s, 44.1 kHz). */
    private static byte[] mp3() {
        byte[] b = new byte[417];
        b[0] = (byte) 0xFF;
        b[1] = (byte) 0xFB;
        b[2] = (byte) 0x90;
        b[3] = (byte) 0x64;
        return b;
    }

    /** An 8x8 JPEG. */
    private static byte[] jpeg() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
