/*
 * Retrofit callback that settles an RxJava SingleEmitter with the result of an activity-restore
 * request. A successful JSON body becomes a map of count and the data array. An error body's
 * message, a missing body, transport failures and parse errors all end in onError. Each emit first
 * checks isDisposed, so a disposed subscriber is not signalled.
 */
package de.pridalin.faxdelib.service;

import logging.ErrorLogger;

import common.util.CommonUtils;

import app.webservice.RetrofitClient;

import io.reactivex.SingleEmitter;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestoreActivityCallback implements Callback<ResponseBody> {
	public final RetrofitClient client;
	public final SingleEmitter emitter;

	public RestoreActivityCallback(RetrofitClient client, SingleEmitter emitter) {
		this.client = client;
		this.emitter = emitter;
	}

	@Override
	public void onFailure(final Call<ResponseBody> call, final Throwable t) {
		ErrorLogger.log("Restoring activity failed.", t);
		// If handleTimeout reports the failure as handled, return here so this method does not
		// also emit an error.
		if(RetrofitClient.handleTimeout(client, t, emitter)) {
			return;
		}
		if (!emitter.isDisposed()) {
			emitter.onError(t);
		}
	}

	@Override
	public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
		CommonUtils.logInfo("Restoring activity finished.");
		try {
			if (response.isSuccessful()) {
				if (response.body() != null) {
					// body().string() reads the whole stream once. A missing count or data key
					// throws JSONException, which the catch below turns into onError.
					final JSONObject responseObj = new JSONObject(response.body().string());
					final int count = responseObj.getInt("count");
					final JSONArray activity = responseObj.getJSONArray("data");
					if(!emitter.isDisposed()) {
						emitter.onSuccess(new HashMap<String, Object>() {
							{
								put("count", count);
								put("activity", activity);
							}
						});
					}
				} else if (!emitter.isDisposed()) emitter.onError(new Throwable("Activity could not be restored"));
			} else if (response.errorBody() != null) {
				// Non-2xx replies are expected to carry JSON with a message field, which becomes
				// the error text. Other shapes throw JSONException.
				final JSONObject errObj = new JSONObject(response.errorBody().string());
				final String errString = errObj.getString("message");
				CommonUtils.logError("Restoring activity failed: " + errString);
				if (!emitter.isDisposed()) emitter.onError(new Throwable(errString));
			} else if (!emitter.isDisposed()) emitter.onError(new Throwable("Activity could not be restored"));
		}
		catch (IOException | JSONException ex) {
			// Both caught types are Exception subclasses, so the cast only gives the multi-catch
			// variable a single type for logging and emitting.
			final Exception e = (Exception) ex;
			ErrorLogger.log("Restoring activity failed.", e);
			if (!emitter.isDisposed()) emitter.onError(e);	}
	}
}
