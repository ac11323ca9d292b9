/*
 * Reports the outcome of saving account credentials as a snackbar on the given activity. On
 * completion it shows a success message. A ServiceException shows the string resource named by its
 * subCode, and any other error shows nothing.
 */
package app.ui.tasks;

import android.app.Activity;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.service.ServiceException;
import de.pridalin.freefax.R;
import de.pridalin.freefax.app.FreeFaxApp;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public class CredentialsObserver implements CompletableObserver
{
    public final FreeFaxApp app;
    public final Activity activity;

    public CredentialsObserver(FreeFaxApp application, Activity activity) {
        this.app = application;
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable error) {
        if (error instanceof ServiceException) {
            ServiceException exception = (ServiceException) error;
            // subCode is used as a string resource id, so getString throws if it does not name
            // one.
            BBSnackbar.showSnackbar(this.app.getString(exception.subCode), BBSnackbar.TYPE.ERROR, this.activity, null);
        }
    }

    @Override
    public void onComplete() {
        BBSnackbar.showSnackbar(this.app.getString(R.string.credentials_saved_message), BBSnackbar.TYPE.SUCCESS, this.activity, null);
    }
}
