package app.ui.listeners;

import com.android.billingclient.api.Purchase;

import d.b.a.a.h_2;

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
public final class PurchaseVerifier implements f.c.s.e_2 {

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
        Boolean verified = (Boolean) o;
        if (verified) {
            Iterator<h_2> iterator = activity.productAdapter.products.iterator();
            ConfigEntry entry;
            h_2 product;
            // Case-insensitive linear search by product id; product stays null when nothing
            // matches.
            do {
                boolean hasNext = iterator.hasNext();
                entry = null;
                if (!hasNext) {
                    product = null;
                    break;
                }
                product = iterator.next();
            } while (!product.c.equalsIgnoreCase(productId));
            if (product != null) {
                String priceText = d.k.b.a.e.s.t0(product);
                double price;
                if (priceText != null) {
                    // Keeps digits and separators, then turns commas into dots: "€1,99" becomes
                    // "1.99" and parses to 1.99. Text that still fails to parse gives 0.0.
                    String cleanedPrice = priceText.replaceAll("[^0-9,.:]", "").replaceAll(",", ".");
                    try {
                        price = Double.parseDouble(cleanedPrice);
                    } catch (NumberFormatException e) {
                        price = 0.0;
                    }
                } else {
                    price = 0.0;
                }
                boolean isSubscription = product.d_4.equalsIgnoreCase("subs");
                int defaultPages = 0;
                String formattedPrice;
                // With no offers, or no one-time offer, the currency ends up empty.
                if (isSubscription) {
                    List offers = product.h;
                    if (offers != null) {
                        formattedPrice = ((h_2.d_2) offers.get(0)).b.a.get(0).c;
                    } else {
                        formattedPrice = "";
                    }
                } else {
                    h_2.a oneTimeOffer = product.a();
                    if (oneTimeOffer != null) {
                        formattedPrice = oneTimeOffer.c;
                    } else {
                        formattedPrice = "";
                    }
                }
                // Strips digits, separators and whitespace, leaving the currency symbol.
                String currency = formattedPrice == null ? "" : formattedPrice.replaceAll("[0-9,.:\\s]", "");
                List<ConfigEntry> entries = activity.configEntries;
                // Breaking out of this block leaves entry null when no config entry matches the
                // product, so pages falls back to 0.
                findEntry: {
                    if (entries != null) {
                        Iterator<ConfigEntry> entryIterator = entries.iterator();
                        ConfigEntry candidate;
                        do {
                            if (!entryIterator.hasNext()) {
                                break findEntry;
                            }
                            candidate = entryIterator.next();
                        } while (!candidate.productId.equalsIgnoreCase(productId));
                        entry = candidate;
                    }
                }
                int pages = entry != null ? entry.pages : defaultPages;
                d.k.b.a.e.s.Z("Start saving purchase transaction in the remote database.");
                RetrofitClient client = RetrofitClient.instance;
                String purchaseId = purchase.a();
                String purchaseValue = purchase.d();
                d.k.b.a.e.s.Z("Start saving purchase transaction " + purchaseId + ".");
                // The quantity, parsed price, currency and page count are sent together with the
                // purchase id and value.
                return f.c.a.d(new PagesPurchaseSubmit(client, userId, purchaseId, purchaseValue, quantity, productId,
                        price, currency, pages));
            }
            Throwable error = new Throwable("Wrong product.");
            return d.k.b.a.e.s.X0(new f.c.t.e.a.b_2(error));
        }
        activity.onVerificationFailed();
        Throwable error = new Throwable("Payment verification failed.");
        return d.k.b.a.e.s.X0(new f.c.t.e.a.b_2(error));
    }

}
