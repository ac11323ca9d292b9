// Stand-in for ksoap2-android's org.ksoap2.serialization.PropertyInfo: one named request/reply value.
package org.ksoap2.serialization;

public class PropertyInfo {
    public static final Class OBJECT_CLASS = Object.class;
    public String name, namespace;
    public Object type = OBJECT_CLASS, value;

    public PropertyInfo() {}

    public void setName(String name) { this.name = name; }
    public Object getType() { return type; }
    public void setType(Object type) { this.type = type; }
    public void setValue(Object value) { this.value = value; }

    @Override
    public String toString() { return name + " : " + value; }
}
