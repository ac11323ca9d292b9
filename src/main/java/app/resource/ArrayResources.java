/*
 * Holds a single int constant, countries, which callers read by name instead of repeating its
 * number.
 */
package app.resource;

public final class ArrayResources {
    public static final int countries = 2131820544;
}
