/*
 * Sends a fax page count for a mobile id to the SOAP method "MobileLoadFax" and completes when the
 * server returns code 0. The id must be non-empty, which SoapClient.requireMobileId checks, and
 * the count must be positive. Otherwise the Completable fails before any request. Besides MobileID
 * and NumPages, the request carries a Code property computed from the same id by
 * SoapClient.encodeId. Any other return code, an empty reply or a ServiceException from the call
 * ends in one prepared ServiceException.
 */
package app.webservice;

import de.pridalin.freefax.R;

import de.pridalin.faxdelib.service.ServiceException;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import support.SoapPropertyHelper;

// Зареждане на брой факс страници за потребител на безплатния факс.
public final class FreeFaxPagesLoader implements CompletableOnSubscribe
{
    public final SoapClient service;

    public final String mobileId;

    public final int pages;

    public FreeFaxPagesLoader(SoapClient service, String mobileId, int pages)
    {
        this.service = service;
        this.mobileId = mobileId;
        this.pages = pages;
    }

    @Override
    public final void subscribe(CompletableEmitter emitter)
    {
        // When this returns false, the emitter has already been failed and nothing else runs.
        if (service.requireMobileId(mobileId, emitter))
        {
            // Zero or negative counts, for example pages = 0, are rejected here without contacting
            // the server.
            if (pages <= 0)
            {
                if (!emitter.isDisposed())
                {
                    SoapPropertyHelper.failCompletable("Wrong pages count.", emitter);
                }

                return;
            }

            PropertyInfo mobIdProp = SoapPropertyHelper.createProperty("MobileID", mobileId,
                                                                       String.class);

            // The value and type are set afterwards so NumPages goes out typed as Integer.
            PropertyInfo pagesProp = SoapPropertyHelper.createEmptyProperty("NumPages");
            pagesProp.setValue(pages);
            pagesProp.setType(Integer.class);

            // Code is built by hand rather than through the helper. Its value is derived from
            // mobileId, so it must be computed from the same id that is sent as MobileID.
            PropertyInfo codeProp = new PropertyInfo();
            codeProp.setName("Code");
            codeProp.setValue(service.encodeId(mobileId));
            codeProp.setType(String.class);

            if (emitter.isDisposed())
            {
                return;
            }

            PropertyInfo[] propertyInfoArray = new PropertyInfo[]{mobIdProp, pagesProp, codeProp};
            ServiceException exception =
                    new ServiceException("Loading free fax user fax pages failed.",
                                         "fwslffufp");
            // The subCode points to the string resource for this failure. It applies to every
            // error path below.
            exception.subCode = R.string.error_freefax_user_load_fax_pages;

            try
            {
                SoapObject response = service.callService("MobileLoadFax", propertyInfoArray);
                if (response != null && response.getPropertyCount() > 0)
                {
                    int code = (int)response.getProperty("return");
                    if (code == 0)
                    {
                        if (!emitter.isDisposed())
                        {
                            emitter.onComplete();
                        }

                        return;
                    }

                    // Any non-zero code is recorded so that the error passed to onError carries
                    // the server's value.
                    exception.code = code;
                }
            } catch (ServiceException e)
            {
                // При грешка се подава подготвеното изключение.
            }

            if (!emitter.isDisposed())
            {
                emitter.onError(exception);
            }
        }
    }
}
