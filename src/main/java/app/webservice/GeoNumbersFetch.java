/*
 * Looks up the numbers offered for a country ISO code through the "MobileGetGeoNumbers" SOAP
 * operation, as an RxJava Single of strings. An empty country code is rejected before any call is
 * made. On a zero return code, every String element of the "Numbers" vector is collected; other
 * elements are skipped, and a missing vector yields an empty list. Other codes, a short response
 * or a ServiceException emit one prepared error with a resource subCode.
 */
package app.webservice;

import de.pridalin.freefax.R;

import android.text.TextUtils;

import de.pridalin.faxdelib.service.ServiceException;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import support.SoapPropertyHelper;

public final class GeoNumbersFetch implements SingleOnSubscribe<List<String>> {

    public final SoapClient service;
    public final String countryCode;

    public GeoNumbersFetch(SoapClient service, String countryCode) {
        this.service = service;
        this.countryCode = countryCode;
    }

    @Override
    public void subscribe(SingleEmitter<List<String>> emitter) {
        // TextUtils.isEmpty rejects both null and empty codes here.
        if (TextUtils.isEmpty(countryCode)) {
            if (!emitter.isDisposed()) {
                SoapPropertyHelper.emitSingleError("Country ISO code cannot be empty.", emitter);
            }
        } else {
            PropertyInfo countryCodeProperty = SoapPropertyHelper.createProperty("CountryCode", countryCode, String.class);
            if (!emitter.isDisposed()) {
                PropertyInfo[] properties = {countryCodeProperty};
                ServiceException error = new ServiceException("Fetching geo numbers failed.");
                error.subCode = R.string.error_fetch_geo_numbers;
                try {
                    SoapObject soapObject = service.callService("MobileGetGeoNumbers", properties);
                    // At least two properties are needed: the return code and the Numbers entry.
                    if (soapObject != null && soapObject.getPropertyCount() > 1) {
                        int result = (Integer) soapObject.getProperty("return");
                        if (result == 0) {
                            // The list is created before Numbers is inspected, so success still
                            // emits an empty list when the service returns none.
                            ArrayList<String> numbers = new ArrayList<>();
                            Vector<?> numbersProperty = (Vector<?>) soapObject.getProperty("Numbers");
                            // A null Numbers entry skips the loop and leaves the list empty.
                            if (numbersProperty != null && numbersProperty.capacity() > 0) {
                                Enumeration<?> enumeration = numbersProperty.elements();
                                // A disposed subscriber stops here, without walking the elements
                                // or emitting anything.
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                while (enumeration.hasMoreElements()) {
                                    Object element = enumeration.nextElement();
                                    // Only String elements are kept; e.g. two strings and one
                                    // nested object yield a two-item list.
                                    if (element instanceof String) {
                                        numbers.add((String) element);
                                    }
                                }
                            }
                            if (!emitter.isDisposed()) {
                                emitter.onSuccess(numbers);
                            }
                            // Returning here stops a disposed subscriber from falling through to
                            // onError.
                            return;
                        }
                        // Non-zero codes are attached to the error.
                        error.code = result;
                    }
                } catch (ServiceException e) {
                    // the prepared error is emitted below
                }
                if (!emitter.isDisposed()) {
                    emitter.onError(error);
                }
            }
        }
    }
}
