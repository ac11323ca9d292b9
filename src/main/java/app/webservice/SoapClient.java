package app.webservice;

import de.pridalin.freefax.R;

import android.content.Context;
import android.text.TextUtils;

import de.pridalin.faxdelib.service.ServiceException;
import de.pridalin.faxdelib.utils.SecurityUtils;

import io.reactivex.CompletableEmitter;
import io.reactivex.SingleEmitter;

import java.io.InterruptedIOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.Locale;

import javax.net.ssl.SSLSocketFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.HttpsServiceConnectionSE;
import org.ksoap2.transport.KeepAliveHttpsTransportSE;

import support.SoapPropertyHelper;
import logging.ErrorLogger;
import common.util.CommonUtils;
import app.backup2.FileUtils;

// Клиент за Soap Web Service.
// Извиква методите на сървиса чрез callService.
// Съхранява вътрешно слаба референция към контекста.
// Дефинира помощни методи за проверка на входните (параметрични) данни, които
// се подават на методите на сървиса:
// - requireMobileId(String, CompletableEmitter)
// - requireMobileIdSingle(String, SingleEmitter)
// - requireCredentials(String, String, SingleEmitter)
// Комплект помощни методи:
// - charToCode(String) - замяна на символ със съответния му код.
// - encodeId(String)
public class SoapClient
{
    // Уеб сървис namespace.
    public static final String namespace = SecurityUtils.instance.xorDecode("");

    // Хоста (host).
    public static final String host = SecurityUtils.instance.xorDecode("");

    // Уеб сървис адрес.
    public static final String path = SecurityUtils.instance.xorDecode("");

    // Контекста.
    public WeakReference<Context> contextRef;

    // Конструктор.
    public SoapClient(Context context)
    {
        contextRef = new WeakReference<>(context);
    }

