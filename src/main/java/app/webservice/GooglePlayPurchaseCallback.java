/*
 * Turns the Retrofit response to a Google Play purchase validation into a Single of Boolean.
 * onResponse reads the body as JSON and emits its "valid" flag. An unsuccessful status, a missing
 * body, or any exception while reading or parsing becomes a ServiceException with the code
 * "fasvgpp". onFailure does the same for transport failures, using the throwable's localized
 * message. Each emission checks isDisposed first.
 */
package app.webservice;

import common.util.CommonUtils;

import de.pridalin.faxdelib.service.ServiceException;
import io.reactivex.SingleEmitter;
import logging.ErrorLogger;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GooglePlayPurchaseCallback implements Callback<ResponseBody> {

    public final SingleEmitter<Boolean> emitter;

    public GooglePlayPurchaseCallback(RetrofitClient retrofitClient, SingleEmitter<Boolean> emitter) {
        this.emitter = emitter;
    }


    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        CommonUtils.logInfo("Validating google play purchase finished.");

        try {
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();

                if (responseBody != null) {
                    // string() reads the whole body; a read failure, or text that is not JSON, is
                    // caught by the outer handler.
                    String result = responseBody.string();
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean throws JSONException when the key is missing or cannot be
                    // converted to a boolean, which also lands in the catch below.
                    boolean valid = jsonObject.getBoolean("valid");

                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(valid);
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new ServiceException("Validating google play purchase failed", "fasvgpp"));
                    }
                }
            } else {
                CommonUtils.logError("Validating google play purchase failed.");

                if (!emitter.isDisposed()) {
                    emitter.onError(new ServiceException("Validating google play purchase failed.", "fasvgpp"));
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Validating google play purchase failed.", e);

            if (!emitter.isDisposed()) {
                // The exception's localized message becomes the error text, so callers see the
                // underlying read or parse failure.
                emitter.onError(new ServiceException(e.getLocalizedMessage(), "fasvgpp"));
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        ErrorLogger.log("Validating google play purchase failed.", t);

        if (!emitter.isDisposed()) {
            // Network and conversion failures reported by Retrofit arrive here instead of in
            // onResponse.
            emitter.onError(new ServiceException(t.getLocalizedMessage(), "fasvgpp"));
        }
    }
}
