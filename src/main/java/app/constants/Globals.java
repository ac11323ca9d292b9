package app.constants;

/**
 * App-wide settings. Key is the host probed for reachability (port 80, HTTP 204), read from the
 * setting "connectivity.host".
 */
public final class Globals {
    public static String Key = System.getProperty("connectivity.host", "");

    private Globals() {}
}
