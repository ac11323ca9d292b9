package app.ui.listeners;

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
public final class ConsumeResponseHandler {

    public final StoreActivity activity;
    public final Purchase purchase;

    public ConsumeResponseHandler(StoreActivity activity, Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    /**
     * purchaseToken is unused; the purchase from the constructor is verified instead. A null
     * purchase after a successful consume does nothing further.
     */
    public final void onConsumeResponse(d.b.a.a.f_2 result, String purchaseToken) {
        StoreActivity activity = this.activity;
        Purchase purchase = this.purchase;
        d.k.b.a.e.s.Z("On consume response.");
        if (activity.billingClient != null && !activity.isFinishing()) {
            if (result.a_4 == 0) {
                d.k.b.a.e.s.Z("Product consumed.");
                if (purchase != null) {
                    FaxApplication application = FaxApplication.instance;
                    SoapClient soapClient = application.soapClient;
                    UserAccount userAccount = application.userAccount;
                    String userId = userAccount.userId;
                    // The page count is read from the activity before any server work starts.
                    int pages = activity.getPages(activity.getProductId(purchase));
                    f.c.a verification = activity.verifyPurchase(purchase);
                    f.c.m_2 scheduler = f.c.v.a.b;
                    f.c.a scheduledVerification = verification.g(scheduler);
                    d.k.b.a.e.s.Z("Start adding free fax user fax pages.");
                    FreeFaxPagesLoader loader = new FreeFaxPagesLoader(soapClient, userId, pages);
                    CompletableCreate create = new CompletableCreate(loader);
                    // CompletableAndThenCompletable starts the page loader only after verification
                    // completes. A verification error skips the loader and goes to
                    // PagesErrorConsumer and then to PagesDeliveryObserver.onError.
                    new CompletableAndThenCompletable(scheduledVerification, create)
                            .f(new PagesErrorConsumer(activity, purchase)).j(scheduler).g(f.c.q.a.a.a())
                            .b(new PagesDeliveryObserver(activity, userAccount, pages));
                }
            } else {
                d.k.b.a.e.s.e0("Consuming product failed: " + result.b);
                activity.hideProgress();
                activity.showPurchaseError(result.a_4);
            }
        } else {
            activity.hideProgress();
            activity.showPurchaseError(0);
        }
    }

}
