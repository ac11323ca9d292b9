/*
 * Decides what the main screen does once an ad request ends. A failed load always continues
 * without the ad. A loaded ad is shown only when the session's ad counter is exactly zero.
 */
package app.ui.listeners;

import de.pridalin.freefax.activity.MainActivity;

import app.startup.FaxApplication;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Ad listener of the main screen that either shows the ad or continues without it.
 *
 */
public class MainAdListener extends AdListener {
    public final MainActivity activity;

    public MainAdListener(final MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError failureReason) {
        MainActivity a = this.activity;

        a.continueWithoutAd();
    }

    @Override
    public void onAdLoaded() {
        FaxApplication app = FaxApplication.instance;

        // Any nonzero counter, negative ones included, drops the loaded ad and continues.
        if (app.session.adCounter == 0) {
            MainActivity a = this.activity;

            a.showAd();
        } else {
            MainActivity a = this.activity;

            a.continueWithoutAd();
        }
    }
}
