/*
 * Stand-in for the karaoke machine, for tests and the start command: its own packet codec, written
 * from the protocol facts (16-byte little-endian header: cmd i32, ver u8, password i32, appType u8,
 * packet type u8, body type u8, body length i32; strings are fixed-width UTF-8, zero-padded).
 * It does not use the app's kr.tj.modcom classes.
 */
package stubs.karaoke;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class KmPacket {
    /** Body types (header byte 11). */
    static final int NONE = 0, DATA = 1, FILE = 2, CODE = 3, MSG = 9;
    /** Packet types (header byte 10). */
    static final int RES = 1, INFO = 2;

    private KmPacket() {
    }

    /** Little-endian writer. */
    static final class Out extends ByteArrayOutputStream {
        Out i32(int v) {
            write(v);
            write(v >> 8);
            write(v >> 16);
            write(v >> 24);
            return this;
        }

        Out u8(int v) {
            write(v);
            return this;
        }

        Out f64(double d) {
            long l = Double.doubleToLongBits(d);
            return i32((int) l).i32((int) (l >>> 32));
        }

        Out bytes(byte[] b) {
            write(b, 0, b.length);
            return this;
        }

        /** A fixed-width field: the UTF-8 bytes cut or zero-padded to n. */
        Out str(String s, int n) {
            byte[] f = new byte[n];
            byte[] u = s.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(u, 0, f, 0, Math.min(n, u.length));
            return bytes(f);
        }
    }

    /** Little-endian reader. */
    static final class In {
        final ByteBuffer b;

        In(byte[] a) {
            b = ByteBuffer.wrap(a).order(ByteOrder.LITTLE_ENDIAN);
        }

        int i32() {
            return b.getInt();
        }

        int u8() {
            return b.get() & 0xff;
        }

        String str(int n) {
            byte[] a = new byte[n];
            b.get(a);
            return new String(a, StandardCharsets.UTF_8).replace("\0", "");
        }
    }

    /** A whole packet from the machine (password 0, appType 0). */
    static byte[] packet(int cmd, int ver, int packetType, int bodyType, byte[] body) {
        return new Out().i32(cmd).u8(ver).i32(0).u8(0).u8(packetType).u8(bodyType).i32(body.length)
                .bytes(body).toByteArray();
    }

    /** A file-stream reply (hosts.md A8): fileCnt, then per file a 140-byte header and the bytes; revSize 0. */
    static byte[] files(int cmd, List<? extends KaraokeMachine.KFile> files) {
        Out body = new Out().i32(files.size());
        int order = 1;
        for (KaraokeMachine.KFile f : files) {
            body.i32(order++).str(f.name, 128).i32(f.data.length).i32(0).bytes(f.data);
        }
        return packet(cmd, 1, RES, FILE, body.toByteArray());
    }

    /** The fields of a request body, by name (hosts.md A5). */
    static Map<String, Object> decode(int cmd, byte[] body) {
        Map<String, Object> m = new LinkedHashMap<>();
        In in = new In(body);
        List<String> names = new ArrayList<>();
        switch (cmd) {
            case 2200:
                m.put("ip", in.str(15));
                m.put("port", in.i32());
                break;
            case 3000:
                m.put("deviceType", in.str(2));
                m.put("appName", in.str(10));
                m.put("phone", in.str(15));
                m.put("mac", in.str(20));
                m.put("comver", in.i32());
                break;
            case 3200:
            case 3250:
                m.put("count", in.i32());
                m.put("dbType", in.u8());
                m.put("revSize", in.i32());
                break;
            case 4000:
                m.put("keyType", in.i32());
                m.put("value", in.i32());
                m.put("optCnt", in.u8());
                break;
            case 4210:
                m.put("count", in.u8());
                m.put("songNo", in.i32());
                m.put("changeType", in.u8());
                m.put("orgPos", in.u8());
                m.put("newPos", in.u8());
                break;
            case 4610:
                Map<Integer, Integer> rtc = new LinkedHashMap<>();
                for (int n = in.u8(); n > 0; n--) {
                    rtc.put(in.u8(), in.i32());
                }
                m.put("rtc", rtc);
                break;
            case 6100:
                for (int n = in.i32(); n > 0; n--) {
                    in.i32();
                    in.str(128);
                    names.add(in.str(128));
                    in.i32();
                }
                m.put("names", names);
                break;
            case 6400:
            case 6200:
            case 6500:
            case 7230:
                for (int n = in.i32(); n > 0; n--) {
                    in.i32();
                    names.add(in.str(128));
                }
                m.put("names", names);
                break;
            case 7130:
            case 7140:
                m.put("order", in.i32());
                m.put("fileName", in.str(128));
                m.put("state", cmd == 7130 ? in.i32() : 0);
                break;
            case 7201:
                m.put("count", in.i32());
                m.put("fileName", in.str(128));
                m.put("changeType", in.u8());
                m.put("orgPos", in.i32());
                m.put("newPos", in.i32());
                break;
            case 7510:
                m.put("text", in.str(in.i32()));
                m.put("color", in.u8());
                m.put("effect", in.u8());
                m.put("border", in.u8());
                m.put("playTime", in.i32());
                break;
            default:
                if (body.length >= 4) {
                    m.put("value", in.i32());
                }
        }
        return m;
    }
}
