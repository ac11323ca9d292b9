/*
 * Handles errors from a remote store call by running the store activity's handleServiceError. It
 * does so only for a ServiceException whose detail is "fasvgpt", ignoring case; other errors and a
 * null detail are ignored.
 */
package app.ui.listeners;

import io.reactivex.functions.Consumer;
import de.pridalin.faxdelib.service.ServiceException;
import de.pridalin.freefax.activity.StoreActivity;

/**
 * Error handler for retry responses from the remote service.
 *
 */
public final class ServiceRetryErrorHandler implements Consumer {

    public final StoreActivity activity;

    public ServiceRetryErrorHandler(final StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object param) {
        StoreActivity a = this.activity;
        Throwable e = (Throwable) param;

        if (e instanceof ServiceException) {
            ServiceException se = (ServiceException) e;
            if ("fasvgpt".equalsIgnoreCase(se.detail)) {
                a.handleServiceError();
            }
        }
    }
}
