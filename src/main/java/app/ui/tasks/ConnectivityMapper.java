package app.ui.tasks;

import android.net.NetworkInfo;

import androidx.exifinterface.media.ExifInterfaceUtils;

import app.backup2.NetworkUtils;
import app.constants.Globals;

import f.c.n_2;

/**
 * Maps a connectivity event to a source emitting whether the server is reachable. The shared
 * instance keeps no state.
 */
public final class ConnectivityMapper implements f.c.s.e_2
{
    public static final ConnectivityMapper instance;
    
    static {
        instance = new ConnectivityMapper();
    }
    
    public ConnectivityMapper() {
    }
    
    @Override
    public final Object apply(final Object o) {
        final d.j.e.a.a.a.a connectivity = (d.j.e.a.a.a.a)o;
        // Only CONNECTED starts a check. Any other state marks the server offline and emits false
        // at once.
        if (connectivity.a_4 == NetworkInfo.State.CONNECTED) {
            // The flag is set from the event before the reachability result arrives.
            NetworkUtils.serverIsOnline = connectivity.e;
            final d.j.e.a.a.a.b.a.a.a errorHandler = new d.j.e.a.a.a.b.a.a.a();
            final String key = Globals.Key;
            final d.j.e.a.a.a.b.a.b.a strategy = new d.j.e.a.a.a.b.a.b.a();
            ExifInterfaceUtils.f(strategy, "strategy == null");
            // Reachability check on port 80 with a 2000 ms timeout, expecting HTTP 204
            return strategy.a(key, 80, 2000, 204, errorHandler).i(f.c.v.a.b);
        }
        NetworkUtils.serverIsOnline = false;
        return n_2.f(Boolean.FALSE);
    }
}
