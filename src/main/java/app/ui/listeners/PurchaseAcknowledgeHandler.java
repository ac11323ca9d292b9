/*
 * Handles the billing library's answer to acknowledging a fax number purchase. When it succeeds,
 * it collects the user's email and fax number password, the selected country and number, and the
 * app language. It verifies the purchase, then asks the SOAP service to create the number and
 * delivers the result to NewFaxNumberObserver on the main thread. Missing input reports a purchase
 * error and shows an error dialog instead.
 */
package app.ui.listeners;

import io.reactivex.Scheduler;
import io.reactivex.Completable;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import common.util.CommonUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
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
public final class PurchaseAcknowledgeHandler implements AcknowledgePurchaseResponseListener {

    /**
     * The billing client, email, selected country and number are read from the activity when the
     * response arrives, not when this handler is built.
     */
    public final StoreActivity activity;
    public final Purchase purchase;

    public PurchaseAcknowledgeHandler(StoreActivity activity, Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    /**
     * Runs after the billing client answers an acknowledge request. A non-zero result is logged and shown,
     * and a null purchase does nothing further. If the client is gone or the activity is
     * finishing, the progress is hidden and error code 0 is shown.
     */
    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult result) {
        StoreActivity activity = this.activity;
        Purchase purchase = this.purchase;
        CommonUtils.logInfo("On acknowledge purchase response.");
        if (activity.billingClient != null && !activity.isFinishing()) {
            if (result.getResponseCode() == 0) {
                CommonUtils.logInfo("Purchase acknowledged.");
                if (purchase != null) {
                    CommonUtils.logInfo("Start creating a new fax number.");
                    UserAccount userAccount = FaxApplication.instance.session;
                    // The order id is sent as the purchase id for the new number.
                    String purchaseId = purchase.getOrderId();
                    // Both the email from the screen and the stored fax number password are
                    // required; if either is null, the email-or-password error is reported.
                    if (activity.email != null && userAccount.faxNumberPass != null) {
                        if (activity.selectedCountry != null) {
                            GeoNumber selectedNumber = activity.selectedNumber;
                            if (selectedNumber != null) {
                                String city = selectedNumber.countryCode;
                                // The city value comes from the selected number's countryCode;
                                // null reports an error and returns, skipping the generic error
                                // below.
                                if (city == null) {
                                    activity.handlePurchaseError("Creating fax number error: empty city", purchase);
                                    activity.showErrorDialog(activity.getString(R.string.error_create_fax_number));
                                    return;
                                }
                                SoapClient soapClient = FaxApplication.instance.soapClient;
                                String userId = userAccount.mobileId;
                                Completable verification = activity.verifyPurchase(purchase);
                                Scheduler scheduler = Schedulers.io();
                                Completable scheduledVerification = verification.observeOn(scheduler);
                                String email = activity.email;
                                String password = userAccount.faxNumberPass;
                                // The country is sent by its name, and the area code is the
                                // selected number's number field.
                                String countryCode = activity.selectedCountry.name;
                                String areaCode = activity.selectedNumber.number;
                                // Locale.US keeps upper-casing independent of the device locale,
                                // so for example "de" always becomes "DE".
                                String userCountry = Settings.instance.language.toUpperCase(Locale.US);
                                FreeFaxNumberSubscribe subscribe = new FreeFaxNumberSubscribe(soapClient, userId, email,
                                        password, purchaseId, countryCode, areaCode, city, userCountry);
                                SingleCreate create = new SingleCreate<>(subscribe);
                                // The single is subscribed only after the verification completable
                                // completes; if verification fails, the subscribe service call
                                // never runs and the error goes downstream. doOnError lets
                                // FaxNumberErrorConsumer act while NewFaxNumberObserver still
                                // receives the error.
                                new SingleDelayWithCompletable<>(create, scheduledVerification)
                                        .doOnError(new FaxNumberErrorConsumer(activity, purchase)).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new NewFaxNumberObserver(activity, userAccount));
                                // Returning here keeps the successful path from falling through to
                                // the country-or-number error below.
                                return;
                            }
                        }
                        // Reached when either the selected country or the selected number is null.
                        activity.handlePurchaseError("Creating fax number error: empty selected country or number.", purchase);
                        activity.showErrorDialog(activity.getString(R.string.error_create_fax_number));
                    } else {
                        activity.handlePurchaseError("Creating fax number error: empty email or password.", purchase);
                        activity.showErrorDialog(activity.getString(R.string.error_create_fax_number));
                    }
                }
            } else {
                CommonUtils.logError("Acknowledge purchase failed: " + result.getDebugMessage());
                activity.dismissProgress();
                activity.showPurchaseError(result.getResponseCode());
            }
        } else {
            activity.dismissProgress();
            activity.showPurchaseError(0);
        }
    }

}
