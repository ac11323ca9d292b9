/*
 * Maps each connectivity change to a Single that tells whether the internet can be reached, and
 * updates NetworkUtils.online along the way. Its signature lets it turn each Connectivity into a
 * SingleSource within a reactive chain. It holds no state, so the shared instance can be reused.
 */
package app.ui.tasks;

import android.net.NetworkInfo;

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.error.DefaultErrorHandler;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.WalledGardenInternetObservingStrategy;

import app.backup2.NetworkUtils;
import app.constants.Globals;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class ConnectivityMapper implements Function<Connectivity, SingleSource<Boolean>>
{
    public static final ConnectivityMapper instance;
    
    static {
        instance = new ConnectivityMapper();
    }
    
    public ConnectivityMapper() {
    }
    
    @Override
    public final SingleSource<Boolean> apply(final Connectivity connectivity) {
        // Only CONNECTED starts a check. Any other state marks the device offline and emits false
        // at once.
        if (connectivity.state() == NetworkInfo.State.CONNECTED) {
            // While the device is connected, online takes the platform's availability flag at
            // once; the Boolean from the reachability check is only emitted, not stored here.
            NetworkUtils.online = connectivity.available();
            final DefaultErrorHandler errorHandler = new DefaultErrorHandler();
            final String key = Globals.Key;
            final WalledGardenInternetObservingStrategy strategy = new WalledGardenInternetObservingStrategy();
            // Reachability check on port 80 with a 2000 ms timeout, expecting HTTP 204
            return strategy.checkInternetConnectivity(key, 80, 2000, 204, errorHandler).subscribeOn(Schedulers.io());
        }
        NetworkUtils.online = false;
        return Single.just(Boolean.FALSE);
    }
}
