/*
 * Reports the outcome of a password recovery request on the restore screen. It hides the progress
 * indicator and then shows a success or an error snackbar.
 */
package app.ui.listeners;

import com.elvishew.xlog.XLog;
import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.service.ServiceException;
import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.RestoreActivityActivity;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public class PasswordRecoveryObserver implements CompletableObserver {
    public final RestoreActivityActivity activity;

    public PasswordRecoveryObserver(RestoreActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
        // All UI work is skipped once the activity is finishing or destroyed, because the request
        // can end after the screen has closed.
        if(activity.isFinishing() || activity.isDestroyed())
            return;

        activity.hideProgress();
        String success = activity.getString(R.string.restore_password_success_message);
        BBSnackbar.showSnackbar(success, BBSnackbar.TYPE.SUCCESS, activity, null);
    }

    @Override
    public void onError(Throwable e) {
        if(activity.isFinishing() || activity.isDestroyed())
            return;

        activity.hideProgress();

        String error;
        // A ServiceException names the message resource to show in its subCode. Any other error is
        // logged and replaced by a generic recovery message.
        if(e instanceof ServiceException) {
            ServiceException se = (ServiceException) e;
            error = activity.getString(se.subCode);
        }
        else {
            XLog.e("Recovering user password failed.", e);
            error = activity.getString(R.string.error_user_password_recovery);
        }

        BBSnackbar.showSnackbar(error, BBSnackbar.TYPE.ERROR, activity, null);
    }
}
