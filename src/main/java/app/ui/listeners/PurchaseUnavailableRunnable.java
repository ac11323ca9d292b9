/*
 * Tidies the store screen after a billing result: it hides the progress bar if it is showing, and
 * for response code 3, the library's billing-unavailable code, shows an info snackbar. Any other
 * code only hides the bar.
 */
package app.ui.listeners;

import com.android.billingclient.api.BillingResult;
import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.freefax.R;
import android.view.View;

import de.pridalin.freefax.activity.StoreActivity;

/**
 * <p>
 * Hides the progress view and tells when billing is unavailable.
 */
public final class PurchaseUnavailableRunnable implements Runnable {

    /**
     * Its binding is read when the runnable runs, so the binding must be set up by then.
     */
    public final StoreActivity activity;
    public final BillingResult result;

    public PurchaseUnavailableRunnable(StoreActivity activity, BillingResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        StoreActivity activity = this.activity;
        BillingResult result = this.result;
        // The bar is hidden only if it is showing.
        if (activity.binding.progressBar.getVisibility() == View.VISIBLE) {
            activity.binding.progressBar.setVisibility(View.GONE);
        }
        if (result.getResponseCode() == 3) {
            BBSnackbar.showSnackbar(activity.getString(R.string.iab_unavailable), BBSnackbar.TYPE.INFO, activity, null);
        }
    }

}
