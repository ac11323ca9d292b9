package app.constants;

/**
 * App-wide settings. Key is the host probed for reachability (port 80, HTTP 204); its published
 * value is not in this copy, so it points at this machine.
 */
public final class Globals {
    public static String Key = "localhost";

    private Globals() {}
}
