package app.constants;

/**
 * App-wide settings. Key is the host probed for reachability (port 80, HTTP 204); its published
 * value is not in this copy, so it points at this machine (plain http: the reachability check
 * speaks https to port 80 when the host has no scheme).
 */
public final class Globals {
    public static String Key = "http://localhost";

    private Globals() {}
}
