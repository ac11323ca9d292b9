/*
 * Retrofit callback that turns the server's countries JSON into a list of Country objects and
 * passes it to an RxJava Single. onResponse separates three outcomes. A successful response with a
 * body is parsed. A response without a body, whether successful or not, emits a generic error. An
 * error response with a body emits the server's message. I/O and JSON failures, and transport
 * failures in onFailure, also end in a ServiceException, all with the same second argument. Every
 * signal is skipped when the emitter is already disposed.
 */
package app.webservice;

import logging.ErrorLogger;
import common.util.CommonUtils;

import de.pridalin.faxdelib.model.Country;
import de.pridalin.faxdelib.service.ServiceException;

import io.reactivex.SingleEmitter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

public class CountriesFetchCallback implements Callback<ResponseBody> {

    /**
     * The Single that receives either the parsed list or one ServiceException.
     */
    public final SingleEmitter emitter;

    public CountriesFetchCallback(RetrofitClient client, final SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        CommonUtils.logInfo("Fetching countries from the server finished.");
        try {
            if (response.isSuccessful()) {
                final ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    // ResponseBody.string reads the whole body, which can be consumed only once,
                    // so it is parsed straight into a JSONObject.
                    JSONObject json = new JSONObject(responseBody.string());
                    // A missing countries array throws JSONException, sending control to the catch
                    // block, so no partial list is ever emitted.
                    JSONArray jCountries = json.getJSONArray("countries");
                    int countryCount = jCountries.length();
                    List<Country> countries = new ArrayList<>();
                    for (int i = 0; i < countryCount; i++) {
                        JSONObject jCountry = jCountries.getJSONObject(i);
                        String isoCode = jCountry.getString("isoCode");
                        // Each flag is true only for the exact string 1; values such as 0, true or
                        // an empty string give false.
                        boolean freeFaxSupported = "1".equals(jCountry.getString("freeFaxSupported"));
                        boolean faxSupported = "1".equals(jCountry.getString("faxSupported"));
                        boolean smsSupported = "1".equals(jCountry.getString("smsSupported"));
                        boolean letterSupported = "1".equals(jCountry.getString("letterSupported"));
                        String rawCodes = jCountry.getString("phoneCountryCode");
                        // phoneCountryCode may hold several codes separated by commas, for example
                        // "1,7" gives two entries and "44" gives one; spaces around commas are
                        // kept.
                        List<String> phoneCodes = Arrays.asList(rawCodes.split(","));
                        Country country = new Country(isoCode, freeFaxSupported, faxSupported, smsSupported, letterSupported, phoneCodes);
                        countries.add(country);
                    }
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(countries);
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new ServiceException("Countries could not be fetched", "fasgced"));
                    }
                }
            } else {
                // The error body is expected to be JSON with a message field; anything else throws
                // JSONException and is reported by the catch block instead.
                final ResponseBody responseBody = response.errorBody();
                if (responseBody != null) {
                    JSONObject json = new JSONObject(responseBody.string());
                    final String message = json.getString("message");
                    CommonUtils.logWarning("Fetching countries from the server failed: " + message);
                    if (!emitter.isDisposed()) {
                        emitter.onError(new ServiceException(message, "fasgced"));
                    }
                } else if (!emitter.isDisposed()) {
                    emitter.onError(new ServiceException("Countries could not be fetched", "fasgced"));
                }
            }
        } catch (IOException | JSONException e) {
            ErrorLogger.logError("Parsing fetched countries from the server failed.", e);
            if (!emitter.isDisposed()) {
                emitter.onError(new ServiceException(e.getLocalizedMessage(), "fasgced"));
            }
        }
    }

    @Override
    public void onFailure(final Call<ResponseBody> call, final Throwable t) {
        // Retrofit calls this for network failures or when the request cannot be made; the
        // throwable's localized message becomes the error message.
        ErrorLogger.logError("Fetching countries from the server failed.", t);
        if (!emitter.isDisposed()) {
            emitter.onError(new ServiceException(t.getLocalizedMessage(), "fasgced"));
        }
    }

}
