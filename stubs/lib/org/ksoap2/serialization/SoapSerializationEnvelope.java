// Stand-in for ksoap2-android, written for this project from the calls in
// ph.teldelor.webcom.WebService: writes the request SoapObject and reads the response into
// SoapObjects and SoapPrimitives.
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** true: the parameters are written in the method's namespace, as an ASMX service reads them. */
    public boolean dotNet;

    private SoapObject bodyOut;
    private Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The one child of the response element (e.g. OpResult of OpResponse); null if it has none or several. */
    public Object getResponse() {
        return bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() == 1
                ? ((SoapObject) bodyIn).getProperty(0) : null;
    }

    /** <Method xmlns="namespace"><Param>value</Param>...</Method>, parameters in the order added. */
    @Override
    protected void writeBody(XmlSerializer xs) throws IOException {
        String ns = bodyOut.getNamespace();
        String paramNs = dotNet ? ns : "";
        xs.setPrefix(dotNet ? "" : "n0", ns);
        xs.startTag(ns, bodyOut.getName());
        for (int i = 0; i < bodyOut.getPropertyCount(); i++) {
            xs.startTag(paramNs, bodyOut.getPropertyName(i));
            Object value = bodyOut.getProperty(i);
            if (value != null) {
                xs.text(value.toString());
            }
            xs.endTag(paramNs, bodyOut.getPropertyName(i));
        }
        xs.endTag(ns, bodyOut.getName());
    }

    @Override
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = read(parser);
    }

    /**
     * Reads the element the parser is on, up to its end tag: with child elements it becomes a
     * SoapObject of them in order, otherwise a SoapPrimitive of its text.
     */
    private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject complex = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                complex.addProperty(parser.getName(), read(parser));
            } else {
                text.append(parser.getText());
            }
        }
        return complex.getPropertyCount() > 0 ? complex : new SoapPrimitive(text.toString());
    }
}
