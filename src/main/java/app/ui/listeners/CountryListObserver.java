/*
 * Receives the loaded country list for the store screen. It stores the list both on the activity
 * and in the application-wide cache, then refreshes the products and redraws the store.
 */
package app.ui.listeners;

import app.startup.FaxApplication;

import de.pridalin.freefax.app.FreeFaxApp;
import de.pridalin.freefax.activity.StoreActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class CountryListObserver implements SingleObserver {
    public final StoreActivity activity;

    public CountryListObserver(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(Object o) {
        List countries = (List) o;

        // A null list leaves the existing countries and the UI untouched.
        if(countries != null) {
            activity.countries = countries;
            FaxApplication app = FaxApplication.instance;
            FreeFaxApp freeFaxApp = ((FreeFaxApp)app);
            // Caching the list on the app lets PurchaseTypeObserver find countries without
            // starting another fetch.
            freeFaxApp.voxboneCountries = countries;

            activity.refreshProducts();
            activity.refreshUi();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged, and the activity keeps whatever countries it already had.
        com.elvishew.xlog.XLog.e("Loading the country list failed.", e);
    }
}
