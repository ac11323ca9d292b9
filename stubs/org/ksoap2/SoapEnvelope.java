// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (ksoap2 is not served by any registry).
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public Object bodyIn, bodyOut;
    public String env = ENV, enc = ENC, xsd = XSD, xsi = XSI;

    /**
     * Ignores version and keeps SOAP 1.1 namespaces, while ksoap2 switches them for VER12.
     */
    public SoapEnvelope(int version) {}

    public void setOutputSoapObject(Object soapObject) { bodyOut = soapObject; }
}
