/*
 * Routes a tapped store product once the check of whether the user is blacklisted answers.
 * Blacklisted users get an error message. For subscriptions, the user picks a fax number for the
 * country named at the end of the product id, using the cached country list. One-time products
 * start the billing flow.
 */
package app.ui.listeners;

import com.android.billingclient.api.ProductDetails;
import android.content.Intent;

import app.startup.FaxApplication;


import de.pridalin.faxdelib.model.GeoCountry;
import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.NewFaxNumberActivity;
import de.pridalin.freefax.activity.StoreActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Locale;

public class PurchaseTypeObserver implements SingleObserver {
    public final StoreActivity activity;
    public final ProductDetails product;

    public PurchaseTypeObserver(StoreActivity activity, ProductDetails product) {
        this.activity = activity;
        this.product = product;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(Object o) {
        boolean blacklisted = (boolean) o;

        if (blacklisted) {
            activity.dismissProgress();
            String message = activity.getString(R.string.purchase_user_on_black_list_info);
            activity.showError(message);
            return;
        }

        // "subs" and "inapp" are the Play Billing product types and are matched ignoring case. Any
        // other type does nothing here.
        if (product.getProductType().equalsIgnoreCase("subs")) {
            // This is set for every subscription, even when no country is found below.
            activity.selectedProduct = product;
            FaxApplication app = FaxApplication.instance;
            List<GeoCountry> countries = app.voxboneCountries;
            // Without cached countries a fetch is started and this click goes no further; the
            // store is unlocked so the product can be tapped again.
            if (countries == null) {
                app.fetchVoxboneCountries(true);
                activity.dismissProgress();
            }
            else {
                String sku = product.getProductId();
                GeoCountry country = getCountry(countries, sku);
                if (country != null) {
                    activity.selectedCountry = country;
                    Intent intent = new Intent(activity, NewFaxNumberActivity.class);
                    intent.putExtra("de.pridalin.new_fax_number.country", country);
                    // Request code 4213 lets the store recognise this screen's result. The
                    // progress indicator is not closed on this path.
                    activity.startActivityForResult(intent, 4213);
                }
                else {
                    // When no country matches, the progress indicator is closed and nothing else
                    // happens.
                    activity.dismissProgress();
                }
            }

        }
        else if (product.getProductType().equalsIgnoreCase("inapp")) {
            activity.launchPurchaseFlow(product);
        }
    }

    /**
     * Returns the country whose name equals the part of the id after its last underscore, ignoring
     * case. It returns null if the id lacks "fax_number" or if no country matches. Example:
     * "fax_number_de" gives "DE", which matches a country named "de".
     */
    private GeoCountry getCountry(List<GeoCountry> countries, String sku) {
        if (!sku.contains("fax_number"))
            return null;

        int placeSeparatorIndex = sku.lastIndexOf("_");
        if (placeSeparatorIndex < 0)
            return null;

        String code = sku.substring(placeSeparatorIndex + 1);
        code = code.toUpperCase(Locale.US);

        for (GeoCountry country : countries) {
            String name = country.name.toUpperCase(Locale.US);

            if (name.equalsIgnoreCase(code))
                return country;
        }

        return null;
    }

    @Override
    public void onError(Throwable e) {
        // Any failure of the check closes the progress indicator and shows the service-unavailable
        // message.
        activity.dismissProgress();
        String message = activity.getString(R.string.web_service_not_available);
        activity.showError(message);
    }
}
