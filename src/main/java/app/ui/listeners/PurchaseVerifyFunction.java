package app.ui.listeners;

import app.webservice.PostCredentialsOnSubscribe;
import app.webservice.RetrofitClient;

import com.android.billingclient.api.Purchase;

import de.pridalin.freefax.activity.StoreActivity;

import io.reactivex.internal.operators.single.SingleCreate;

/**
 * Turns the existence check result into the next single: one wrapping an error if the transaction
 * is already recorded, otherwise server verification.
 */
public final class PurchaseVerifyFunction implements f.c.s.e_2 {
    public final StoreActivity activity;
    public final Purchase purchase;

    public PurchaseVerifyFunction(StoreActivity activity, Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public final Object apply(Object o) {
        StoreActivity activity = this.activity;
        Purchase purchase = this.purchase;
        Boolean exists = (Boolean)o;

        d.k.b.a.e.s.Z("Purchase transaction existence checked: " + exists);
        // Unboxing a null result throws NullPointerException here.
        if (exists) {
            activity.handlePurchaseError("Payment transaction exists in the database. Check whether the user has received the bought content.", purchase);
            Throwable e = new Throwable("Payment transaction exists in the database.");
            return new f.c.t.e.d.c_2<>(new f.c.t.b.a.h_2<>(e));
        }

        RetrofitClient client = RetrofitClient.instance;
        String orderId = purchase.a;
        String token = purchase.b;
        d.k.b.a.e.s.Z("Start verifying google play transaction.");
        // Verification sends the order id and token taken from the purchase.
        return new SingleCreate<>(new PostCredentialsOnSubscribe(client, orderId, token));
    }
}
