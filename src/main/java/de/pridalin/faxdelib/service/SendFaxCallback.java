/*
 * Settles an RxJava SingleEmitter from a send-fax HTTP reply. On success the JSON fields jobId and
 * pagesCount become the map keys jobId and pages, the same keys SendResult fills. Failures, error
 * bodies with a message, empty bodies and parse errors go to onError, each guarded by isDisposed.
 */
package de.pridalin.faxdelib.service;

import logging.ErrorLogger;

import common.util.CommonUtils;

import app.webservice.RetrofitClient;

import io.reactivex.SingleEmitter;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendFaxCallback implements Callback<ResponseBody> {
	public final RetrofitClient client;
	public final SingleEmitter emitter;

	public SendFaxCallback(RetrofitClient client, SingleEmitter emitter) {
		this.client = client;
		this.emitter = emitter;
	}

	@Override
	public void onFailure(final Call<ResponseBody> call, final Throwable t) {
		ErrorLogger.log("Sending fax failed.", t);
		// When handleTimeout returns true the failure counts as handled, and this method returns
		// without emitting.
		if(RetrofitClient.handleTimeout(client, t, emitter)) {
			return;
		}
		if (!emitter.isDisposed()) {
			emitter.onError(t);
		}
	}

	@Override
	public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
		CommonUtils.logInfo("Sending fax finished.");
		try {
			if (response.isSuccessful()) {
				if (response.body() != null) {
					final JSONObject responseObj = new JSONObject(response.body().string());
					// getInt throws JSONException when jobId or pagesCount is missing or not
					// numeric, ending in onError below. A pagesCount of 0 passes through
					// unchanged.
					final int jobId = responseObj.getInt("jobId");
					final int pages = responseObj.getInt("pagesCount");
					if (!emitter.isDisposed()) {
						emitter.onSuccess(new HashMap<String, Object>() {
							{	put("jobId", jobId);
								put("pages", pages);	}	});
					}
				} else if (!emitter.isDisposed()) emitter.onError(new Throwable("The fax could not be sent"));
			} else if (response.errorBody() != null) {
				// The error body's message field becomes the Throwable text. A body without it
				// throws JSONException instead.
				final JSONObject errObj = new JSONObject(response.errorBody().string());
				final String errString = errObj.getString("message");
				CommonUtils.logError("Sending fax failed: " + errString);
				if (!emitter.isDisposed()) emitter.onError(new Throwable(errString));
			} else if (!emitter.isDisposed()) emitter.onError(new Throwable("The fax could not be sent"));
		}
		catch (IOException | JSONException ex) {
			// The cast only gives the multi-catch variable a single Exception type, since both
			// caught types extend it.
			final Exception e = (Exception) ex;
			ErrorLogger.log("Sending fax failed.", e);
			if (!emitter.isDisposed()) emitter.onError(e);	}
	}
}
