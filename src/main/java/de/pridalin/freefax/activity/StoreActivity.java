/*
 * Sells fax pages and fax numbers through Google Play Billing, with the product list taken from
 * server configuration. onCreate fetches the configuration entries and only then runs
 * StoreConnectRunnable. When setup succeeds, BillingConnectionListener queries product details for
 * each product type and any purchases Play still holds. Purchases are handled through runnables
 * posted on handler: handlePurchases posts one PurchaseVerifier2 per purchase, and verifyPurchase
 * chains the server checks. The public fields are shared state that the many listener classes read
 * and write, and each callback reaches the main thread through handler or observeOn.
 */
package de.pridalin.freefax.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.account.ConfigEntry;
import app.startup.FaxApplication;
import app.ui.bindings.RecyclerBinding;
import app.ui.list.StoreProductAdapter;
import app.ui.listeners.CountryListObserver;
import app.ui.listeners.NewFaxNumberClickListener;
import app.ui.listeners.ProductDetailsListener;
import app.ui.listeners.PurchaseCheckObserver;
import app.ui.listeners.PurchaseExistenceErrorHandler;
import app.ui.listeners.PurchaseFinishedRunnable;
import app.ui.listeners.PurchaseSaveErrorHandler;
import app.ui.listeners.PurchaseUnavailableRunnable;
import app.ui.listeners.PurchaseValidationMapper;
import app.ui.listeners.PurchaseVerifier;
import app.ui.listeners.PurchaseVerifier2;
import app.ui.listeners.PurchaseVerifyFunction;
import app.ui.listeners.ServiceErrorHandler;
import app.ui.listeners.ServiceRetryErrorHandler;
import app.ui.listeners.StoreAdapterDataObserver;
import app.ui.listeners.StoreConnectRunnable;
import app.ui.listeners.StoreDismissClickListener;
import app.ui.listeners.StoreListUpdater;
import app.ui.listeners.StoreListener;
import app.webservice.RetrofitClient;
import app.webservice.StoreUrlFetch;
import app.webservice.TransactionExistsCheck;
import app.webservice.VoxboneCountriesFetch;
import app.account.Settings;
import common.util.CommonUtils;
import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.model.GeoCountry;
import de.pridalin.faxdelib.model.GeoNumber;
import de.pridalin.freefax.R;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.schedulers.Schedulers;

/**
 * Store: lists the products Play sells for the server's product list, buys fax pages or a fax
 * number and delivers them only after the purchase is verified.
 */
public class StoreActivity extends AppCompatActivity {

