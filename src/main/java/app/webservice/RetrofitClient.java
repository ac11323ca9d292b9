/*
 * Builds one shared Retrofit setup for the REST side of the fax service and exposes its endpoints
 * through the FaxApi interface. The constructor configures an OkHttp client with long timeouts and
 * TLS 1.2 support. It then binds Retrofit to baseUrl with Gson conversion and RxJava2 call
 * adapters. uploadLog and validatePurchase wrap worker objects into Singles whose work starts only
 * on subscription. handleTimeout turns a socket timeout into a ServiceException pointing at the
 * server-connection error string.
 */
package app.webservice;

import de.pridalin.freefax.R;

import android.content.Context;

import com.google.gson.Gson;

import de.pridalin.faxdelib.service.ServiceException;
import de.pridalin.faxdelib.utils.SecurityUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.internal.operators.single.SingleCreate;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

import app.backup2.FileUtils;

// Клиент за REST Web Service.
public class RetrofitClient
{
    // The setting "faxservice.url" (e.g. http://127.0.0.1:8080/) takes the place of the hidden base URL.
    public static final String baseUrl = System.getProperty("faxservice.url", SecurityUtils.instance.xorDecode(""));

    public static final String apiHost = SecurityUtils.instance.xorDecode("");

    public static final String apiPath = SecurityUtils.instance.xorDecode("");

    public static final String API_KEY = SecurityUtils.instance.xorDecode("");

    public static final String feedbackUrl = SecurityUtils.instance.xorDecode("");

    public static final String freefaxSuffix = SecurityUtils.instance.xorDecode("");

    // Инстанция на класа.
    public static RetrofitClient instance = new RetrofitClient();

    // Интерфейс, чрез който достъпват методите на API.
    public FaxApi api;

    // Конструктор.
    public RetrofitClient()
    {
        // With Level.NONE the interceptor stays in the chain but logs nothing; raising the level
        // here turns on HTTP logging for every call.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.level(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder b = new OkHttpClient.Builder();
        // 600 seconds, that is ten minutes each for connecting, reading and writing, applies to
        // every FaxApi call.
        b.connectTimeout(600, TimeUnit.SECONDS);
        b.readTimeout(600, TimeUnit.SECONDS);
        b.writeTimeout(600, TimeUnit.SECONDS);
        b.addInterceptor(loggingInterceptor);
        // Must run on the builder before build(), because a built OkHttpClient cannot be
        // reconfigured.
        FileUtils.enableTls12ForClient(b);
        OkHttpClient client = b.build();

        // Създава Retrofit инстанцията и инстанцира API интерфейса.
        Retrofit r2 = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Retrofit generates the FaxApi implementation. Each method returns a Call that does
        // nothing until it is executed or enqueued.
        api = r2.create(FaxApi.class);
    }

    public interface FaxApi
    {
        /**
         * Each map entry becomes a named text part, and each MultipartBody.Part in the list is
         * added as given, so several files go out in one request.
         */
        @Multipart
        @POST
        Call<ResponseBody> uploadFiles(@Url String url,
                                       @PartMap Map<String, RequestBody> fields,
                                       @Part List<MultipartBody.Part> files,
                                       @Header("X-API-Key") String apiKey);

        @Multipart
        @POST
        Call<ResponseBody> uploadFile(@Url String url,
                                      @Part("content") RequestBody content,
                                      @Part MultipartBody.Part file,
                                      @Header("X-API-Key") String apiKey);

        @GET
        Call<ResponseBody> fetchDocument(@Url String url);

        /**
         * The HashMap body is serialized to a JSON object by the Gson converter registered in the
         * constructor.
         */
        @POST
        Call<ResponseBody> postDocument(@Url String url, @Body HashMap<String, String> obj);

        @GET
        Call<ResponseBody> fetchStatus(@Url String url);

        @GET
        Call<ResponseBody> fetchVersion(@Url String url);

        /**
         * Data and signature travel as two separate named parts, so the server receives them side
         * by side in one request.
         */
        @Multipart
        @POST
        Call<ResponseBody> uploadSigned(@Url String url, @Part("data") RequestBody data,
                                        @Part("signature") RequestBody signature,
                                        @Header("X-API-Key") String apiKey);

        @POST
        Call<ResponseBody> postData(@Url String url, @Body HashMap<String, String> obj);

        @Multipart
        @POST
        Call<ResponseBody> uploadParts(@Url String url, @Part List<MultipartBody.Part> files,
                                       @Header("X-API-Key") String apiKey);

        @GET
        Call<ResponseBody> fetchInfo(@Url String url);

        @GET
        Call<ResponseBody> fetchAccount(@Url String url);

        @POST
        Call<ResponseBody> postWithKey(@Url String url, @Body HashMap<String, String> body,
                                       @Header("X-API-Key") String apiKey);

        @POST
        Call<ResponseBody> postForm(@Url String url, @Body HashMap<String, String> body);

        @POST
        Call<ResponseBody> postFormWithKey(@Url String url, @Body HashMap<String, String> body,
                                           @Header("X-API-Key") String apiKey);
    }

    // Качване на лог файла.
    public Single<Boolean> uploadLog(Context context, File originFile)
    {
        // The target file and debug text are prepared right away on the calling thread. Only
        // LogUploader's own work waits for subscription.
        File resultFile = FileUtils.createCacheFile(context, "log", "txt");
        String debugInfo = FileUtils.getDebugInfo(context);
        LogUploader uploader = new LogUploader(this, originFile, resultFile, debugInfo);
        return new SingleCreate<>(uploader);
    }

    // Валидиране на покупка (Google Play).
    public Single<Boolean> validatePurchase(boolean isDataPack, String productId, String packageName, String user, String token)
    {
        // Nothing is sent until subscription, and each new subscription runs the same
        // PathRequestOnSubscribe again.
        return new SingleCreate<>(new PathRequestOnSubscribe(this, isDataPack, productId, packageName, user, token));
    }

    //---------------------------------  Помощни методи -------------------------------------------
    public static boolean handleTimeout(RetrofitClient client, Throwable t, SingleEmitter emitter)
    {
        // Throws NullPointerException if no client is passed, even though only the throwable and
        // emitter are used afterwards.
        Objects.requireNonNull(client);
        // Stays false for any other throwable or for a disposed emitter, so the caller must then
        // report the error itself.
        boolean handled = false;
        if (!emitter.isDisposed())
        {
            if (t instanceof SocketTimeoutException)
            {
                ServiceException ex = new ServiceException(t.getLocalizedMessage(), "");
                // Uses the same server-connection resource that SoapClient attaches to its call
                // failures, so both clients show one message for timeouts.
                ex.subCode = R.string.error_server_connection;
                emitter.onError(ex);
                handled = true;
            }
        }

        return handled;
    }
}
