/*
 * Retrofit callback that parses the server's products JSON into ConfigEntry objects and passes the
 * list to an RxJava Single. Its outcomes match the countries callback. A successful body is
 * parsed, and a missing body gives a generic error. An error body's message field becomes the
 * error message. I/O, JSON or transport failures become a ServiceException, and every error here
 * uses the same second argument. Signals are dropped once the emitter is disposed.
 */
package app.webservice;

import logging.ErrorLogger;
import common.util.CommonUtils;

import de.pridalin.faxdelib.service.ServiceException;

import app.account.ConfigEntry;

import io.reactivex.SingleEmitter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

public class ProductsFetchCallback implements Callback<ResponseBody> {

    public final SingleEmitter emitter;

    public ProductsFetchCallback(RetrofitClient client, final SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        CommonUtils.logInfo("Fetching mobile products from the server finished.");
        try {
            if (response.isSuccessful()) {
                final ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    JSONObject json = new JSONObject(responseBody.string());
                    // A missing products array, or any missing field in one entry, throws
                    // JSONException and the whole list is discarded in favour of a single error.
                    JSONArray jProducts = json.getJSONArray("products");
                    int productCount = jProducts.length();
                    List<ConfigEntry> products = new ArrayList<>();
                    for (int i = 0; i < productCount; i++) {
                        JSONObject jProduct = jProducts.getJSONObject(i);
                        String productId = jProduct.getString("productId");
                        String appId = jProduct.getString("appId");
                        // getInt throws when packageNumber cannot be read as an integer, with the
                        // same effect.
                        int packageNumber = jProduct.getInt("packageNumber");
                        // Only the exact string 1 marks a subscription.
                        boolean subscription = "1".equals(jProduct.getString("subscription"));

                        // The entry's identifier joins appId and productId with a dot, so appId
                        // app.x and productId pack10 give app.x.pack10.
                        ConfigEntry product = new ConfigEntry(appId + "." + productId, packageNumber, subscription);
                        products.add(product);
                    }
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(products);
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new ServiceException("Mobile products could not be fetched", "fasgmp"));
                    }
                }
            } else {
                // The error body must be JSON with a message field, otherwise the catch block
                // reports the parse failure instead of the server's message.
                final ResponseBody responseBody = response.errorBody();
                if (responseBody != null) {
                    JSONObject json = new JSONObject(responseBody.string());
                    final String message = json.getString("message");
                    CommonUtils.logWarning("Fetching mobile products from the server failed: " + message);
                    if (!emitter.isDisposed()) {
                        emitter.onError(new ServiceException(message, "fasgmp"));
                    }
                } else if (!emitter.isDisposed()) {
                    emitter.onError(new ServiceException("Mobile products could not be fetched", "fasgmp"));
                }
            }
        } catch (IOException | JSONException e) {
            ErrorLogger.logError("Parsing fetched mobile products from the server failed.", e);
            if (!emitter.isDisposed()) {
                emitter.onError(new ServiceException(e.getLocalizedMessage(), "fasgmp"));
            }
        }
    }

    @Override
    public void onFailure(final Call<ResponseBody> call, final Throwable t) {
        // Transport or request failures end here with the throwable's localized message.
        ErrorLogger.logError("Fetching mobile products from the server failed.", t);
        if (!emitter.isDisposed()) {
            emitter.onError(new ServiceException(t.getLocalizedMessage(), "fasgmp"));
        }
    }

}
