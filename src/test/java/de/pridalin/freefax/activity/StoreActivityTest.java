/*
 * Drives the store screen against the local fax service and a BillingClient whose static paid list
 * decides which purchases count as paid. Products load asynchronously, so each test polls until
 * every StoreProducts entry is present. row() lays out the recycler view and finds a row by its
 * full product id. The tests cover pages that must not be delivered unverified, the fax-number
 * flow through picker and dialogs, and which service errors count as an outage.
 */
package de.pridalin.freefax.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.material.textfield.TextInputLayout;

import faxservice.StoreProducts;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.startup.FaxApplication;
import app.ui.listeners.ServiceErrorHandler;
import de.pridalin.faxdelib.model.GeoCountry;
import de.pridalin.faxdelib.model.GeoNumber;
import de.pridalin.faxdelib.service.ServiceException;
import de.pridalin.freefax.R;

public class StoreActivityTest extends ScreenTestBase {
    @After
    public void resetBilling() {
        // BillingClient.paid is static; clearing it after each test stops a purchase from one test
        // counting as paid in another.
        BillingClient.paid.clear();
    }

    /** The product row of the given id (under the app's package), laid out as on screen. */
    private static View row(StoreActivity store, String id) {
        // Laying out first creates the view holders; findViewHolderForAdapterPosition only finds
        // positions that have been laid out.
        RecyclerView list = layOut(store.findViewById(R.id.recycler_view));
        for (int i = 0; i < store.products.size(); i++) {
            // A full product id is the package name, a dot and the short id, so "pages_5" matches
            // <package>.pages_5.
            if (store.products.get(i).getProductId().equals(FaxApplication.packageName + "." + id)) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // No loaded product has that id.
        return null;
    }

    /**
     * From a fresh start the stand-ins' pages are listed and bought, but nothing is delivered unpaid
     * or with a receipt that fails verification.
     */
    @Test
    public void buyPagesDeliversOnlyVerifiedPurchases() throws Exception {
        String id = FaxApplication.packageName + ".pages_5";
        // The device's page count before any purchase, compared again at the end.
        int pages = service.state().device(app.session.mobileId).pages;
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // Every product in StoreProducts.ALL must appear and must have a matching config entry.
        waitFor(() -> store.products.size() == StoreProducts.ALL.length);
        assertEquals(StoreProducts.ALL.length, store.configEntries.size());
        View row = row(store, "pages_5");
        // Row texts are matched exactly, including the price with its comma and euro sign.
        assertTrue(shows(row, "5 fax pages") && shows(row, "4,99 €"));

        row.performClick();
        String failed = store.getString(R.string.iab_purchase_failed);
        // With nothing in the paid list the purchase fails and the failure text is followed by
        // "(3)". The adapter must be enabled again afterwards so another row can be tapped.
        waitFor(() -> shows(store, failed + " (3)"));
        assertTrue(store.productAdapter.enabled);

        // A purchase JSON naming this product and its token, with a signature string that fails
        // verification.
        BillingClient.paid.add(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + id + "\",\"purchaseToken\":\"t1\"}", "c2lnbmF0dXJl"));
        row(store, "pages_5").performClick();
        // This time the plain failure text appears, without a code.
        waitFor(() -> shows(store, failed));
        // The purchase stays in the paid list, the device's page count is unchanged and the
        // service records no purchase.
        assertEquals(1, BillingClient.paid.size());
        assertEquals(pages, service.state().device(app.session.mobileId).pages);
        assertTrue(service.state().purchases.isEmpty());
    }

    /**
     * The stand-ins' fax number for Germany: the country comes from the SKU, a number is picked, the
     * e-mail entered and the price confirmed with the number's city; the number check then needs the
     * device code built from a hidden table, so it ends in an error and the store is unlocked again.
     */
    @Test
    public void numberSubscriptionPicksNumberAndConfirmsCityAndPrice() {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // Also waits for the app's country list for numbers, because the check below reads it.
        waitFor(() -> store.products.size() == StoreProducts.ALL.length && FaxApplication.instance.voxboneCountries != null);
        GeoCountry gb = null;
        for (GeoCountry c : FaxApplication.instance.voxboneCountries) if ("GB".equals(c.name)) gb = c;
        assertEquals("United Kingdom", gb.isoCode);
        assertTrue(gb.available);
        row(store, "fax_number_de").performClick();
        // The picker is started asynchronously; peek waits without removing the intent, and get
        // then takes it.
        waitFor(() -> shadowOf(store).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(store).getNextStartedActivityForResult().intent;
        // The SKU fax_number_de yields the country whose name is "DE".
        assertEquals("DE", ((GeoCountry) pick.getSerializableExtra("de.pridalin.new_fax_number.country")).name);
        NewFaxNumberActivity numbers = Robolectric.buildActivity(NewFaxNumberActivity.class, pick).setup().get();
        // The picker lists three numbers for DE; the query "hamb" leaves only the Hamburg entry.
        waitFor(() -> numbers.numberAdapter.getItemCount() == 3);
        numbers.onQueryTextChange("hamb");
        waitFor(() -> numbers.numberAdapter.getItemCount() == 1);
        RecyclerView numberList = layOut(numbers.findViewById(R.id.recycler_view));
        // Tapping the remaining row finishes the picker with RESULT_OK and the picked number as a
        // result extra.
        numberList.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(numbers).getResultCode());
        GeoNumber picked = (GeoNumber) shadowOf(numbers).getResultIntent().getSerializableExtra("de.pridalin.fax_number.number");
        assertEquals("40", picked.number);
        assertEquals("Hamburg", picked.areaCode);
        // Delivers the picker's result to the store by hand, which leads to the e-mail dialog.
        shadowOf(store).receiveResult(pick, shadowOf(numbers).getResultCode(), shadowOf(numbers).getResultIntent());

        AlertDialog email = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) email.findViewById(R.id.email_input_layout)).getEditText().setText("anna@example.org");
        email.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling shows the confirmation dialog that follows the accepted e-mail.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The price info is formatted with the city first and the price second, and the
        // confirmation message is appended; the whole text must sit in one TextView.
        assertTrue(shows(confirm.getWindow().getDecorView(), String.format(store.getString(R.string.new_fax_number_price_info), "Hamburg", "4,99 €")
                + store.getString(R.string.new_fax_number_confirmation_message)));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // When the flow ends the store is enabled again, keeps the entered e-mail, and no purchase
        // reaches the service.
        waitFor(() -> store.productAdapter.enabled);
        assertEquals("anna@example.org", store.email);
        assertTrue(service.state().purchases.isEmpty());
    }

    /** A service error without a detail code (as the transaction check raises) is no verification-service outage. */
    @Test
    public void serviceErrorWithoutDetailIsIgnored() throws Exception {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        String notAvailable = store.getString(R.string.web_service_not_available);
        // A one-argument ServiceException carries no detail code; after idling the outage text
        // must still be absent.
        new ServiceErrorHandler(store).accept(new ServiceException("Checking if purchase transaction exists failed."));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shows(store, notAvailable));
        // With a detail code the handler shows the outage text, which may be posted, so the test
        // polls for it.
        new ServiceErrorHandler(store).accept(new ServiceException("down", "fasvgpp"));
        waitFor(() -> shows(store, notAvailable));
    }
}
