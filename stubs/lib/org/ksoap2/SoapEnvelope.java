// Stand-in for ksoap2-android, written for this project from the calls in
// ph.teldelor.webcom.WebService: the SOAP 1.1 envelope around one request and one response body.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class SoapEnvelope {

    /** The only version here: every envelope is SOAP 1.1. */
    public static final int VER11 = 110;

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public SoapEnvelope(int version) {
    }

    /** Writes the whole request document, with writeBody inside soap:Body. */
    public void write(XmlSerializer xs) throws IOException {
        xs.startDocument("UTF-8", null);
        xs.setPrefix("soap", ENV);
        xs.startTag(ENV, "Envelope");
        xs.startTag(ENV, "Body");
        writeBody(xs);
        xs.endTag(ENV, "Body");
        xs.endTag(ENV, "Envelope");
        xs.endDocument();
    }

    /** Reads a response document (no soap:Header) and hands the element inside soap:Body to parseBody. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        parser.nextTag();
        parseBody(parser);
    }

    protected abstract void writeBody(XmlSerializer xs) throws IOException;

    protected abstract void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException;
}
