/*
 * Receives the result of checking the user's fax number credentials before a purchase. A non-empty
 * result fills in a missing email and stores a changed password, saving both at once, then starts
 * the purchase flow for the selected product. Errors hide the progress and show a snackbar, except
 * one service code that goes straight on to the purchase flow.
 */
package app.ui.listeners;

import common.util.CommonUtils;

import android.text.TextUtils;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.service.ServiceException;
import de.pridalin.freefax.activity.StoreActivity;

import app.account.UserAccount;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * <p>
 * Observer for the new fax number check result.
 */
public class FaxNumberCheckObserver implements SingleObserver<String> {

    public final StoreActivity activity;
    public final UserAccount userData;
    public final String previousNumber;

    /**
     * previousNumber is the stored password; it is compared exactly with the checked value to decide whether the
     * stored password changes.
     */
    public FaxNumberCheckObserver(StoreActivity activity, UserAccount userData, String previousNumber) {
        this.activity = activity;
        this.userData = userData;
        this.previousNumber = previousNumber;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        CommonUtils.logError("Error checking new fax number: " + e.getMessage());
        if (e instanceof ServiceException) {
            ServiceException ex = (ServiceException) e;
            // Code -9 is not shown as an error: the purchase flow starts and the progress is left
            // as it is.
            if (ex.code == -9) {
                if (activity.selectedProduct != null) {
                    activity.launchPurchaseFlow(activity.selectedProduct);
                }
            } else {
                // A non-zero subCode is used as a string resource id for the message; zero falls
                // back to the exception's own localized text.
                String errorMessage = ex.subCode != 0 ? activity.getString(ex.subCode) : ex.getLocalizedMessage();
                activity.dismissProgress();
                BBSnackbar.showSnackbar(errorMessage, BBSnackbar.TYPE.ERROR, activity, null);
            }
        } else {
            String errorMessage = e.getLocalizedMessage();
            activity.dismissProgress();
            BBSnackbar.showSnackbar(errorMessage, BBSnackbar.TYPE.ERROR, activity, null);
        }
    }

    @Override
    public void onSuccess(String str) {
        CommonUtils.logInfo("New fax number checked.");
        // An empty result does nothing at all: the purchase flow does not start and the progress
        // is not hidden.
        if (!TextUtils.isEmpty(str)) {
            boolean update = false;
            if (TextUtils.isEmpty(userData.faxNumberEmail)) {
                userData.faxNumberEmail = activity.email;
                update = true;
            }
            if (!str.equals(previousNumber)) {
                userData.faxNumberPass = str;
                update = true;
            }
            // The flag lets one save cover both changes and skips the save when nothing changed,
            // for example when the email is already set and the result equals previousNumber.
            if (update) {
                userData.saveFaxNumberCredentials();
            }
            if (activity.selectedProduct != null) {
                activity.launchPurchaseFlow(activity.selectedProduct);
            }
        }
    }

}
