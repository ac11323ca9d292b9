/*
 * Reports the result of creating a new fax number on the store screen. On success it closes the
 * progress indicator, shows a snackbar with the number and reloads the account's fax numbers. On
 * failure it shows a delivery error.
 */
package app.ui.listeners;

import common.util.CommonUtils;

import support.SoapPropertyHelper;

import android.text.TextUtils;

import app.account.UserAccount;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.StoreActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class NewFaxNumberObserver implements SingleObserver {
    public final StoreActivity activity;
    public final UserAccount account;

    public NewFaxNumberObserver(StoreActivity activity, UserAccount account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(Object o) {
        String number = (String) o;
        CommonUtils.logInfo("New fax number created.");
        activity.dismissProgress();

        // A null or empty number closes the progress indicator but shows no message and skips the
        // reload.
        if (!TextUtils.isEmpty(number)) {
            // Example: "4930123" becomes "+4930123". A number that already contains "+" anywhere
            // is kept as it is.
            if (!number.contains("+"))
                number = SoapPropertyHelper.concat("+", number);

            String message = String.format(activity.getString(R.string.new_fax_number_created_message), number);
            BBSnackbar.showSnackbar(message, BBSnackbar.TYPE.SUCCESS, activity, null);
            account.fetchFaxNumbers();
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.dismissProgress();
        String message = activity.getString(R.string.error_deliver_bought_content);
        activity.showError(message);
    }
}
