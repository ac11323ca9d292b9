// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapPrimitive: a reply value of no mapped xsi:type.
package org.ksoap2.serialization;

public class SoapPrimitive {
    protected String namespace, name, value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() { return namespace; }
    public String getName() { return name; }
    public Object getValue() { return value; }

    @Override
    public String toString() { return value; }
}
