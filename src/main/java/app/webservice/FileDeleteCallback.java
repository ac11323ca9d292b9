/*
 * Deletes the given file once a Retrofit call finishes, whether it answered or failed, then
 * reports the outcome to an RxJava Single<Boolean>.
 */
package app.webservice;

import io.reactivex.SingleEmitter;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

public class FileDeleteCallback implements Callback<ResponseBody> {

  //region Fields
  public final File file;
  public final SingleEmitter<Boolean> emitter;
  //endregion

  //region Ctor
  public FileDeleteCallback(RetrofitClient service, File file, SingleEmitter<Boolean> emitter) {
    this.file = file;
    this.emitter = emitter;
  }
  //endregion

  @Override
  public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    file.delete();

    if (!emitter.isDisposed()) {
      // Only status 200 counts as success; any other answered status, such as 204 or 500, yields
      // false instead of an error.
      boolean success = response.raw().code() == 200;
      emitter.onSuccess(success);
    }
  }

  @Override
  public void onFailure(Call<ResponseBody> call, Throwable t) {
    file.delete();

    if (!emitter.isDisposed()) {
      emitter.onError(t);
    }
  }

}