    /**
     * Built in onCreate with the purchase listener; its connection is ended in onDestroy.
     */
    public BillingClient billingClient;
    /**
     * True only between a successful setup and a disconnect. updateStoreList uses it to tell a
     * store that is still loading from one with nothing to sell.
     */
    public boolean billingReady;
    /**
     * Handler on the main looper; billing callbacks post their work here before touching views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public RecyclerView.Adapter adapter;
    /**
     * The same object as adapter, kept with its own type so the enabled flag and selectedHolder
     * can be reached.
     */
    public StoreProductAdapter productAdapter;
    /**
     * isNonConsumable and updateStoreList read this list, and the StoreProductAdapter built in
     * onCreate is given the same list object.
     */
    public final List<ProductDetails> products = new ArrayList<>();
    /**
     * Store configuration from the server: text is a product id, code is what getPages returns for
     * it, and enabled true sends the id to the SUBS query. It is null until StoreUrlFetch
     * succeeds.
     */
    public List<ConfigEntry> configEntries;
    public List countries;
    public RecyclerBinding binding;
    public ProgressDialog progressDialog;
    public String email;
    public GeoCountry selectedCountry;
    public GeoNumber selectedNumber;
    /**
     * faxNumberProduct is copied from selectedProduct when a number comes back in
     * onActivityResult.
     */
    public ProductDetails selectedProduct, faxNumberProduct;
    public Purchase currentPurchase;
    /**
     * Set in handlePurchases for each purchase in turn, so after a list they describe the last
     * one; onItemAlreadyOwned reads currentOrderId.
     */
    public String currentPurchaseToken, currentOrderId;
    public BillingResult currentPurchaseResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        RecyclerView list = findViewById(R.id.recycler_view);
        binding = new RecyclerBinding((CoordinatorLayout) findViewById(R.id.root_layout), (TextView) findViewById(R.id.empty_text_view), list, (ProgressBar) findViewById(R.id.progress_bar));
        productAdapter = new StoreProductAdapter(products);
        productAdapter.listener = new StoreListener(this);
        adapter = productAdapter;
        adapter.registerAdapterDataObserver(new StoreAdapterDataObserver(this));
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Purchase updates are posted to handler, so PurchaseFinishedRunnable runs on the main
        // thread after the listener returns. enablePendingPurchases lets Play report purchases
        // that are not yet paid.
        billingClient = BillingClient.newBuilder(this).setListener((result, purchases) -> handler.post(new PurchaseFinishedRunnable(this, result, purchases))).enablePendingPurchases().build();
        countries = FaxApplication.instance.voxboneCountries;
        // The country list is cached on the application object and fetched only when absent, using
        // tariff code N when the session's tariff code is empty.
        if (countries == null) {
            String tariff = FaxApplication.instance.session.tariff.getCode();
            new SingleCreate<>(new VoxboneCountriesFetch(RetrofitClient.instance, Settings.instance.language, TextUtils.isEmpty(tariff) ? "N" : tariff))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CountryListObserver(this));
        }
        // configEntries must be set before StoreConnectRunnable runs, because
        // onBillingSetupFinished loops over it. A failed fetch never starts it and shows a service
        // error instead.
        new SingleCreate<List<ConfigEntry>>(new StoreUrlFetch(RetrofitClient.instance)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entries -> {
                    configEntries = entries;
                    new StoreConnectRunnable(this).run();
                }, e -> {
                    dismissProgress();
                    showError(getString(R.string.web_service_not_available));
                });
    }

    @Override
    protected void onDestroy() {
        // Closes the billing connection before the activity is torn down.
        billingClient.endConnection();
        super.onDestroy();
    }

    /** Billing setup: loads product details and the purchases not yet processed. */
    public static class BillingConnectionListener implements BillingClientStateListener {
        public final StoreActivity activity;

        public BillingConnectionListener(StoreActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBillingSetupFinished(BillingResult result) {
            StoreActivity a = activity;
            // Any response other than OK leaves billingReady false and is reported through
            // PurchaseUnavailableRunnable on the main thread.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                a.handler.post(new PurchaseUnavailableRunnable(a, result));
                return;
            }
            a.billingReady = true;
            // Two passes, one per product type, each with its own product details query and
            // purchase query.
            for (String type : new String[]{BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS}) {
                List<QueryProductDetailsParams.Product> ids = new ArrayList<>();
                for (ConfigEntry entry : a.configEntries) {
                    // Picks the entries whose enabled flag equals whether this pass is SUBS:
                    // enabled false goes to the INAPP query and enabled true to the SUBS query, so
                    // each entry is queried once.
                    if (entry.enabled == type.equals(BillingClient.ProductType.SUBS)) {
                        ids.add(QueryProductDetailsParams.Product.newBuilder().setProductId(entry.text).setProductType(type).build());
                    }
                }
                // A type with no configured products sends no details query.
                if (!ids.isEmpty()) {
                    a.billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(ids).build(), new ProductDetailsListener(a));
                }
                // Runs for both types even when no product of that type is configured, so
                // purchases Play still holds are found.
                a.billingClient.queryPurchasesAsync(type, new PurchasesQueryListener(this));
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Only the flag changes; nothing reconnects here.
            activity.billingReady = false;
        }

        public static class PurchasesQueryListener implements PurchasesResponseListener {
            public final BillingConnectionListener outer;

            public PurchasesQueryListener(BillingConnectionListener outer) {
                this.outer = outer;
            }

            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                // Failed queries and empty lists are dropped; anything else goes to
                // StoreListUpdater on the main thread.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && !purchases.isEmpty()) {
                    outer.activity.handler.post(new StoreListUpdater(this, purchases));
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored here.
        if (requestCode != 4213) return;
        // A cancel or a missing result ends the wait and unlocks the list.
        if (resultCode != RESULT_OK || data == null) {
            dismissProgress();
            return;
        }
        selectedNumber = (GeoNumber) data.getSerializableExtra("de.pridalin.fax_number.number");
        faxNumberProduct = selectedProduct;
        // The forgot-password dialog layout is reused for its e-mail field, which is prefilled
        // with the session's fax number e-mail when one is known.
        View view = getLayoutInflater().inflate(R.layout.dialog_forgot_password, null);
        EditText input = ((TextInputLayout) view.findViewById(R.id.email_input_layout)).getEditText();
        if (input != null && FaxApplication.instance.session.faxNumberEmail != null) {
            input.setText(FaxApplication.instance.session.faxNumberEmail);
        }
        new AlertDialog.Builder(this).setTitle(R.string.new_fax_number).setView(view)
                .setPositiveButton(R.string.button_ok, new NewFaxNumberClickListener(this, view))
                .setNegativeButton(R.string.cancel, new StoreDismissClickListener(this)).show();
    }

    public void launchPurchaseFlow(ProductDetails product) {
        BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product);
        // A subscription purchase must name an offer, and the token of the first offer is used.
        // In-app products have no offer details and skip this step.
        if (product.getSubscriptionOfferDetails() != null) {
            params.setOfferToken(product.getSubscriptionOfferDetails().get(0).getOfferToken());
        }
        // The outcome arrives through the purchase listener set in onCreate, not from this call.
        billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params.build())).build());
    }

    /** Verifies each purchase on its own (signature, then acknowledge or consume). */
    public void handlePurchases(List<Purchase> purchases) {
        // Each purchase gets its own PurchaseVerifier2 with that purchase passed in. The runnables
        // run only after this loop ends, and by then the current fields hold the last purchase of
        // the list.
        for (Purchase purchase : purchases) {
            currentPurchase = purchase;
            currentPurchaseToken = purchase.getPurchaseToken();
            currentOrderId = purchase.getOrderId();
            handler.post(new PurchaseVerifier2(this, purchase));
        }
    }

    /**
     * Server-side verification before anything is delivered: the transaction must be new, the
     * receipt valid, the purchase validated with Play through the server, and the transaction
     * saved.
     */
    public Completable verifyPurchase(Purchase purchase) {
        // Only the first product id of the purchase is checked.
        String productId = getProductId(purchase);
        String userId = FaxApplication.instance.session.mobileId;
        // Nothing runs until the caller subscribes. The steps run in order, each started by the
        // previous result. doOnError only observes, so one failure also passes through every later
        // handler: a failed existence check triggers all four handlers.
        return new SingleCreate<>(new TransactionExistsCheck(FaxApplication.instance.soapClient, userId, purchase.getOrderId()))
                .doOnError(new PurchaseExistenceErrorHandler(this, purchase))
                .flatMap(new PurchaseVerifyFunction(this, purchase))
                .doOnError(new ServiceRetryErrorHandler(this))
                .flatMap(new PurchaseValidationMapper(this, userId, productId, purchase))
                .doOnError(new ServiceErrorHandler(this))
                .flatMapCompletable(new PurchaseVerifier(this, productId, userId, purchase, purchase.getQuantity()))
                .doOnError(new PurchaseSaveErrorHandler(this, purchase));
    }

    public void onItemAlreadyOwned() {
        // With no order id known, the owned item is looked for by querying both purchase types
        // again. The new BillingConnectionListener only carries this activity through to the query
        // listener.
        if (currentOrderId == null) {
            dismissProgress();
            for (String type : new String[]{BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS}) {
                billingClient.queryPurchasesAsync(type, new BillingConnectionListener.PurchasesQueryListener(new BillingConnectionListener(this)));
            }
            return;
        }
        // Otherwise the server is asked whether that transaction is already recorded, and
        // PurchaseCheckObserver handles the answer.
        new SingleCreate<>(new TransactionExistsCheck(FaxApplication.instance.soapClient, FaxApplication.instance.session.mobileId, currentOrderId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PurchaseCheckObserver(this));
    }

    public void onPurchaseFinished() {
        dismissProgress();
    }

    public void onVerificationFailed() {
        CommonUtils.logError("Purchase verification failed: " + currentOrderId);
    }

    /**
     * Ids are matched ignoring case. A subscription counts as non-consumable; an in-app product or
     * an unknown id does not.
     */
    public boolean isNonConsumable(String productId) {
        for (ProductDetails product : products) {
            if (product.getProductId().equalsIgnoreCase(productId)) {
                return BillingClient.ProductType.SUBS.equals(product.getProductType());
            }
        }
        return false;
    }

    public String getProductId(Purchase purchase) {
        // Throws if the purchase lists no products.
        return purchase.getProducts().get(0);
    }

    /**
     * Returns 0 when the configuration is not loaded or the id has no entry. The match ignores
     * case, so an id "pages_10" matches an entry "PAGES_10".
     */
    public int getPages(String productId) {
        if (configEntries != null) {
            for (ConfigEntry entry : configEntries) {
                if (entry.text.equalsIgnoreCase(productId)) return entry.code;
            }
        }
        return 0;
    }

    public void handlePurchaseError(String message, Purchase purchase) {
        CommonUtils.logError(message + " Order: " + purchase.getOrderId() + ", product: " + getProductId(purchase));
    }

    public void handleServiceError() {
        dismissProgress();
        showError(getString(R.string.web_service_not_available));
    }

    public void showPurchaseError(int responseCode) {
        showError(getString(R.string.iab_purchase_failed) + " (" + responseCode + ")");
    }

    /**
     * Appends the id in parentheses to the delivery error text.
     */
    public void showErrorDialog(int id) {
        showErrorDialog(getString(R.string.error_deliver_bought_content) + " (" + id + ")");
    }

    public void showErrorDialog(String message) {
        // The dialog is skipped while the activity is finishing, because its window is going away.
        if (isFinishing()) return;
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.button_ok, new StoreDismissClickListener(this)).show();
    }

    public void showError(String message) {
        BBSnackbar.showSnackbar(message, BBSnackbar.TYPE.ERROR, this, null);
    }

    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /** Ends any wait: hides the progress and unlocks the product list. */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        binding.progressBar.setVisibility(View.GONE);
        resetSelection();
    }

    /**
     * Re-enables taps on the list and swaps the selected row's spinner back for its third stat
     * text.
     */
    public void resetSelection() {
        productAdapter.enabled = true;
        if (productAdapter.selectedHolder != null) {
            productAdapter.selectedHolder.binding.progressBar.setVisibility(View.GONE);
            productAdapter.selectedHolder.binding.thirdStatText.setVisibility(View.VISIBLE);
            productAdapter.selectedHolder = null;
        }
    }

    public void updateStoreList() {
        // The spinner hides once products exist or billing is ready, and the empty text shows only
        // when billing is ready and no product came back. Ready with 0 products shows the empty
        // text; not ready with 0 products keeps the spinner.
        if (!products.isEmpty() || billingReady) binding.progressBar.setVisibility(View.GONE);
        findViewById(R.id.empty_text_view).setVisibility(products.isEmpty() && billingReady ? View.VISIBLE : View.GONE);
    }

    public void refreshProducts() {
        // Rebinds every row.
        adapter.notifyDataSetChanged();
    }

    public void refreshUi() {
        updateStoreList();
    }
}
