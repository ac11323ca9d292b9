/*
 * Receives the outcome of the email change on the main thread. On success it first writes the new
 * email into the shared session and persists the fax number credentials, and only then checks the
 * activity. The data is therefore saved even if the screen has gone away. After that it dismisses
 * the progress dialog and shows a success snackbar. On error, if the activity is still alive, it
 * dismisses the progress dialog and shows an error snackbar. onSubscribe ignores the disposable,
 * so nothing here cancels the request.
 */
package app.send.fragment;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.service.ServiceException;
import de.pridalin.freefax.R;
import de.pridalin.freefax.fragment.SettingsFragment;

import app.startup.FaxApplication;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public class ChangeEmailObserver implements CompletableObserver {

    public final SettingsFragment fragment;
    public final String email; // new email

    public ChangeEmailObserver(SettingsFragment parent, String email) {
        this.fragment = parent;
        this.email = email;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onError(Throwable throwable) {
        // When the activity is null or finishing, the method returns before dismissing the
        // progress dialog or showing any snackbar.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        fragment.dismissProgressDialog();
        // ServiceException shows subCode as a string resource id (the message when it is 0); other errors show their message.
        if (throwable instanceof ServiceException) {
            ServiceException ex = (ServiceException) throwable;
            BBSnackbar.showSnackbar(ex.subCode != 0 ? fragment.getString(ex.subCode) : ex.getLocalizedMessage(), BBSnackbar.TYPE.ERROR, fragment.getActivity(), null);
        } else {
            // If the message is null, toString() is shown instead, which for a message-less
            // exception is just its class name.
            BBSnackbar.showSnackbar(throwable.getLocalizedMessage() != null ? throwable.getLocalizedMessage() : throwable.toString(), BBSnackbar.TYPE.ERROR, fragment.getActivity(), null);
        }

    }

    @Override
    public void onComplete() {
        // The session is updated and saved before the activity check, so the credentials persist
        // even when no UI is left to update.
        FaxApplication.instance.session.faxNumberEmail = email;
        FaxApplication.instance.session.saveFaxNumberCredentials();
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        fragment.dismissProgressDialog();
        BBSnackbar.showSnackbar(fragment.getString((R.string.email_changed)), BBSnackbar.TYPE.SUCCESS, fragment.getActivity(), null);
    }

}
