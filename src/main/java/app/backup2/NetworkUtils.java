package app.backup2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Connectivity state: the last known online flag and checks against the ConnectivityManager. */
public final class NetworkUtils {
    /** Whether the device was online at the last check (set at start-up and on each connectivity change). */
    public static boolean online;

    private NetworkUtils() {}

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
