package app.ui.listeners;

import de.pridalin.freefax.activity.MainActivity;

import app.startup.FaxApplication;

/**
 * Ad listener of the main screen that either shows the ad or continues without it.
 *
 */
public class MainAdListener extends d.k.a.c.a.b_2 {
    public final MainActivity activity;

    public MainAdListener(final MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void b(d.k.a.c.a.l_2 failureReason) {
        MainActivity a = this.activity;

        a.continueWithoutAd();
    }

    @Override
    public void d() {
        FaxApplication app = FaxApplication.instance;

        // The ad is shown only while adCounter is 0. Any other count continues without it.
        if (app.session.adCounter == 0) {
            MainActivity a = this.activity;

            a.showAd();
        } else {
            MainActivity a = this.activity;

            a.continueWithoutAd();
        }
    }
}
