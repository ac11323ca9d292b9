/*
 * Static wrapper over Hawk: get returns defaultValue when the key is absent, and put returns
 * Hawk's success flag.
 */
package lib.prefs;

import com.orhanobut.hawk.Hawk;

/** The app's preference store (Hawk). */
public final class Prefs {
    private Prefs() {}

    public static <T> T get(String key, T defaultValue) {
        return Hawk.get(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return Hawk.get(key, defaultValue);
    }

    public static <T> boolean put(String key, T value) {
        return Hawk.put(key, value);
    }
}
