// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapPrimitive: a reply value of no mapped xsi:type.
package org.ksoap2.serialization;

public class SoapPrimitive {
    protected String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() { return value; }
}
