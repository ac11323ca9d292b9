/*
 * Starts a purchase when a store row is tapped. It marks the row as selected and swaps the price
 * text for a spinner. If billing is ready and the web service is enabled, it then clears the
 * activity's current purchase state and runs BlackListChecker off the main thread;
 * PurchaseTypeObserver gets its result together with the tapped product. If billing is not ready
 * or the service is disabled, the activity resets the selection instead, and shows an error first
 * when the service is disabled.
 */
package app.ui.list;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.android.billingclient.api.ProductDetails;
import android.view.View;


import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.StoreActivity;

import app.webservice.BlackListChecker;
import app.webservice.SoapClient;
import app.startup.FaxApplication;
import app.ui.listeners.PurchaseTypeObserver;
import app.ui.listeners.StoreListener;

import io.reactivex.internal.operators.single.SingleCreate;

import java.util.Objects;

public final class StoreProductClickListener implements View.OnClickListener
{
    public final StoreProductAdapter adapter;
    public final StoreProductAdapter.ProductViewHolder holder;
    public final ProductDetails product;
    
    public StoreProductClickListener(final StoreProductAdapter adapter, final StoreProductAdapter.ProductViewHolder holder, final ProductDetails product) {
        this.adapter = adapter;
        this.holder = holder;
        this.product = product;
    }
    
    @Override
    public final void onClick(final View view) {
        final StoreProductAdapter adapter = this.adapter;
        final StoreProductAdapter.ProductViewHolder holder = this.holder;
        final ProductDetails product = this.product;
        // With a disabled adapter or no listener, the tap leaves the row unchanged.
        if (adapter.enabled && adapter.listener != null) {
            adapter.selectedHolder = holder;
            // The spinner replaces the price text, and INVISIBLE keeps the row's size.
            holder.binding.progressBar.setVisibility(View.VISIBLE);
            holder.binding.thirdStatText.setVisibility(View.INVISIBLE);
            final StoreActivity activity = ((StoreListener)adapter.listener).activity;
            if (activity.billingReady && activity.billingClient != null) {
                // Switched off before the service check and the request, so a second tap cannot
                // start another purchase meanwhile.
                activity.productAdapter.enabled = false;
                final FaxApplication instance = FaxApplication.instance;
                if (!instance.isEnabled) {
                    activity.showError(activity.getString(R.string.web_service_not_available));
                    activity.resetSelection();
                    return;
                }
                // Clears state left from an earlier purchase before the new check starts.
                activity.currentPurchase = null;
                activity.currentPurchaseToken = null;
                activity.currentOrderId = null;
                activity.currentPurchaseResult = null;
                final SoapClient soapClient = instance.soapClient;
                final String sessionId = instance.session.mobileId;
                // Throws on the main thread if no client exists, before any work is scheduled.
                Objects.requireNonNull(soapClient);
                // BlackListChecker runs on the io scheduler. Its result reaches
                // PurchaseTypeObserver, together with the product, on the main thread.
                new SingleCreate<>(new BlackListChecker(soapClient, sessionId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PurchaseTypeObserver(activity, product));
            }
            else {
                activity.resetSelection();
            }
        }
    }
}
