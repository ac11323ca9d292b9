package app.backup2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Connectivity state: the last known online flag and checks against the ConnectivityManager. */
public final class NetworkUtils {
    /** Whether the device was online at the last check (set at start-up). */
    public static boolean online;
    /** Whether the fax service answered the last reachability check. */
    public static boolean serverIsOnline;

    private NetworkUtils() {}

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
