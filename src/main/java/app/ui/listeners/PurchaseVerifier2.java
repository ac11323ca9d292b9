/*
 * Checks a completed purchase and settles it with the billing client. For a purchase in the
 * PURCHASED state, it builds the app's public key once and caches it on the FreeFaxApp. It then
 * verifies the purchase JSON against its signature with SHA1withRSA. A verified non-consumable is
 * acknowledged, or finished at once if it is already acknowledged; a verified consumable is
 * consumed; a failed check ends the purchase with an error message. Acknowledge and consume
 * results arrive later in PurchaseAcknowledgeHandler and ConsumeResponseHandler. Purchases in any
 * other state are ignored.
 */
package app.ui.listeners;

import common.util.CommonUtils;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;

import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.StoreActivity;
import de.pridalin.freefax.app.FreeFaxApp;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Verifies a recently sent purchase receipt and if the verification is successful processes the
 * purchase by acknowledging or consuming it.
 *
 */
public final class PurchaseVerifier2 implements Runnable {

    public final StoreActivity activity;
    public final Purchase purchase;

    public PurchaseVerifier2(final StoreActivity activity, final Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public final void run() {
        StoreActivity a = this.activity;
        final Purchase p = this.purchase;

        // Check purchase validation
        if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // The cast needs the application object to be a FreeFaxApp, which holds the licenseKey
            // shared by later runs.
            FreeFaxApp app = ((FreeFaxApp) a.getApplication());
            // Get security key
            if (app.licenseKey == null) {
                String tmpKey;
                try {
                    String s = "RkpLZmFVODM0bWY4YVIyNEJTVWZkMHY0eCtBTkhRaFZCZkZnckZuSjZxZWFGaHpaSHJ5c0UzTTZZTUNEL01JSUJJakFOQmdrcWhraUc5dzBCSjR2U3JUVUdhUWFuSE1tc2ZvM1FIQ1BzRGZlMGd0eEk2SkQ4MG9FNnd2MHQ2ajlvTFdLYU9xM1MrMDMrY3ZYMFRnVHJSYWlLMFlYMXRRRDFBUUVGQUFPQ0FRYmsrZlNNVlRTbnppUUxYaXNMZzYza2gzV20zd1BWd0lEQVFBQkpCQ0tQOEFNSUlCQ2dLQ0FRRUFsaXJlLzFob1g0Z0lHV3lzcDhVRzVWR2N0ZERUZWt2YzBHeXVIWURtaWtmVGhJcm9KTTA2UmxmWjBZRjBOWHpnV1ArTVZmL3A2WEYzVkU0cjZITlJ6YlRPTTdUOVdvWXdwS21wMDJrM3ZNV3BaUUxqRitOQzlRNDBkT3hEVUIzSEcvckR4VUthK1hMd2UzYVhQbmh0ZlpKMmlSaldnNDhwdURGVjFaRmI4T1NMUGxVdkx0RkxVZGxqMGdoZHVyM0o0aGc4Z2tGT1czOTRoamFr";
                    // A malformed input makes Base64.decode throw IllegalArgumentException. The
                    // catch below only logs it, and licenseKey stays null.
                    byte[] b = Base64.decode(s, Base64.DEFAULT);

                    tmpKey = new String(b);

                    // A text of at least 435 characters keeps every substring below in range,
                    // since the largest end index is 413. A shorter text is not used, and
                    // licenseKey stays null.
                    if (tmpKey.length() >= 435) {
                        // Reassemble the key from its scrambled parts
                        String assembledKey = "";
                        // Joins 25 fixed slices in a set order, 392 characters in all, into the
                        // Base64 text of the key that is decoded again below.
                        assembledKey += tmpKey.substring(61, 81);
                        assembledKey += tmpKey.substring(161, 171);
                        assembledKey += tmpKey.substring(213, 238);
                        assembledKey += tmpKey.substring(171, 176);
                        assembledKey += tmpKey.substring(238, 253);
                        assembledKey += tmpKey.substring(96, 116);
                        assembledKey += tmpKey.substring(21, 41);
                        assembledKey += tmpKey.substring(186, 196);
                        assembledKey += tmpKey.substring(323, 353);
                        assembledKey += tmpKey.substring(116, 136);
                        assembledKey += tmpKey.substring(293, 313);
                        assembledKey += tmpKey.substring(176, 186);
                        assembledKey += tmpKey.substring(388, 403);
                        assembledKey += tmpKey.substring(91, 96);
                        assembledKey += tmpKey.substring(268, 293);
                        assembledKey += tmpKey.substring(403, 413);
                        assembledKey += tmpKey.substring(41, 61);
                        assembledKey += tmpKey.substring(313, 323);
                        assembledKey += tmpKey.substring(208, 213);
                        assembledKey += tmpKey.substring(253, 268);
                        assembledKey += tmpKey.substring(136, 161);
                        assembledKey += tmpKey.substring(353, 383);
                        assembledKey += tmpKey.substring(81, 91);
                        assembledKey += tmpKey.substring(383, 388);
                        assembledKey += tmpKey.substring(196, 208);
                        if (assembledKey.length() > 0) {
                            app.licenseKey = assembledKey;
                        }
                    }
                } catch (Exception e) {
                    // Any exception while decoding or slicing is only logged. licenseKey then
                    // stays null, and the empty-key check below fails the verification.
                    CommonUtils.logError(e.toString());
                }
            }

            final String data = p.getOriginalJson();
            final String signature = p.getSignature();
            final String key = app.licenseKey;

            boolean result = false;
            // All three inputs must be non-empty. If any is missing, result stays false and the
            // purchase ends with the failure message.
            if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(signature)) {
                PublicKey k = null;
                try {
                    final byte[] decodedKey = Base64.decode(key, Base64.DEFAULT);
                    // The decoded key bytes are read as an X.509 SubjectPublicKeyInfo structure
                    // for an RSA key.
                    k = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
                } catch (NoSuchAlgorithmException e) {
                    // "RSA" is guaranteed to be available.
                    throw new RuntimeException(e);
                } catch (InvalidKeySpecException e) {
                    Log.e("IABUtil/Security", "Invalid key specification.");
                    // A key text that fails Base64 decoding or key parsing leaves run as an
                    // IllegalArgumentException, so the failure message below is not shown.
                    throw new IllegalArgumentException(e);
                }

                byte[] signatureBytes;
                try {
                    signatureBytes = Base64.decode(signature, Base64.DEFAULT);
                } catch (IllegalArgumentException e) {
                    Log.e("IABUtil/Security", "Base64 decoding failed.");
                    // A null here skips the signature check, and result stays false.
                    signatureBytes = null;
                }
                if (signatureBytes != null) {
                    try {
                        Signature sig = Signature.getInstance("SHA1withRSA");
                        sig.initVerify(k);
                        // Verification runs over the bytes of the original JSON, so the text must
                        // be passed on exactly as getOriginalJson returned it.
                        sig.update(data.getBytes());
                        if (sig.verify(signatureBytes)) {
                            result = true;
                        } else {
                            Log.e("IABUtil/Security", "Signature verification failed.");
                        }
                    } catch (NoSuchAlgorithmException e) {
                        // Each of these failures is only logged and leaves result false.
                        Log.e("IABUtil/Security", "NoSuchAlgorithmException.");
                    } catch (InvalidKeyException e) {
                        Log.e("IABUtil/Security", "Invalid key specification.");
                    } catch (SignatureException e) {
                        Log.e("IABUtil/Security", "Signature exception.");
                    }
                }
            } else {
                Log.e("IABUtil/Security", "Purchase verification failed: missing data.");
            }

            if (result) {
                // The product id picks the path: a non-consumable is acknowledged, anything else
                // is consumed.
                String productId = a.getProductId(p);

                if (a.isNonConsumable(productId)) {
                    boolean acknowledged = p.isAcknowledged();
                    if (!acknowledged) {
                        String purchaseToken = p.getPurchaseToken();
                        // A null token throws before any billing call is made, and the consume
                        // path has the same check.
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        // Without a ready billing client the acknowledge call is skipped, and
                        // nothing here finishes the purchase or closes the progress dialog.
                        if (a.billingClient != null && a.billingClient.isReady()) {
                            // Acknowledge purchase
                            a.billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build(),
                                    new PurchaseAcknowledgeHandler(a, p));
                        }
                    } else {
                        // An already acknowledged purchase needs no billing call, so the flow
                        // finishes here and the progress dialog is closed if it is showing.
                        a.onPurchaseFinished();

                        if (a.progressDialog != null) {
                            if (a.progressDialog.isShowing()) {
                                a.progressDialog.dismiss();
                            }
                        }
                    }
                } else {
                    // Consume in-app purchase
                    if (a.billingClient != null && a.billingClient.isReady()) {
                        String purchaseToken = p.getPurchaseToken();
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        // As with acknowledging, nothing happens when the client is missing or not
                        // ready.
                        a.billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), new ConsumeResponseHandler(a, p));
                    }
                }
            } else {
                // A failed check ends the purchase first, then shows the error message.
                a.onPurchaseFinished();

                String message = a.getString(R.string.iab_purchase_failed);
                a.showError(message);
            }
        }
    }
}
