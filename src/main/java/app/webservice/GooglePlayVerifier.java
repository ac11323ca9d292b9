/*
 * A Retrofit callback that turns the HTTP answer of a Google Play purchase check into a result on
 * a Single emitter. A successful response with a body is parsed as JSON, and its boolean "valid"
 * is emitted. A missing body, an unsuccessful HTTP status, a transport failure, or any exception
 * while reading or parsing becomes a ServiceException instead. Each emission checks isDisposed
 * first, so a cancelled subscriber receives nothing.
 */
package app.webservice;

import de.pridalin.faxdelib.service.ServiceException;

import io.reactivex.SingleEmitter;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import logging.ErrorLogger;
import common.util.CommonUtils;

// Обработка на отговора при верифициране на Google Play трансакция.
public class GooglePlayVerifier implements Callback<ResponseBody>
{
    /**
     * A raw SingleEmitter; onSuccess passes it the Boolean read from the JSON.
     */
    public final SingleEmitter emitter;

    public GooglePlayVerifier(RetrofitClient client, SingleEmitter emitter)
    {
        this.emitter = emitter;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
    {
        CommonUtils.logInfo("Verifying google play transaction finished.");
        try
        {
            if (response.isSuccessful())
            {
                ResponseBody body = response.body();
                if (body != null)
                {
                    // The body is read completely here. An IOException, malformed JSON, or a
                    // missing or non-boolean "valid" key throws and is handled by the catch below.
                    String contents = body.string();
                    JSONObject json = new JSONObject(contents);
                    Boolean valid = json.getBoolean("valid");
                    if (!emitter.isDisposed())
                    {
                        emitter.onSuccess(valid);
                    }
                }
                else
                {
                    if (!emitter.isDisposed())
                    {
                        emitter.onError(
                                new ServiceException("Google Play transaction could not be verified",
                                                     "fasvgpt"));
                    }
                }
            }
            else
            {
                // A non-2xx status lands here even when the server sent a body; that body is not
                // read.
                CommonUtils.logError("Verifying google play transaction failed.");
                if (!emitter.isDisposed())
                {
                    emitter.onError(new ServiceException("Verifying google play transaction failed.",
                                                         "fasvgpt"));
                }
            }
        } catch (Exception e)
        {
            ErrorLogger.log("Verifying google play transaction failed.", e);
            if (!emitter.isDisposed())
            {
                // The exception's localized message becomes the ServiceException text, so it can
                // be null for exceptions that carry no message.
                emitter.onError(new ServiceException(e.getLocalizedMessage(),
                                                     "fasvgpt"));
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t)
    {
        // Retrofit reports failures here when no HTTP response was received at all, such as a
        // timeout or no connection, rather than in onResponse.
        ErrorLogger.log("Verifying google play transaction failed.", t);
        if (!emitter.isDisposed())
        {
            emitter.onError(new ServiceException(t.getLocalizedMessage(),
                                                 "fasvgpt"));
        }
    }
}
