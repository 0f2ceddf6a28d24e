// Stand-in for ksoap2-android, written for this project from the calls in
// ph.teldelor.webcom.WebService: one SOAP 1.1 call as an HTTP POST.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE {

    private final String url;
    private final int timeout;

    /** true: the last call's request and response are kept as text in requestDump and responseDump. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    /** timeout: milliseconds, for connecting and for each read. */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /**
     * Posts the envelope's request with the SOAPAction header and reads the answer into the
     * envelope. A status other than 2xx (a SOAP fault comes with 500) throws IOException.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        XmlSerializer xs = factory.newSerializer();
        xs.setOutput(request, "UTF-8");
        envelope.write(xs);

        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        try {
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            con.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            try (OutputStream out = con.getOutputStream()) {
                request.writeTo(out);
            }
            try (InputStream in = con.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    response.write(buf, 0, n);
                }
            }
        } finally {
            con.disconnect();
        }
        if (debug) {
            requestDump = request.toString("UTF-8");
            responseDump = response.toString("UTF-8");
        }

        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new ByteArrayInputStream(response.toByteArray()), null);
        envelope.parse(parser);
    }
}
