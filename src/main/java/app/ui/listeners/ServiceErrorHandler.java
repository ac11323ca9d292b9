/*
 * Handles errors from a remote store call. Only a ServiceException whose detail equals "fasvgpp",
 * ignoring case, makes the store activity run handleServiceError. Any other error, including one
 * with a null detail, is dropped.
 */
package app.ui.listeners;

import io.reactivex.functions.Consumer;
import de.pridalin.faxdelib.service.ServiceException;
import de.pridalin.freefax.activity.StoreActivity;

/**
 * Error handler for service responses from the remote service.
 *
 */
public final class ServiceErrorHandler implements Consumer {

    public final StoreActivity activity;

    public ServiceErrorHandler(final StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object param) {
        StoreActivity a = this.activity;
        Throwable e = (Throwable) param;

        if (e instanceof ServiceException) {
            ServiceException se = (ServiceException) e;
            if ("fasvgpp".equalsIgnoreCase(se.detail)) {
                a.handleServiceError();
            }
        }
    }
}
