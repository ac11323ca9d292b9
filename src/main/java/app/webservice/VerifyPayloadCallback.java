/*
 * Retrofit callback that tells an RxJava Single whether the server judged an Android payload
 * valid. A successful response is parsed as JSON and its valid flag is emitted as the Boolean
 * result, so an invalid payload is a success carrying false, not an error. Each of these emits a
 * ServiceException with the same second argument: a missing body, an unsuccessful response, any
 * exception while reading or parsing, and a transport failure. Nothing is emitted after disposal.
 */
package app.webservice;

import logging.ErrorLogger;
import common.util.CommonUtils;

import de.pridalin.faxdelib.service.ServiceException;

import io.reactivex.SingleEmitter;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

public class VerifyPayloadCallback implements Callback<ResponseBody> {

    public final SingleEmitter emitter;

    public VerifyPayloadCallback(RetrofitClient client, final SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        CommonUtils.logInfo("Verifying android payload finished.");
        // Catching Exception covers runtime failures during parsing as well as IOException and
        // JSONException.
        try {
            if (response.isSuccessful()) {
                final ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    JSONObject json = new JSONObject(responseBody.string());
                    // getBoolean throws if valid is missing or cannot be read as a boolean, which
                    // the catch below reports as an error.
                    final boolean valid = json.getBoolean("valid");
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(valid);
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new ServiceException("Verifying android payload failed", "fasvap"));
                    }
                }
            } else {
                // The error body is not read, so no server reason is passed on to the subscriber.
                CommonUtils.logWarning("Verifying android payload failed.");
                if (!emitter.isDisposed()) {
                    emitter.onError(new ServiceException("Verifying android payload failed.", "fasvap"));
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError("Verifying android payload failed.", e);
            if (!emitter.isDisposed()) {
                emitter.onError(new ServiceException(e.getLocalizedMessage(), "fasvap"));
            }
        }
    }

    @Override
    public void onFailure(final Call<ResponseBody> call, final Throwable t) {
        ErrorLogger.logError("Verifying android payload failed.", t);
        if (!emitter.isDisposed()) {
            emitter.onError(new ServiceException(t.getLocalizedMessage(), "fasvap"));
        }
    }

}
