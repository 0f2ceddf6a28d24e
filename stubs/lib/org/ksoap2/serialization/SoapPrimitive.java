// Stand-in for ksoap2-android, written for this project from the calls in
// ph.teldelor.webcom.WebService: an element holding only text.
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String value;

    SoapPrimitive(String value) {
        this.value = value;
    }

    /** The element's text ("" for an empty element). */
    @Override
    public String toString() {
        return value;
    }
}
