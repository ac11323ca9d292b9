// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapObject: an element holding named properties.
package org.ksoap2.serialization;

import java.util.Vector;

public class SoapObject {
    protected String namespace, name;
    protected Vector<PropertyInfo> properties = new Vector<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.addElement(propertyInfo);
        return this;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo pi = new PropertyInfo();
        pi.name = name;
        pi.value = value;
        pi.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
        return addProperty(pi);
    }

    public int getPropertyCount() { return properties.size(); }
    public Object getProperty(int index) { return properties.elementAt(index).value; }

    public Object getProperty(String name) {
        for (PropertyInfo pi : properties)
            if (name.equals(pi.name)) return pi.value;
        throw new RuntimeException("illegal property: " + name);
    }

    public String getPropertyAsString(String name) {
        Object value = getProperty(name);
        return value == null ? null : value.toString();
    }

    public boolean hasProperty(String name) {
        for (PropertyInfo pi : properties)
            if (name.equals(pi.name)) return true;
        return false;
    }

    @Override
    public String toString() { return name + properties; }
}
