/*
 * Hands the PDF produced by a Retrofit call to an RxJava Single<InputStream>, or reports why it
 * could not be produced. Error bodies are read as JSON for their "message". Exceptions from
 * parsing and from the call itself are first offered to RetrofitClient.handleTimeout, and only
 * when that returns false are they emitted unchanged.
 */
package app.webservice;

import io.reactivex.SingleEmitter;

import java.io.InputStream;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import logging.ErrorLogger;
import common.util.CommonUtils;

public class PhotosPdfCallback implements Callback<ResponseBody> {
  //region Fields
  public final RetrofitClient service;
  public final SingleEmitter<InputStream> emitter;
  //endregion

  //region Ctor
  public PhotosPdfCallback(RetrofitClient service, SingleEmitter<InputStream> emitter) {
    this.service = service;
    this.emitter = emitter;
  }
  //endregion

  @Override
  public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    CommonUtils.logInfo("Creating photos pdf file finished.");

    try {
      if (response.isSuccessful()) {
        ResponseBody body = response.body();
        if (body != null) {
          if (!emitter.isDisposed()) {
            // The stream is passed on unread and is not closed here. The subscriber consumes the
            // body, so no earlier step may read from it.
            InputStream inputStream = body.byteStream();
            emitter.onSuccess(inputStream);
          }

        } else if (!emitter.isDisposed()) {
          // Error signals on this path use a plain Throwable rather than a ServiceException, so
          // subscribers cannot read a code from them.
          Throwable error = new Throwable("Photos pdf document could not be created");
          emitter.onError(error);
        }

      } else {
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
          String errorString = errorBody.string();
          JSONObject errJson = new JSONObject(errorString);
          String message = errJson.getString("message");

          CommonUtils.logError("Creating photos pdf file failed: " + message);

          if (!emitter.isDisposed()) {
            Throwable error = new Throwable(message);
            emitter.onError(error);
          }

        } else if (!emitter.isDisposed()) {
          Throwable error = new Throwable("Photos pdf document could not be created");
          emitter.onError(error);
        }
      }

    } catch (Exception e) {
      ErrorLogger.log("Creating photos pdf file failed.", e);

      // When handleTimeout returns true, this callback emits nothing further for the exception.
      if (!RetrofitClient.handleTimeout(service, e, emitter)) {
        if (!emitter.isDisposed()) {
          emitter.onError(e);
        }
      }
    }
  }

  @Override
  public void onFailure(Call<ResponseBody> call, Throwable t) {
    ErrorLogger.log("Creating photos pdf file failed.", t);

    if (!RetrofitClient.handleTimeout(service, t, emitter)) {
      if (!emitter.isDisposed()) {
        emitter.onError(t);
      }
    }
  }
}
