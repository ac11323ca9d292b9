package app.activity.tasks;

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
    private final OrderPreviewActivity2 owner;
    private final AlertDialog dialog;

    public final void onClick(View view) {
        OrderPreviewActivity2 orderPreviewActivity2 = this.owner;
        AlertDialog dialog$ = this.dialog;
        // The dialog is dismissed before any check, so it closes even when offline.
        dialog$.dismiss();

        // Without a connection only an info snackbar is shown and no request is made.
        if (!NetworkUtils.online) {
            String str = orderPreviewActivity2.getString(R.string.no_internet_connection);
            BBSnackbar.showSnackbar(str, BBSnackbar.TYPE.INFO, orderPreviewActivity2, null);
            return;
        }
        // Only orders with a positive version are checked; otherwise the tap does nothing further.
        if (orderPreviewActivity2.order.version > 0) {
            UserAccount account = FaxApplication.instance.session;
            String progressMessage = orderPreviewActivity2.getString(R.string.check_status_progress_message);
            // Progress is shown before subscribing so it is visible while the request runs.
            orderPreviewActivity2.showProgress(progressMessage);
            CheckSendOrderStatus checkStatus =
                new CheckSendOrderStatus(FaxApplication.instance.notificationChannels, account.accountNr, account.pass, orderPreviewActivity2.order.version);
            Observable.create(checkStatus).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OrderStatusObserver(orderPreviewActivity2));
        }
    }

    public OrderStatusClickListener(OrderPreviewActivity2 owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
}
