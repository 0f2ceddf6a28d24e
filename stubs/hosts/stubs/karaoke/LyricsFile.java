/*
 * Stand-in for the karaoke machine, for tests and the start command: builds the plain lyrics
 * ("telop") file it serves for 9001, in the layout of telop.md §1 (header "XCG 1.4 ", text lines,
 * 5-byte tick events, tempo-map trailer; little-endian; 1 tick = 1 ms).
 */
package stubs.karaoke;

import java.nio.charset.Charset;

public final class LyricsFile {
    private LyricsFile() {
    }

    /**
     * A file for one title and its lines. charset is the song's text encoding: "EUC-KR" for a
     * Korean song (country 0, one syllable per Hangul character) or "US-ASCII" for an English one
     * (country 1, one syllable per word). The first syllable starts at startMs and each lasts
     * stepMs, with one step between lines; the block opens 1000 ms before the first syllable and
     * the song ends one step after the last.
     */
    public static byte[] build(String charset, String title, int startMs, int stepMs, String... lines) {
        Charset cs = Charset.forName(charset);
        StringBuilder text = new StringBuilder("P\nV\n").append(title).append("\n\n\n\n\n\n\n");
        KmPacket.Out ticks = new KmPacket.Out().u8(10).i32(startMs - 1000);
        int t = startMs;
        for (String line : lines) {
            text.append(line).append('\n');
            for (int n = syllables(line.getBytes(cs)); n > 0; n--) {
                ticks.u8(1).i32(t).u8(2).i32(t += stepMs);
            }
            t += stepMs;
        }
        ticks.u8(11).i32(t);
        byte[] lyric = text.toString().getBytes(cs);
        return new KmPacket.Out().bytes("XCG 1.4 ".getBytes(cs)).u8(0).u8(0)
                .u8(lyric.length).u8(lyric.length >> 8).u8(ticks.size()).u8(ticks.size() >> 8)
                .bytes(lyric).bytes(ticks.toByteArray())
                .i32(0).f64(1000.0).i32(100).i32(1).toByteArray();
    }

    /** Two-byte-language count: a byte >= 0x80 and the next one, or a run of ASCII up to a space or '_'. */
    private static int syllables(byte[] b) {
        int n = 0;
        boolean word = false;
        for (int i = 0; i < b.length; i++) {
            if ((b[i] & 0xff) >= 0x80) {
                n++;
                i++;
                word = false;
            } else if (b[i] == ' ' || b[i] == '_') {
                word = false;
            } else if (!word) {
                n++;
                word = true;
            }
        }
        return n;
    }
}