    // Извиква уеб сървиса.
    public final SoapObject callService(String method, PropertyInfo[] properties)
            throws ServiceException
    {
        try
        {
            CommonUtils.logInfo("Start calling web service method: " + method);

            SoapObject request = new SoapObject(namespace, method);
            boolean binary = false;
            boolean decimals = false;

            for (PropertyInfo pi : properties)
            {
                request.addProperty(pi);

                Object type = pi.getType();
                if (type == byte[].class)
                {
                    binary = true;
                }
                else if (type == Double.class)
                {
                    decimals = true;
                }
            }

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);

            if (binary)
            {
                MarshalBase64 marshal = new MarshalBase64();
                marshal.register(envelope);
            }

            // Регистрира сериализацията за стойности от тип Double.
            if (decimals)
            {
                MarshalDouble decimal = new MarshalDouble();
                decimal.register(envelope);
            }

            // The setting "faxservice.url" (RetrofitClient.baseUrl), when set, takes the place of https://host:443.
            HttpTransportSE transport = !RetrofitClient.baseUrl.isEmpty() ? new HttpTransportSE(RetrofitClient.baseUrl + path, 1800000)
                    : new KeepAliveHttpsTransportSE(host, 443, path, 1800000);

            // Задаване на собствена SSL socket factory, ако има такава.
            SSLSocketFactory sslFactory = FileUtils.getTls12SocketFactory();
            if (sslFactory != null && transport instanceof KeepAliveHttpsTransportSE)
            {
                HttpsServiceConnectionSE serviceConnection = (HttpsServiceConnectionSE) transport.getServiceConnection();
                serviceConnection.setSSLSocketFactory(sslFactory);
            }

            transport.debug = true;
            transport.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");

            // Извикване на отдалечения метод.
            transport.call(namespace + "#" + method, envelope);

            // Получаване на отговора.
            SoapObject response = null;
            envelope.getResponse();
            Object incoming = envelope.bodyIn;

            if (incoming != null)
            {
                CommonUtils.logInfo("Stop calling web service method: " + method);
                response = (SoapObject)incoming;
            }

            return response;
        } catch (SocketTimeoutException e)
        {
            // The connection timeout is configured to 30 minutes (see above).
            ErrorLogger.log("Socket timeout exception while calling web service method " + method,
                            e);

            // Хвърля общо изключение.
            throw new ServiceException("Service error.", 0, R.string.error_server_connection);
        } catch (InterruptedIOException e)
        {
            // Хвърля общо изключение.
            ErrorLogger.log("InterruptedIOException while calling web service method " + method,
                            e);
            throw new ServiceException("Service error.", 0, R.string.error_server_connection);
        } catch (Exception e)
        {
            ErrorLogger.log("Error calling web service method " + method, e);

            // Различаване на SoapFault от останалите изключения.
            if (e instanceof SoapFault)
            {
                String errorDesc = e.getMessage();
                Context context = contextRef.get();
                if (context != null)
                {
                    FileUtils.submitFeedback(context, errorDesc);
                }
            }

            // Хвърля общо изключение.

            throw new ServiceException("Service error.", 0, R.string.error_server_connection);
        } catch (OutOfMemoryError e)
        {
            CommonUtils.logError("Out of memory error calling web service method " + method);

            // Очиства паметта.
            System.gc();

            throw new ServiceException("Service error.", 0, R.string.error_server_connection);
        }
    }

    // Конвертиране на символ в код.
    public final String charToCode(String input)
    {
        String chars = "abcdefghijklmnopqrstuvwxyz1234567890-";

        // Символът се замества със съответния от кодовата таблица.
        int pos = chars.indexOf(input);
        if (pos > -1)
        {
            return "".substring(pos, pos + 1);
        }

        return "";
    }

    // Генериране на код от mobile id.
    public final String encodeId(String mobileId)
    {
        String result = "";

        // Генериране на първия стринг чрез [четни] кодирани символи. 
        for (int i = 0; i < mobileId.length(); i++)
        {
            if (i % 2 == 0)
            {
                String code = charToCode(mobileId.toLowerCase(Locale.US).substring(i, i + 1));
                result += code.toUpperCase(Locale.US);
            }
        }

        // Генериране на втория стринг чрез [нечетни] кодирани символи. 
        for (int i = mobileId.length(); --i > 0; )
        {
            if (i % 2 != 0)
            {
                String code = charToCode(mobileId.toLowerCase(Locale.US).substring(i, i + 1));
                result += code.toUpperCase(Locale.US);
            }
        }

        return result;
    }

    // Проверка дали потребителя е упълномощен да извика някой от методите на сървиса по текст (на базата на присъствие на mobileId).
    public final boolean requireMobileId(String mobileId, CompletableEmitter emitter)
    {
        if (!!TextUtils.isEmpty(mobileId))
        {
            if (!emitter.isDisposed())
            {
                SoapPropertyHelper.failCompletable("Empty mobile id.", emitter);
            }

            return false;
        }

        return true;
    }

    // Проверка дали потребителя е упълномощен да извика някой от методите на сървиса по текст (на базата на присъствие на mobileId).
    public final boolean requireMobileIdSingle(String mobileId, SingleEmitter<?> emitter)
    {
        if (!!TextUtils.isEmpty(mobileId))
        {
            if (!emitter.isDisposed())
            {
                SoapPropertyHelper.failSingle("Empty mobile id.", emitter);
            }

            return false;
        }

        return true;
    }

    // Дали има данни за логин.
    public final boolean hasCredentials(String account, String password)
    {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password))
        {
            return false;
        }

        return true;
    }

    // Проверка дали потребителя е упълномощен да извика някой от методите на сървиса по текст.
    public final boolean requireCredentials(String account, String password, SingleEmitter<?> emitter)
    {
        if (!hasCredentials(account, password))
        {
            if (!emitter.isDisposed())
            {
                SoapPropertyHelper.failSingle("Wrong user credentials.", emitter);
            }

            return false;
        }

        return true;
    }
}
