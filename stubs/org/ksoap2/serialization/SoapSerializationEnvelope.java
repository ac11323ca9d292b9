// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope: writes a SOAP 1.1
// request with xsi:types and reads a reply the way ksoap2 does (xsd:int/long/string/boolean become
// Java values, SOAP-ENC arrays a Vector, other text elements a SoapPrimitive, a <Fault> a SoapFault).
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    private final List<Object[]> mappings = new ArrayList<>(); // {namespace, name, class, marshal}

    public SoapSerializationEnvelope(int version) { super(version); }

    public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
        mappings.add(new Object[]{namespace, name, clazz, marshal});
    }

    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) throw (SoapFault) bodyIn;
        SoapObject o = (SoapObject) bodyIn;
        return o == null || o.getPropertyCount() == 0 ? null : o.getProperty(0);
    }

    public void write(XmlSerializer w) throws IOException {
        w.setPrefix("i", xsi);
        w.setPrefix("d", xsd);
        w.setPrefix("c", enc);
        w.setPrefix("v", env);
        w.startTag(env, "Envelope");
        w.startTag(env, "Header").endTag(env, "Header");
        w.startTag(env, "Body");
        SoapObject o = (SoapObject) bodyOut;
        w.startTag(o.namespace, o.name).attribute(null, "id", "o0").attribute(enc, "root", "1");
        writeProperties(w, o);
        w.endTag(o.namespace, o.name).endTag(env, "Body").endTag(env, "Envelope");
    }

    private void writeProperties(XmlSerializer w, SoapObject o) throws IOException {
        for (PropertyInfo p : o.properties) {
            Object v = p.value;
            w.startTag(p.namespace, p.name);
            if (v == null) {
                w.attribute(xsi, "nil", "true");
            } else {
                Object[] m = mappingFor(v.getClass());
                w.attribute(xsi, "type", w.getPrefix((String) m[0], true) + ":" + m[1]);
                if (m[3] != null) ((Marshal) m[3]).writeInstance(w, v);
                else w.text(v.toString());
            }
            w.endTag(p.namespace, p.name);
        }
    }

    private Object[] mappingFor(Class c) {
        for (Object[] m : mappings)
            if (m[2] == c) return m;
        // Unmapped classes, nested SoapObject values among them, are written as xsd:string text
        // from toString(), while ksoap2 writes nested SoapObjects as child elements.
        String t = c == Integer.class ? "int" : c == Long.class ? "long" : c == Boolean.class ? "boolean" : "string";
        return new Object[]{xsd, t, c, null};
    }

    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        p.nextTag(); // Envelope
        p.nextTag();
        // Header entries are skipped and kept nowhere, while ksoap2 stores them in headerIn.
        if ("Header".equals(p.getName())) {
            skip(p);
            p.nextTag();
        }
        p.require(XmlPullParser.START_TAG, null, "Body");
        p.nextTag();
        if ("Fault".equals(p.getName())) {
            SoapObject f = (SoapObject) readValue(p);
            // Only faultstring is kept, so faultcode, faultactor and detail, which ksoap2's
            // SoapFault fills, stay unset.
            bodyIn = new SoapFault(text(f, "faultstring"));
        } else {
            String ns = p.getNamespace(), name = p.getName();
            Object o = readValue(p);
            bodyIn = o instanceof SoapObject ? o : new SoapObject(ns, name);
        }
    }

    private static String text(SoapObject o, String name) {
        return o.hasProperty(name) ? o.getPropertyAsString(name) : null;
    }

    private static void skip(XmlPullParser p) throws IOException, XmlPullParserException {
        for (int depth = 1; depth > 0; ) {
            int ev = p.next();
            if (ev == XmlPullParser.START_TAG) depth++;
            else if (ev == XmlPullParser.END_TAG) depth--;
        }
    }

    // Reads the element the parser stands on, up to and including its end tag.
    private Object readValue(XmlPullParser p) throws IOException, XmlPullParserException {
        String ns = p.getNamespace(), name = p.getName();
        if ("true".equals(p.getAttributeValue(xsi, "nil"))) {
            skip(p);
            return null;
        }
        // href and id multi-references are not resolved here, unlike ksoap2, which reads the
        // referenced element in place of an href.
        String type = p.getAttributeValue(xsi, "type"), typeNs = null;
        if (type != null) {
            int colon = type.indexOf(':');
            typeNs = p.getNamespace(colon < 0 ? "" : type.substring(0, colon));
            type = type.substring(colon + 1);
        }
        if (enc.equals(typeNs) && "Array".equals(type) || p.getAttributeValue(enc, "arrayType") != null) {
            Vector<Object> items = new Vector<>();
            while (p.nextTag() == XmlPullParser.START_TAG) items.add(readValue(p));
            return items;
        }
        for (Object[] m : mappings)
            if (m[0].equals(typeNs) && m[1].equals(type) && m[3] != null)
                return ((Marshal) m[3]).readInstance(p, typeNs, type, null);
        if (xsd.equals(typeNs)) {
            switch (type) {
                case "int": return Integer.valueOf(p.nextText().trim());
                case "long": return Long.valueOf(p.nextText().trim());
                case "boolean": return Boolean.valueOf(p.nextText().trim());
                case "string": return p.nextText();
            }
        }
        SoapObject o = null;
        StringBuilder text = new StringBuilder();
        for (int ev; (ev = p.next()) != XmlPullParser.END_TAG; ) {
            if (ev == XmlPullParser.START_TAG) {
                if (o == null) o = new SoapObject(ns, name);
                String child = p.getName();
                o.addProperty(child, readValue(p));
            } else if (ev == XmlPullParser.TEXT) {
                text.append(p.getText());
            }
        }
        return o != null ? o : new SoapPrimitive(text.toString());
    }
}
