package app.backup2;

import android.text.TextUtils;

import de.pridalin.faxdelib.utils.FileUtils$UnsupportedFileTypeException;

import io.reactivex.internal.operators.single.SingleCreate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Downloads a URL and emits the response body stream, optionally requiring a matching
 * Content-Type.
 */
public final class UrlDownloader implements f.c.p {

    public final String url;
    public final List contentTypes;
    public final boolean allowNotFound;

    @Override
    public final void a(f.c.o o) {
        String url = this.url;
        final List contentTypes = this.contentTypes;
        boolean allowNotFound = this.allowNotFound;
        j.a0.a requestBuilder = new j.a0.a();
        requestBuilder.g(url);
        j.a0 request = requestBuilder.a();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.a(30L, TimeUnit.SECONDS);
        clientBuilder.b(5L, TimeUnit.MINUTES);
        FileUtils.configureHttpClient(clientBuilder);
        OkHttpClient client = new OkHttpClient(clientBuilder);
        try {
            // Declares the IOException handled below; the calls in this block do not.
            if (false) {
                throw (IOException) null;
            }
            SingleCreate.Emitter emitter = (SingleCreate.Emitter) o;
            // Disposal is checked before and after the blocking call, so a cancelled subscriber
            // gets neither a request nor a result.
            if (emitter.isDisposed()) {
                return;
            }
            j.e0 response = ((j.z) client.newCall(request)).d();
            if (emitter.isDisposed()) {
                return;
            } else if (response.c()) {
                // A null or empty type list accepts any Content-Type. Matching is by substring, so
                // "text/plain" also accepts "text/plain; charset=utf-8".
                if (contentTypes != null && contentTypes.size() > 0) {
                    String contentType = j.e0.a(response, "Content-Type", null, 2);
                    if (contentType != null && !TextUtils.isEmpty(contentType)) {
                        boolean typeOk = false;
                        for (String contentType2 : (List<String>) contentTypes) {
                            if (contentType.contains(contentType2)) {
                                typeOk = true;
                                break;
                            }
                        }

                        if (!typeOk) {
                            response.close();
                            emitter.a(new FileUtils$UnsupportedFileTypeException());
                            return;
                        }
                    } else {
                        // When types are required, a response without a Content-Type header is
                        // rejected as an IOException.
                        response.close();
                        emitter.a(new IOException());
                        return;
                    }
                }

                j.f0 body = response.n;
                if (body != null) {
                    InputStream inputStream = body.a();
                    emitter.onSuccess(inputStream);
                }
                response.close();
            } else {
                j.f0 body = response.n;
                if (body != null) {
                    body.close();
                }

                response.close();
                // With allowNotFound, a 404 yields an empty stream instead of an error, so an
                // absent optional file reads as empty.
                if (response.k == 404 && allowNotFound) {
                    InputStream stream = new ByteArrayInputStream(new byte[0]);
                    emitter.onSuccess(stream);
                } else {
                    d.k.b.a.e.s.e0("Downloading file failed.");
                    emitter.a(new IOException());
                }
            }
        } catch (IOException e) {
            // Network failures are logged and forwarded only if the subscriber is still there.
            d.f.a.c_2.b("Downloading file failed.", e);
            SingleCreate.Emitter emitter = (SingleCreate.Emitter) o;
            if (emitter.isDisposed()) {
                return;
            } else {
                emitter.a(e);
            }
        }
    }

    public UrlDownloader(String url, List contentTypes, boolean allowNotFound) {
        this.url = url;
        this.contentTypes = contentTypes;
        this.allowNotFound = allowNotFound;
    }
}
