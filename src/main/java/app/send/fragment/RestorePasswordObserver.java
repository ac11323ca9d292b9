/*
 * Receives the result of a password restore request on the main thread. Both callbacks return at
 * once when the activity is null or finishing, leaving the progress dialog open. On success it
 * dismisses the progress dialog and shows a success snackbar. On error it dismisses the progress
 * dialog and shows a snackbar only for a ServiceException; any other error is dropped.
 */
package app.send.fragment;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.service.ServiceException;
import de.pridalin.freefax.R;
import de.pridalin.freefax.fragment.SettingsFragment;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public class RestorePasswordObserver implements CompletableObserver {

    public final SettingsFragment fragment;

    public RestorePasswordObserver(SettingsFragment parent) {
        fragment = parent;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onError(Throwable throwable) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        fragment.dismissProgressDialog();
        if (throwable instanceof ServiceException) {
            ServiceException ex = (ServiceException) throwable;
            // subCode is passed straight to getString as a string resource id.
            BBSnackbar.showSnackbar(fragment.getString(ex.subCode), BBSnackbar.TYPE.ERROR, fragment.getActivity(), null);
        }
    }

    @Override
    public void onComplete() {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        fragment.dismissProgressDialog();
        BBSnackbar.showSnackbar(fragment.getString(R.string.restore_password_success_message), BBSnackbar.TYPE.SUCCESS, fragment.getActivity(), null);
    }

}
