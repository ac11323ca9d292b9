/*
 * Reads the reply of a Retrofit call that registers a push notification user and reports the
 * server's "success" flag to an RxJava Single<Boolean>. A successful body is parsed as JSON, and
 * an unsuccessful one is read for its "message" field. Read and parse failures, as well as
 * transport failures, are passed to the emitter unchanged rather than wrapped.
 */
package app.webservice;

import io.reactivex.SingleEmitter;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import logging.ErrorLogger;
import common.util.CommonUtils;

public class RegisterPushCallback implements Callback<ResponseBody> {

  //region Fields
  public final SingleEmitter<Boolean> emitter;
  //endregion

  //region Ctor
  public RegisterPushCallback(RetrofitClient webService, SingleEmitter<Boolean> emitter) {
    this.emitter = emitter;
  }
  //endregion

  @Override
  public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    CommonUtils.logInfo("Registering push notification user finished.");

    try {
      if (response.isSuccessful()) {
        ResponseBody body = response.body();
        if (body != null) {
          String string = body.string();
          JSONObject json = new JSONObject(string);
          // A body answering with a false "success" still arrives through onSuccess(false), not as
          // an error. A missing flag throws JSONException and goes to the catch.
          boolean success = json.getBoolean("success");

          if (!emitter.isDisposed()) {
            emitter.onSuccess(success);
          }

        } else if (!emitter.isDisposed()) {
          Throwable error = new Throwable("Device could not be registered for push notification");
          emitter.onError(error);
        }

      } else {
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
          // The error body must be JSON carrying "message". A plain-text error body raises
          // JSONException, so the parser's exception reaches the subscriber instead of the
          // server's text.
          String errorString = errorBody.string();
          JSONObject errJson = new JSONObject(errorString);
          String message = errJson.getString("message");

          CommonUtils.logError("Registering push notification user failed: " + message);

          if (!emitter.isDisposed()) {
            Throwable error = new Throwable(message);
            emitter.onError(error);
          }

        } else if (!emitter.isDisposed()) {
          Throwable error = new Throwable("Device could not be registered for push notification");
          emitter.onError(error);
        }
      }

    } catch (IOException | JSONException e) {
      ErrorLogger.log("Registering push notification user failed.", e);

      if (!emitter.isDisposed()) {
        emitter.onError(e);
      }
    }
  }

  @Override
  public void onFailure(Call<ResponseBody> call, Throwable t) {
    ErrorLogger.log("Registering push notification user failed.", t);

    if (!emitter.isDisposed()) {
      emitter.onError(t);
    }
  }

}
