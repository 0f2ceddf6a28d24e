/*
 * Stand-in for the karaoke machine, for tests and the start command: builds the SQLite files it
 * serves (Search_User.db3 for 3200, with the schema of dbschema.md §2, and its play log for 3250,
 * table TJPlayLog(SongNo)) by running the sqlite3 command line. Values go in through .import.
 */
package stubs.karaoke;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

final class SqliteFile {
    private static final String SONG_COLUMNS = "CountryCode, title, title_trim, titlesort, titlesort_trim,"
            + " title_initial, singer, singer_search, singer_trim, singersort, singersort_trim, singer_initial,"
            + " singer_search_gubuntext, publishdate, auth";

    private SqliteFile() {
    }

    static byte[] songDb(List<KaraokeMachine.Song> songs) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (KaraokeMachine.Song s : songs) {
            String t = s.title.toLowerCase(Locale.ROOT);
            String g = s.singer.toLowerCase(Locale.ROOT);
            rows.add(new String[] {String.valueOf(s.no), s.country, s.title, t.replace(" ", ""), t,
                    t.replace(" ", ""), initials(t), s.singer, g, g.replace(" ", ""), g, g.replace(" ", ""),
                    initials(g), "", s.publishDate, "1"});
        }
        return run("CREATE VIRTUAL TABLE TB_SongSearch USING fts4(" + SONG_COLUMNS + ");\n"
                + "CREATE TABLE s(docid, " + SONG_COLUMNS + ");\n", "s", rows,
                "INSERT INTO TB_SongSearch(docid, " + SONG_COLUMNS + ") SELECT * FROM s;\n"
                + "DROP TABLE s;\nPRAGMA user_version = 2;\nVACUUM;\n");
    }

    static byte[] logDb(List<Integer> songNos) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (Integer no : songNos) {
            rows.add(new String[] {String.valueOf(no)});
        }
        return run("CREATE TABLE TJPlayLog(SongNo INTEGER);\n", "TJPlayLog", rows, "");
    }

    /** Word initials; for Hangul, the initial consonant of every syllable (as the app's song seed has them). */
    private static String initials(String s) {
        StringBuilder b = new StringBuilder();
        for (String w : s.split(" ")) {
            for (int i = 0; i < w.length(); i++) {
                char c = w.charAt(i);
                if (c >= 0xAC00 && c <= 0xD7A3) {
                    b.append("ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ".charAt((c - 0xAC00) / 588));
                } else if (i == 0) {
                    b.append(c);
                }
            }
        }
        return b.toString();
    }

    /** Runs create, an ASCII-separated .import of rows into table, then after; returns the database file. */
    private static byte[] run(String create, String table, List<String[]> rows, String after) throws IOException {
        File dir = Files.createTempDirectory("km-sqlite").toFile();
        File db = new File(dir, "out.db");
        File data = new File(dir, "rows.txt");
        File script = new File(dir, "script.sql");
        File err = new File(dir, "err.txt");
        try {
            StringBuilder d = new StringBuilder();
            for (String[] row : rows) {
                d.append(String.join("\u001f", row)).append('\u001e');
            }
            Files.write(data.toPath(), d.toString().getBytes(StandardCharsets.UTF_8));
            String imp = rows.isEmpty() ? "" : ".import --ascii \"" + data.getAbsolutePath() + "\" " + table + "\n";
            Files.write(script.toPath(), (".bail on\n" + create + imp + after).getBytes(StandardCharsets.UTF_8));
            Process p = new ProcessBuilder("sqlite3", db.getAbsolutePath())
                    .redirectInput(script).redirectError(err).redirectOutput(err).start();
            if (!p.waitFor(20, TimeUnit.SECONDS)) {
                p.destroyForcibly();
                throw new IOException("sqlite3 timed out");
            }
            if (p.exitValue() != 0) {
                throw new IOException("sqlite3: " + new String(Files.readAllBytes(err.toPath()), StandardCharsets.UTF_8));
            }
            return Files.readAllBytes(db.toPath());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } finally {
            for (File f : new File[] {db, data, script, err, dir}) {
                f.delete();
            }
        }
    }
}
