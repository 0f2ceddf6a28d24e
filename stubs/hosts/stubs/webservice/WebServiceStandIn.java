/*
 * Stand-in for the vendor's SOAP web service and its CDN, for runs and tests of this project: an
 * HTTP server on 127.0.0.1 port 80 (the app probes port 80 before each call) that answers every
 * operation ph.teldelor.webcom.WebService sends at start-up and in the settings screen, in the
 * shape its parsing code reads (hosts.md B2), from the data in its public fields, and serves the
 * background video for HttpDownloadUtility. The app reaches it when the system property
 * teldelor.server.host is 127.0.0.1 (ServerURLManager).
 */
package stubs.webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WebServiceStandIn {

    /** One song-book change: rows published after the app's newest publish date are sent. */
    public static class SongUpdate {
        public final String publishDate;
        public final String deleteQuery;
        public final String insertQuery;

        /** publishDate 'YYYYMMDD'; the queries are SQL without ';', or empty. */
        public SongUpdate(String publishDate, String deleteQuery, String insertQuery) {
            this.publishDate = publishDate;
            this.deleteQuery = deleteQuery;
            this.insertQuery = insertQuery;
        }
    }

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** WS_APP_VersionCheck: a VersionValue below this answers "88" (update), otherwise "99". */
    public volatile int newestAppVersion;
    /** When set, every operation answers "20" (authentication failure). */
    public volatile boolean authFailed;
    /** The texts of WS_APP_GCMNoticeSelect and WS_APP_COMMON_FCMNoticeSelect (stored by the app). */
    public volatile String notice = "";
    public volatile String commonNotice = "";
    /** WS_APP_ADCheck: an ad with an idx above the one sent answers "88" and its row; 0 means no ad. Dates 'YYYY-MM-DD HH:MM:SS' (UTC). */
    public volatile int adIdx;
    public volatile String adOpenDate = "";
    public volatile String adCloseDate = "";
    /** WS_APP_SongDataUpdate_NewNew: the song-book changes this service holds. */
    public final List<SongUpdate> songUpdates = new CopyOnWriteArrayList<>();
    /** WS_APP_WifiVideoUpdate and the CDN: the video is served at "/" + videoPath + videoName; null means none. */
    public volatile String videoPath = "wifivideo/";
    public volatile String videoName = "bg.mp4";
    public volatile byte[] video;
    /** When above 0, the CDN sends the first half of the video, then waits this long before the rest (for a cancel). */
    public volatile int videoPauseMs;

    /** What the app sent, each call's parameters by name: WS_APP_RegistraionGCM, WS_APP_SET_PlayLogData, WS_APP_SET_ConnectInfoLog. */
    public final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> playLogs = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> connectLogs = new CopyOnWriteArrayList<>();

    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/webservice/service1.asmx", this::soap);
        server.createContext("/", this::cdn);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** One SOAP 1.1 call: the operation is the element in soap:Body, and the SOAPAction must end with "/" + its name. */
    private void soap(HttpExchange ex) throws IOException {
        String[] answer = null;
        String op = "", ns = "";
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(ex.getRequestBody())
                    .getElementsByTagNameNS(ENV, "Body").item(0);
            Element call = (Element) body.getElementsByTagName("*").item(0);
            op = call.getLocalName();
            ns = call.getNamespaceURI();
            Map<String, String> params = new LinkedHashMap<>();
            for (Node p = call.getFirstChild(); p != null; p = p.getNextSibling()) {
                if (p instanceof Element) {
                    params.put(p.getLocalName(), p.getTextContent());
                }
            }
            if (ex.getRequestHeaders().getFirst("SOAPAction").replace("\"", "").endsWith("/" + op)) {
                answer = answer(op, params);
            }
        } catch (Exception e) {
            op += " (" + e + ")";
        }
        if (answer == null) {
            reply(ex, 500, "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                    + esc("Cannot answer " + op) + "</faultstring></soap:Fault>");
            return;
        }
        reply(ex, 200, "<" + op + "Response xmlns=\"" + esc(ns) + "\"><" + op + "Result>"
                + "<string>" + answer[0] + "</string>"
                + (answer[1] == null ? "" : "<string>" + esc(answer[1]) + "</string>")
                + "</" + op + "Result></" + op + "Response>");
    }

    /** The result code and payload (null: none) of one operation, from its parameters and this service's data; null for an operation it does not offer. */
    private String[] answer(String op, Map<String, String> p) {
        if (authFailed) {
            return new String[] {"20", null};
        }
        switch (op) {
            case "WS_APP_RegistraionGCM":
                registrations.add(p);
                return new String[] {"99", ""};
            case "WS_APP_VersionCheck":
                return new String[] {Integer.parseInt(p.get("VersionValue")) < newestAppVersion ? "88" : "99", ""};
            case "WS_APP_SET_PlayLogData":
                // The app runs the payload on its log database to drop what was received.
                playLogs.add(p);
                return new String[] {"99", "DELETE FROM TB_PlayLog WHERE SerialNo = '" + p.get("SerialNo").replace("'", "''") + "'"};
            case "WS_APP_SET_ConnectInfoLog":
                connectLogs.add(p);
                return new String[] {"99", ""};
            case "WS_APP_GCMNoticeSelect":
                return new String[] {"99", notice};
            case "WS_APP_COMMON_FCMNoticeSelect":
                return new String[] {"99", commonNotice};
            case "WS_APP_ADCheck":
                return Integer.parseInt(p.get("idx")) < adIdx
                        ? new String[] {"88", dataSet(row("idx", String.valueOf(adIdx), "OpenDate", adOpenDate, "CloseDate", adCloseDate))}
                        : new String[] {"99", ""};
            case "WS_APP_SongDataUpdate_NewNew": {
                StringBuilder rows = new StringBuilder();
                for (SongUpdate u : songUpdates) {
                    if (u.publishDate.compareTo(p.get("VersionValue")) > 0) {
                        rows.append(row("Delete_QueryData", u.deleteQuery, "Insert_QueryData", u.insertQuery));
                    }
                }
                return rows.length() > 0 ? new String[] {"88", dataSet(rows.toString())} : new String[] {"99", ""};
            }
            case "WS_APP_WifiVideoUpdate":
                return video != null
                        ? new String[] {"88", dataSet(row("FilePath", videoPath, "FileName", videoName, "FileSize", String.valueOf(video.length)))}
                        : new String[] {"99", ""};
            default:
                return null;
        }
    }

    /** GET of the video, whole (200) or from the offset of a "Range: bytes=N-" header (206). */
    private void cdn(HttpExchange ex) throws IOException {
        byte[] file = video;
        if (file == null || !ex.getRequestURI().getPath().equals("/" + videoPath + videoName)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (range != null) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
        }
        ex.sendResponseHeaders(range == null ? 200 : 206, file.length - from);
        int half = videoPauseMs > 0 ? (file.length - from) / 2 : 0;
        try (OutputStream out = ex.getResponseBody()) {
            out.write(Arrays.copyOfRange(file, from, from + half));
            out.flush();
            Thread.sleep(videoPauseMs);
            out.write(Arrays.copyOfRange(file, from + half, file.length));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A DataSet as the service sends it: the rows in a NewDataSet element. */
    private static String dataSet(String rows) {
        return "<NewDataSet>" + rows + "</NewDataSet>";
    }

    /** One Table row from column names and values, alternately. */
    private static String row(String... cells) {
        StringBuilder row = new StringBuilder("<Table>");
        for (int i = 0; i < cells.length; i += 2) {
            row.append('<').append(cells[i]).append('>').append(esc(cells[i + 1])).append("</").append(cells[i]).append('>');
        }
        return row.append("</Table>").toString();
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
