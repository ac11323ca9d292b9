/*
 * Receives the result of the fax page restore on the main thread. Both callbacks dismiss the
 * progress dialog first. On success it asks the session to fetch the user data again, with no
 * snackbar. On error, a snackbar is shown only for a ServiceException while the activity is alive,
 * using its subCode as a string resource id.
 */
package app.send.fragment;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.service.ServiceException;
import de.pridalin.freefax.fragment.SettingsFragment;

import app.startup.FaxApplication;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public class RestoreFaxPagesObserver implements CompletableObserver {

    public final SettingsFragment fragment;

    public RestoreFaxPagesObserver(SettingsFragment parent) {
        fragment = parent;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onError(Throwable throwable) {
        // Dismissed before any check, so the progress dialog closes even if the activity is gone.
        fragment.dismissProgressDialog();
        // Errors other than ServiceException end here silently once the progress dialog is closed.
        if (!(throwable instanceof ServiceException)) return;

        ServiceException ex = (ServiceException) throwable;
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        BBSnackbar.showSnackbar(fragment.getString(ex.subCode), BBSnackbar.TYPE.ERROR, fragment.getActivity(), null);
    }

    @Override
    public void onComplete() {
        fragment.dismissProgressDialog();
        FaxApplication.instance.session.fetchUserData();
    }

}
