/*
 * Retrofit callback that discards both the response and any failure, so a request enqueued with it
 * produces no observable result.
 */
package app.webservice;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

public class EmptyCallback implements Callback<ResponseBody> {

    public EmptyCallback(RetrofitClient client) {
    }

    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        // do nothing
    }

    @Override
    public void onFailure(final Call<ResponseBody> call, final Throwable t) {
        // do nothing
    }

}
