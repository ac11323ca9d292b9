/*
 * Maps a purchase verification result to the next step. A true result finds the bought product
 * among the store's listed products and derives a numeric price, a currency symbol and a page
 * count from it and from the config entries. It then returns a Completable that submits the
 * transaction through PagesPurchaseSubmit. A false result calls onVerificationFailed, and a
 * product that is not listed also gives a failing Completable.
 */
package app.ui.listeners;

import com.android.billingclient.api.ProductDetails;
import common.util.CommonUtils;
import io.reactivex.Completable;
import io.reactivex.functions.Function;
import com.android.billingclient.api.Purchase;


import de.pridalin.freefax.activity.StoreActivity;

import app.account.ConfigEntry;
import app.webservice.PagesPurchaseSubmit;
import app.webservice.RetrofitClient;

import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * After a successful verification, saves the purchase transaction in the remote database.
 */
public final class PurchaseVerifier implements Function {

    public final StoreActivity activity;
    public final String productId;
    public final String userId;
    public final Purchase purchase;
    public final int quantity;

    public PurchaseVerifier(StoreActivity activity, String productId, String userId, Purchase purchase, int quantity) {
        this.activity = activity;
        this.productId = productId;
        this.userId = userId;
        this.purchase = purchase;
        this.quantity = quantity;
    }

    @Override
    public final Object apply(Object o) {
        StoreActivity activity = this.activity;
        String productId = this.productId;
        String userId = this.userId;
        Purchase purchase = this.purchase;
        int quantity = this.quantity;
        // The input must be a Boolean; anything else fails the cast, and null fails the unboxing.
        Boolean verified = (Boolean) o;
        if (verified) {
            Iterator<ProductDetails> iterator = activity.productAdapter.products.iterator();
            ConfigEntry entry;
            ProductDetails product;
            // A linear search ignoring case; the loop leaves product null when the list runs out
            // without a match.
            do {
                boolean hasNext = iterator.hasNext();
                entry = null;
                if (!hasNext) {
                    product = null;
                    break;
                }
                product = iterator.next();
            } while (!product.getProductId().equalsIgnoreCase(productId));
            if (product != null) {
                String priceText = CommonUtils.getPriceText(product);
                double price;
                if (priceText != null) {
                    // Keeps digits and separators and turns commas into dots, so "4,99 €" becomes
                    // "4.99" and parses to 4.99. A text like "1,234.56" becomes "1.234.56", fails
                    // to parse and yields 0.0.
                    String cleanedPrice = priceText.replaceAll("[^0-9,.:]", "").replaceAll(",", ".");
                    try {
                        price = Double.parseDouble(cleanedPrice);
                    } catch (NumberFormatException e) {
                        price = 0.0;
                    }
                } else {
                    price = 0.0;
                }
                // "subs" is the billing library's subscription product type; its price is read
                // from the first pricing phase of the first offer.
                boolean isSubscription = product.getProductType().equalsIgnoreCase("subs");
                int defaultPages = 0;
                String formattedPrice;
                if (isSubscription) {
                    List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
                    if (offers != null) {
                        formattedPrice = offers.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                    } else {
                        formattedPrice = "";
                    }
                } else {
                    ProductDetails.OneTimePurchaseOfferDetails oneTimeOffer = product.getOneTimePurchaseOfferDetails();
                    if (oneTimeOffer != null) {
                        formattedPrice = oneTimeOffer.getFormattedPrice();
                    } else {
                        formattedPrice = "";
                    }
                }
                // Strips digits, separators and whitespace, leaving the currency symbol.
                String currency = formattedPrice == null ? "" : formattedPrice.replaceAll("[0-9,.:\\s]", "");
                List<ConfigEntry> entries = activity.configEntries;
                // The labelled block exits early, leaving entry null, when no entry's text equals
                // the product id ignoring case; a null list has the same result.
                findEntry: {
                    if (entries != null) {
                        Iterator<ConfigEntry> entryIterator = entries.iterator();
                        ConfigEntry candidate;
                        do {
                            if (!entryIterator.hasNext()) {
                                break findEntry;
                            }
                            candidate = entryIterator.next();
                        } while (!candidate.text.equalsIgnoreCase(productId));
                        entry = candidate;
                    }
                }
                // Pages come from the matching entry's code, else 0; for example, an entry whose
                // text equals the product id and whose code is 50 gives 50.
                int pages = entry != null ? entry.code : defaultPages;
                CommonUtils.logInfo("Start saving purchase transaction in the remote database.");
                RetrofitClient client = RetrofitClient.instance;
                // The order id and the purchase token identify the transaction in the submitted
                // record.
                String purchaseId = purchase.getOrderId();
                String purchaseValue = purchase.getPurchaseToken();
                CommonUtils.logInfo("Start saving purchase transaction " + purchaseId + ".");
                return Completable.create(new PagesPurchaseSubmit(client, userId, purchaseId, purchaseValue, quantity, productId,
                        price, currency, pages));
            }
            // Reached only when verification passed but no listed product matched.
            Throwable error = new Throwable("Wrong product.");
            return Completable.error(error);
        }
        // A failed verification notifies the activity before the error is returned.
        activity.onVerificationFailed();
        Throwable error = new Throwable("Payment verification failed.");
        return Completable.error(error);
    }

}
