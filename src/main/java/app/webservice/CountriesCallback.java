/*
 * Turns the HTTP reply of a Retrofit call into a list of GeoCountry entries for an RxJava Single.
 * A successful body is parsed as a JSON object whose "countries" array is mapped entry by entry in
 * server order. An unsuccessful reply's error body is read for its "message" field. Every failure
 * reaches the emitter as a ServiceException, whether it comes from an empty body, a transport
 * error or unparseable JSON.
 */
package app.webservice;

import android.text.TextUtils;

import de.pridalin.faxdelib.model.GeoCountry;
import de.pridalin.faxdelib.service.ServiceException;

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

import logging.ErrorLogger;
import common.util.CommonUtils;

public class CountriesCallback implements Callback<ResponseBody> {

  //region Fields
  public final SingleEmitter<List<GeoCountry>> emitter;
  //endregion

  //region Ctor
  public CountriesCallback(RetrofitClient webService, SingleEmitter<List<GeoCountry>> emitter) {
    this.emitter = emitter;
  }
  //endregion

  @Override
  public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    CommonUtils.logInfo("Fetching voxbone countries from the server finished.");

    try {
      if (response.isSuccessful()) {
        ResponseBody body = response.body();
        if (body != null) {
          // ResponseBody.string() reads the whole body at once. An IOException here or any
          // JSONException below jumps to the catch, so one malformed entry fails the entire list
          // instead of being skipped.
          String string = body.string();
          JSONObject json = new JSONObject(string);
          JSONArray countries = json.getJSONArray("countries");

          List<GeoCountry> voxboneCountries = new ArrayList<>();
          for (int i = 0; i < countries.length(); i++) {
            JSONObject countryJson = countries.getJSONObject(i);

            String isoCode = countryJson.getString("isoCode");
            String countryName = countryJson.getString("countryName");
            // getDouble throws JSONException when the price is missing or not numeric, which fails
            // the whole fetch.
            double price = countryJson.getDouble("price");
            // Only the exact text "1" counts as needing proof; "0", "true" or any other value
            // gives false.
            boolean proofNeeded = "1".equals(countryJson.getString("proofNeeded"));
            String iapId = countryJson.getString("iapId");
            GeoCountry country = new GeoCountry(isoCode, countryName, price, proofNeeded);
            if (!TextUtils.isEmpty(iapId) && iapId.equalsIgnoreCase("null")) {
              // iapId is read but not used
            }
            voxboneCountries.add(country);
          }

          if (!emitter.isDisposed()) {
            emitter.onSuccess(voxboneCountries);
          }

        } else if (!emitter.isDisposed()) {
          Throwable error = new ServiceException("Countries could not be fetched", "fasgvced");
          emitter.onError(error);
        }

      } else {
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
          String errorString = errorBody.string();
          // The error body must itself be JSON with a "message" string. Otherwise the
          // JSONException is caught below and the parser's message is reported instead.
          JSONObject errJson = new JSONObject(errorString);
          String message = errJson.getString("message");

          CommonUtils.logError("Fetching voxbone countries from the server failed: " + message);

          if (!emitter.isDisposed()) {
            Throwable error = new ServiceException(message, "fasgvced");
            emitter.onError(error);
          }

        } else if (!emitter.isDisposed()) {
          Throwable error = new ServiceException("Countries could not be fetched", "fasgvced");
          emitter.onError(error);
        }
      }

    } catch (IOException | JSONException e) {
      ErrorLogger.log("Parsing fetched voxbone countries from the server failed.", e);

      if (!emitter.isDisposed()) {
        Throwable error = new ServiceException(e.getLocalizedMessage(), "fasgvced");
        emitter.onError(error);
      }
    }
  }

  @Override
  public void onFailure(Call<ResponseBody> call, Throwable t) {
    // Called by Retrofit when no response arrived. The throwable's text is wrapped into a
    // ServiceException in the same way as the parse failures above.
    ErrorLogger.log("Fetching voxbone countries from the server failed.", t);

    if (!emitter.isDisposed()) {
      Throwable error = new ServiceException(t.getLocalizedMessage(), "fasgvced");
      emitter.onError(error);
    }
  }

}
