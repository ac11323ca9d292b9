/*
 * Reacts to the end of an order-cancel Completable for the order preview screen. Both outcomes
 * first dismiss the progress indicator. Failure then shows an error snackbar. Success marks the
 * order cancelled, saves it and rebinds the details before a success snackbar.
 */
package app.activity.tasks;

import de.pridalin.freefax.activity.OrderPreviewActivity;
import com.elvishew.xlog.XLog;
import de.pridalin.freefax.R;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.faxdelib.service.ServiceException;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

import app.startup.FaxApplication;

public class CancelOrderObserver implements CompletableObserver {

    private final OrderPreviewActivity owner;


    public CancelOrderObserver(OrderPreviewActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        OrderPreviewActivity.dismissProgress(owner);

        String errorMessage;
        // A ServiceException carries a string resource id in subCode, which is shown as is. Any
        // other error is logged and gets the generic cancel message.
        if (e instanceof ServiceException) {
            ServiceException error = (ServiceException) e;
            errorMessage = owner.getString(error.subCode);
        } else {
            String msg = "Cancelling order failed.";
            XLog.e(msg, e);
            errorMessage = owner.getString(R.string.error_cancel_order);
        }

        BBSnackbar.showSnackbar(errorMessage, BBSnackbar.TYPE.ERROR, owner, null);
    }

    @Override
    public void onComplete() {
        OrderPreviewActivity.dismissProgress(owner);

        // The status is set before the database update and the rebind, so both of them see
        // CANCELLED.
        owner.order.status = OrderStatus.CANCELLED;
        FaxApplication.instance.getDatabase().orders.update(owner.order);
        owner.bindOrderDetails();

        final String msg = owner.getString(R.string.order_cancelled_success_message);
        BBSnackbar.showSnackbar(msg, BBSnackbar.TYPE.SUCCESS, owner, null);
    }

}
