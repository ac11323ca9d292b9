/*
 * Handles the billing library's answer to consuming a bought page pack. On success it verifies the
 * purchase and then asks the SOAP service to add the pack's pages for the current user. Both steps
 * run on an I/O thread, and the outcome goes to PagesDeliveryObserver on the main thread. A failed
 * consume call, a released billing client or a finishing activity instead hides the progress and
 * shows a purchase error.
 */
package app.ui.listeners;

import io.reactivex.Scheduler;
import io.reactivex.Completable;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.BillingResult;
import common.util.CommonUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.android.billingclient.api.Purchase;

import de.pridalin.freefax.activity.StoreActivity;

import app.account.UserAccount;
import app.startup.FaxApplication;
import app.webservice.FreeFaxPagesLoader;
import app.webservice.SoapClient;

import io.reactivex.internal.operators.completable.CompletableAndThenCompletable;
import io.reactivex.internal.operators.completable.CompletableCreate;

/**
 * <p>
 * On receive consume response.
 */
public final class ConsumeResponseHandler implements ConsumeResponseListener {

    public final StoreActivity activity;
    public final Purchase purchase;

    public ConsumeResponseHandler(StoreActivity activity, Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public final void onConsumeResponse(BillingResult result, String purchaseToken) {
        StoreActivity activity = this.activity;
        Purchase purchase = this.purchase;
        CommonUtils.logInfo("On consume response.");
        // A released billing client or a finishing activity ends here with error code 0, so no
        // server work starts.
        if (activity.billingClient != null && !activity.isFinishing()) {
            // 0 is the billing library's OK code; any other code is logged and passed to
            // showPurchaseError. With a null purchase nothing further happens.
            if (result.getResponseCode() == 0) {
                CommonUtils.logInfo("Product consumed.");
                if (purchase != null) {
                    FaxApplication application = FaxApplication.instance;
                    SoapClient soapClient = application.soapClient;
                    UserAccount userAccount = application.session;
                    String userId = userAccount.mobileId;
                    // The page count comes from the purchase's product id, so the pack that was
                    // bought decides how many pages are credited.
                    int pages = activity.getPages(activity.getProductId(purchase));
                    Completable verification = activity.verifyPurchase(purchase);
                    Scheduler scheduler = Schedulers.io();
                    Completable scheduledVerification = verification.observeOn(scheduler);
                    CommonUtils.logInfo("Start adding free fax user fax pages.");
                    FreeFaxPagesLoader loader = new FreeFaxPagesLoader(soapClient, userId, pages);
                    CompletableCreate create = new CompletableCreate(loader);
                    // andThen subscribes to the page loader only after verification completes, so
                    // a failed verification never credits pages. doOnError lets
                    // PurchaseFaxPagesErrorHandler react while the same error still reaches
                    // PagesDeliveryObserver.onError.
                    new CompletableAndThenCompletable(scheduledVerification, create)
                            .doOnError(new PurchaseFaxPagesErrorHandler(activity, purchase)).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new PagesDeliveryObserver(activity, userAccount, pages));
                }
            } else {
                CommonUtils.logError("Consuming product failed: " + result.getDebugMessage());
                activity.dismissProgress();
                activity.showPurchaseError(result.getResponseCode());
            }
        } else {
            activity.dismissProgress();
            activity.showPurchaseError(0);
        }
    }

}
