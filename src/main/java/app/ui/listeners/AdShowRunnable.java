package app.ui.listeners;

import io.reactivex.functions.Action;
import de.pridalin.freefax.app.FreeFaxApp;

import app.startup.FaxApplication;

/**
 * Asks the application to show the credentials dialog for the observer's activity unless it is finishing.
 *
 */
public final class AdShowRunnable implements Action {

    public final FaxNumberRetryObserver host;

    public AdShowRunnable(final FaxNumberRetryObserver host) {
        this.host = host;
    }

    @Override
    public final void run() {
        FaxNumberRetryObserver o = this.host;

        // Skips the dialog once the activity is finishing. FaxApplication.instance must be a
        // FreeFaxApp for the cast to succeed.
        if (!o.activity.isFinishing()) {
            ((FreeFaxApp) FaxApplication.instance).showCredentialsDialog(o.activity);
        }
    }
}
