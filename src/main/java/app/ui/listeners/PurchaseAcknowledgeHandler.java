package app.ui.listeners;

import com.android.billingclient.api.Purchase;

import de.pridalin.faxdelib.model.GeoNumber;
import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.StoreActivity;

import app.account.Settings;
import app.account.UserAccount;
import app.startup.FaxApplication;
import app.webservice.FreeFaxNumberSubscribe;
import app.webservice.SoapClient;

import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleDelayWithCompletable;

import java.util.Locale;

/**
 * <p>
 * On acknowledge purchase response: starts creating the bought fax number.
 */
public final class PurchaseAcknowledgeHandler {

    public final StoreActivity activity;
    public final Purchase purchase;

    public PurchaseAcknowledgeHandler(StoreActivity activity, Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    /**
     * Runs after the billing client answers an acknowledge request. A non-zero result only logs,
     * and a null purchase does nothing further. If the client is gone or the activity is
     * finishing, the progress is hidden and error code 0 is shown.
     */
    public final void onAcknowledgeResponse(d.b.a.a.f_2 result) {
        StoreActivity activity = this.activity;
        Purchase purchase = this.purchase;
        d.k.b.a.e.s.Z("On acknowledge purchase response.");
        if (activity.billingClient != null && !activity.isFinishing()) {
            if (result.a_4 == 0) {
                d.k.b.a.e.s.Z("Purchase acknowledged.");
                if (purchase != null) {
                    d.k.b.a.e.s.E0("Start creating a new fax number.");
                    UserAccount userAccount = FaxApplication.instance.userAccount;
                    String purchaseId = purchase.a();
                    // Email and fax number password are checked first, then country and number;
                    // each missing group reports its own message.
                    if (activity.email != null && userAccount.faxNumberPass != null) {
                        if (activity.selectedCountry != null) {
                            GeoNumber selectedNumber = activity.selectedNumber;
                            if (selectedNumber != null) {
                                String city = selectedNumber.city;
                                // A number without a city cannot be subscribed, so the purchase is
                                // reported and creation stops here.
                                if (city == null) {
                                    activity.reportPurchaseError("Creating fax number error: empty city", purchase);
                                    activity.showErrorDialog(activity.getString(R.string.error_create_fax_number));
                                    return;
                                }
                                SoapClient soapClient = FaxApplication.instance.soapClient;
                                String userId = userAccount.userId;
                                f.c.a verification = activity.verifyPurchase(purchase);
                                f.c.m_2 scheduler = f.c.v.a.b;
                                f.c.a scheduledVerification = verification.g(scheduler);
                                String email = activity.email;
                                String password = userAccount.faxNumberPass;
                                String countryCode = activity.selectedCountry.code;
                                String areaCode = activity.selectedNumber.areaCode;
                                // Upper-cased with Locale.US so the device locale's casing rules
                                // cannot change the code.
                                String userCountry = Settings.instance.countryCode.toUpperCase(Locale.US);
                                FreeFaxNumberSubscribe subscribe = new FreeFaxNumberSubscribe(soapClient, userId, email,
                                        password, purchaseId, countryCode, areaCode, city, userCountry);
                                SingleCreate create = new SingleCreate<>(subscribe);
                                // SingleDelayWithCompletable subscribes to the subscribe call only
                                // after verification completes. A failed verification therefore
                                // never creates the number, and its error reaches
                                // FaxNumberErrorConsumer and the observer instead.
                                new SingleDelayWithCompletable<>(create, scheduledVerification)
                                        .d(new FaxNumberErrorConsumer(activity, purchase)).i(scheduler).g(f.c.q.a.a.a())
                                        .b(new NewFaxNumberObserver(activity, userAccount));
                                return;
                            }
                        }
                        // Reached when the country or the selected number is null.
                        activity.reportPurchaseError("Creating fax number error: empty selected country or number.", purchase);
                        activity.showErrorDialog(activity.getString(R.string.error_create_fax_number));
                    } else {
                        activity.reportPurchaseError("Creating fax number error: empty email or password.", purchase);
                        activity.showErrorDialog(activity.getString(R.string.error_create_fax_number));
                    }
                }
            } else {
                d.k.b.a.e.s.e0("Acknowledge purchase failed: " + result.b);
            }
        } else {
            activity.hideProgress();
            activity.showPurchaseError(0);
        }
    }

}
