package app.ui.listeners;

import de.pridalin.faxdelib.service.ServiceException;
import de.pridalin.freefax.activity.StoreActivity;

/**
 * Error handler for retry responses from the remote service.
 *
 */
public final class ServiceRetryErrorHandler implements f.c.s.d_2 {

    public final StoreActivity activity;

    public ServiceRetryErrorHandler(final StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void d(Object param) {
        StoreActivity a = this.activity;
        Throwable e = (Throwable) param;

        if (e instanceof ServiceException) {
            ServiceException se = (ServiceException) e;
            // Reacts only to detail "fasvgpt", ignoring case. ServiceErrorHandler uses "fasvgpp"
            // for the same handleServiceError().
            if (se.detail.equalsIgnoreCase("fasvgpt")) {
                a.handleServiceError();
            }
        }
    }
}
