/*
 * Handles the status-check button of a dialog on the order preview screen. It dismisses the dialog
 * and shows an info snackbar when offline. Otherwise, for an order with a positive job id, it
 * shows progress and runs CheckSendOrderStatus on the io scheduler with the session's account
 * number and password. Results are delivered to an OrderStatusObserver on the main thread.
 */
package app.activity.tasks;

import de.pridalin.freefax.activity.OrderPreviewActivity;
import androidx.appcompat.app.AlertDialog;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import de.pridalin.freefax.R;

import android.view.View;

import de.pridalin.faxdelib.control.BBSnackbar;


import app.account.UserAccount;
import app.backup2.NetworkUtils;
import app.startup.FaxApplication;
import app.webservice.CheckSendOrderStatus;

public final class OrderStatusClickListener implements View.OnClickListener {
    private final OrderPreviewActivity owner;
    private final AlertDialog dialog;

    public final void onClick(View view) {
        OrderPreviewActivity activity = this.owner;
        AlertDialog dialog$ = this.dialog;
        dialog$.dismiss();

        // NetworkUtils.online is a static flag read as it stands; no fresh network check is made
        // here.
        if (!NetworkUtils.online) {
            String str = activity.getString(R.string.no_internet_connection);
            BBSnackbar.showSnackbar(str, BBSnackbar.TYPE.INFO, activity, null);
            return;
        }
        // An order with jobId 0 or below gets no request and no message, though the dialog is
        // already dismissed.
        if (activity.order.jobId > 0) {
            UserAccount account = FaxApplication.instance.session;
            String progressMessage = activity.getString(R.string.check_status_progress_message);
            activity.showProgress(progressMessage);
            CheckSendOrderStatus checkStatus =
                new CheckSendOrderStatus(FaxApplication.instance.soapClient, account.accountNr, account.pass, activity.order.jobId);
            Observable.create(checkStatus).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OrderStatusObserver(activity));
        }
    }

    public OrderStatusClickListener(OrderPreviewActivity owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
}
