// Stand-in for ksoap2-android's org.ksoap2.transport.HttpTransportSE: POSTs the SOAP 1.1 envelope
// (text/xml, SOAPAction header) and parses the reply (also a 500 reply carrying a Fault).
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
    /**
     * Nothing here reads debug, while in ksoap2 it makes call keep requestDump and responseDump.
     */
    public boolean debug;
    protected String url;
    protected int timeout;
    private String xmlVersionTag = "";

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void setXmlVersionTag(String tag) { xmlVersionTag = tag; }

    public ServiceConnectionSE getServiceConnection() throws IOException {
        return new ServiceConnectionSE(url, timeout);
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(xmlVersionTag.getBytes(StandardCharsets.UTF_8));
        KXmlSerializer xw = new KXmlSerializer();
        xw.setOutput(bos, "UTF-8");
        ((SoapSerializationEnvelope) envelope).write(xw);
        xw.flush();
        byte[] request = bos.toByteArray();

        HttpURLConnection c = getServiceConnection().connection;
        c.setRequestMethod("POST");
        c.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
        // A null soapAction is passed on as is, while ksoap2 sends "" in its place.
        c.setRequestProperty("SOAPAction", soapAction);
        c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        c.setFixedLengthStreamingMode(request.length);
        try (OutputStream os = c.getOutputStream()) {
            os.write(request);
        }
        int status = c.getResponseCode();
        InputStream is = status >= 400 ? c.getErrorStream() : c.getInputStream();
        if (is == null || status != 200 && status != 500) {
            c.disconnect();
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
        try (InputStream in = is) {
            byte[] reply = in.readAllBytes();
            KXmlParser p = new KXmlParser();
            p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            p.setInput(new java.io.ByteArrayInputStream(reply), null);
            ((SoapSerializationEnvelope) envelope).parse(p);
        }
    }
}
