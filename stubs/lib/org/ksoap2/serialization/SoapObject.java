// Stand-in for ksoap2-android, written for this project from the calls in
// ph.teldelor.webcom.WebService: an element with its properties (child elements) in order.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    /** A SoapObject or a SoapPrimitive; an index out of range throws. */
    public Object getProperty(int index) {
        return values.get(index);
    }

    public int getPropertyCount() {
        return values.size();
    }

    String getNamespace() {
        return namespace;
    }

    String getName() {
        return name;
    }

    String getPropertyName(int index) {
        return names.get(index);
    }
}
