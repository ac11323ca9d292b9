/*
 * Retrofit callback that completes an RxJava Completable when the server confirms a saved
 * purchase. A successful response is parsed as JSON, and its saved flag decides between onComplete
 * and an error. Each of these emits a ServiceException with the same second argument: a missing
 * body, an unsuccessful response, any exception while reading or parsing, and a transport failure.
 * Nothing is signalled once the emitter is disposed.
 */
package app.webservice;

import logging.ErrorLogger;
import common.util.CommonUtils;

import de.pridalin.faxdelib.service.ServiceException;

import io.reactivex.CompletableEmitter;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

public class SavePurchaseCallback implements Callback<ResponseBody> {

    public final CompletableEmitter emitter;

    public SavePurchaseCallback(RetrofitClient client, final CompletableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        CommonUtils.logInfo("Saving purchase transaction finished.");
        // This catches every Exception, unlike the fetch callbacks, so runtime errors during
        // parsing also reach the emitter.
        try {
            if (response.isSuccessful()) {
                final ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    JSONObject json = new JSONObject(responseBody.string());
                    // getBoolean throws when saved is missing or cannot be read as a boolean,
                    // which the catch turns into an error; saved false also yields an error rather
                    // than completion.
                    final boolean saved = json.getBoolean("saved");
                    if (!emitter.isDisposed()) {
                        if (saved) {
                            emitter.onComplete();
                        } else {
                            emitter.onError(new ServiceException("Saving purchase transaction failed", "fasspt"));
                        }
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new ServiceException("Saving purchase transaction failed", "fasspt"));
                    }
                }
            } else {
                // The error body is not read on an unsuccessful response, so no server message is
                // passed on.
                CommonUtils.logWarning("Saving purchase transaction failed.");
                if (!emitter.isDisposed()) {
                    emitter.onError(new ServiceException("Saving purchase transaction failed.", "fasspt"));
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError("Saving purchase transaction failed.", e);
            if (!emitter.isDisposed()) {
                emitter.onError(new ServiceException(e.getLocalizedMessage(), "fasspt"));
            }
        }
    }

    @Override
    public void onFailure(final Call<ResponseBody> call, final Throwable t) {
        ErrorLogger.logError("Verifying android payload failed.", t);
        if (!emitter.isDisposed()) {
            emitter.onError(new ServiceException(t.getLocalizedMessage(), "fasspt"));
        }
    }

}
