/*
 * Performs one blocking HTTP GET when the Single is subscribed, and emits the response body stream
 * or an error. Each subscription builds a new OkHttp client with a 30 second connect timeout, a
 * five minute read timeout, and TLS set up by FileUtils. When content types are given, the
 * Content-Type header must contain one of them. With allowNotFound, a 404 turns into an empty
 * stream.
 */
package app.backup2;

import com.elvishew.xlog.XLog;

import common.util.CommonUtils;

import android.text.TextUtils;

import de.pridalin.faxdelib.utils.UnsupportedFileTypeException;

import io.reactivex.internal.operators.single.SingleCreate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class UrlDownloader implements SingleOnSubscribe {

    public final String url;
    /**
     * Substrings checked against the Content-Type header; null or an empty list turns the check
     * off.
     */
    public final List contentTypes;
    public final boolean allowNotFound;

    @Override
    public final void subscribe(SingleEmitter o) {
        String url = this.url;
        final List contentTypes = this.contentTypes;
        boolean allowNotFound = this.allowNotFound;
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(5L, TimeUnit.MINUTES);
        FileUtils.enableTls12ForClient(clientBuilder);
        OkHttpClient client = clientBuilder.build();
        try {
            SingleEmitter emitter = o;
            // Disposal is checked before and after the blocking call so that a subscriber that has
            // gone away receives nothing.
            if (emitter.isDisposed()) {
                return;
            }
            Response response = client.newCall(request).execute();
            if (emitter.isDisposed()) {
                return;
            } else if (response.isSuccessful()) {
                if (contentTypes != null && contentTypes.size() > 0) {
                    String contentType = response.header("Content-Type");
                    if (contentType != null && !TextUtils.isEmpty(contentType)) {
                        boolean typeOk = false;
                        for (String contentType2 : (List<String>) contentTypes) {
                            // Substring match: "text/plain" also accepts "text/plain;
                            // charset=utf-8".
                            if (contentType.contains(contentType2)) {
                                typeOk = true;
                                break;
                            }
                        }

                        if (!typeOk) {
                            response.close();
                            // A wrong type fails with UnsupportedFileTypeException, while a
                            // missing header fails with a plain IOException.
                            emitter.onError(new UnsupportedFileTypeException());
                            return;
                        }
                    } else {
                        response.close();
                        emitter.onError(new IOException());
                        return;
                    }
                }

                ResponseBody body = response.body();
                if (body != null) {
                    InputStream inputStream = body.byteStream();
                    emitter.onSuccess(inputStream);
                }
                response.close();
            } else {
                ResponseBody body = response.body();
                if (body != null) {
                    body.close();
                }

                response.close();
                // Example: with allowNotFound set, a 404 emits a zero-byte stream, which reads as
                // an empty file. Any other failure status, or a 404 without the flag, is logged
                // and fails with IOException.
                if (response.code() == 404 && allowNotFound) {
                    InputStream stream = new ByteArrayInputStream(new byte[0]);
                    emitter.onSuccess(stream);
                } else {
                    CommonUtils.logError("Downloading file failed.");
                    emitter.onError(new IOException());
                }
            }
        } catch (IOException e) {
            // Connection and timeout failures are logged and passed on, unless the subscriber has
            // already disposed.
            XLog.e("Downloading file failed.", e);
            SingleEmitter emitter = o;
            if (emitter.isDisposed()) {
                return;
            } else {
                emitter.onError(e);
            }
        }
    }

    public UrlDownloader(String url, List contentTypes, boolean allowNotFound) {
        this.url = url;
        this.contentTypes = contentTypes;
        this.allowNotFound = allowNotFound;
    }
}
