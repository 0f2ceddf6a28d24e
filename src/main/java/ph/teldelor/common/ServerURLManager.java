/*
 * Maps a server kind and the server type held by the GlobalVar singleton to an address string.
 * getURL reads the type on every call and picks one of three tables of fixed addresses: type "R",
 * type "B", or any other type. It then lets the teldelor.server.host system property replace the
 * host part. Nothing is cached, so a change of server type takes effect on the next call.
 */
package ph.teldelor.common;

public class ServerURLManager {

    /**
     * Selectors for getURL; the values are not contiguous (0 to 5, then 9), so any other int falls
     * through every switch and yields an empty string.
     */
    public final static int KIND_WEBSERVER       = 0; // RM의 도메인 주소
    public final static int KIND_CDN             = 1; // RM CDN 서버
    public final static int KIND_KARAOKE_SERVER  = 2; // 노래방 기기와 통신하는 서버 RM의 도메인 주소안에 들어있음.
    public final static int KIND_NAMESPACE       = 3; // RM 서버 namespace
    public final static int KIND_PORT            = 4; // RM 서버 Port
    public final static int KIND_FTP             = 5; // RM FTP 주소
    public final static int KIND_WEBSERVER_HTTPS = 9; // RM의 도메인 주소( HTTPS )


    /**
     * Returns an empty string for KIND_KARAOKE_SERVER and KIND_FTP in every server type, and for
     * any unknown kind, so an empty result means no address is set for that kind.
     */
    public static String getURL( int kind ) {

        String uri = "";

            // Type "R" selects the live table; the comparison is case-sensitive, so "r" falls to
            // the final branch.
            if ( GlobalVar.getInstance().get_serverType().equals("R") ) { // 리얼
                switch ( kind ) {
                    case KIND_WEBSERVER :
                        uri = "http://live-web.catalog.example";
                        break;
                    case KIND_WEBSERVER_HTTPS :
                        uri = "https://live-web.catalog.example";
                        break;
                    case KIND_CDN :
                        uri = "http://live-cdn.catalog.example";
                        break;
                    case KIND_KARAOKE_SERVER :
                        uri = "";
                        break;
                    case KIND_NAMESPACE :
                        uri = "http://live-web.catalog.example/";
                        break;
                    case KIND_PORT :
                        uri = "203.0.113.10";
                        break;
                    case KIND_FTP :
                        uri = "";
                        break;
                }
            } else {  // 베타

                // Type "B" uses the live web and namespace addresses but the beta CDN address.
                if ( GlobalVar.getInstance().get_serverType().equals("B") ) {

                    switch ( kind ) {
                        case KIND_WEBSERVER :
                            uri = "http://live-web.catalog.example";
                            break;
                        case KIND_WEBSERVER_HTTPS :
                            uri = "https://live-web.catalog.example";
                            break;
                        case KIND_CDN :
                            uri = "http://beta-cdn.catalog.example";
                            break;
                        case KIND_KARAOKE_SERVER :
                            uri = "";
                            break;
                        case KIND_NAMESPACE :
                            uri = "http://live-web.catalog.example/";
                            break;
                        case KIND_PORT :
                            uri = "203.0.113.10";
                            break;
                        case KIND_FTP :
                            uri = "";
                            break;
                    }

                } else {

                    // Every type other than "R" and "B" lands here, including an empty one.
                    switch (kind) {

                        case KIND_WEBSERVER:
                            uri = "http://test-web.catalog.example";
                            break;
                        case KIND_WEBSERVER_HTTPS:
                            uri = "http://test-web.catalog.example";
                            break;
                        case KIND_CDN:
                            uri = "http://beta-cdn.catalog.example";
                            break;
                        case KIND_KARAOKE_SERVER:
                            uri = "";
                            break;
                        case KIND_NAMESPACE:
                            uri = "http://test-web.catalog.example/";
                            break;
                        case KIND_PORT:
                            uri = "203.0.113.10";
                            break;
                        case KIND_FTP:
                            uri = "";
                            break;
                    }
                }
            }


        // The system property teldelor.server.host (e.g. 127.0.0.1) puts every server address
        // on that host over plain http; without it the addresses above are used.
        String host = System.getProperty("teldelor.server.host");
        // Empty results stay empty, so kinds with no address are not turned into a bare host.
        if ( host != null && !uri.equals("") ) {
            // KIND_PORT holds a bare address with no scheme, so it is replaced whole; for the
            // others the regex swaps only scheme and authority and keeps the path, so the
            // namespace address keeps its trailing slash.
            uri = ( kind == KIND_PORT ) ? host : uri.replaceFirst("^https?://[^/]+", "http://" + host);
        }

        return uri;
    }

}
