/*
 * Lets a ksoap2 envelope read and write xsd:double values as Double objects. register maps that
 * XML type to this marshal. Reading parses the element's text, and writing emits the value's
 * toString form.
 */
package app.webservice;

import java.io.IOException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

// Сериализация на стойности от тип Double (xsd:double).
public class MarshalDouble implements Marshal
{
    public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException
    {
        // nextText reads the element's text content. Text that is not a number makes
        // Double.parseDouble throw NumberFormatException.
        return Double.parseDouble(parser.nextText());
    }

    public void writeInstance(XmlSerializer writer, Object instance) throws IOException
    {
        writer.text(instance.toString());
    }

    public void register(SoapSerializationEnvelope envelope)
    {
        envelope.addMapping(envelope.xsd, "double", Double.class, this);
    }
}
