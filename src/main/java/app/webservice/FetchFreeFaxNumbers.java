package app.webservice;

import android.text.TextUtils;

import app.R;

import de.pridalin.faxdelib.service.ServiceException;

import support.SoapPropertyHelper;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.internal.operators.single.SingleCreate;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Objects;
import java.util.Vector;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import common.util.CommonUtils;

/**
 * Creates a FreeFax number fetching Observable used to fetch Numbers
 * provided for client account.
 */
public final class FetchFreeFaxNumbers implements SingleOnSubscribe {

    public final SoapClient service;

    public final String email;

    public final String password;

    /**
     * Creates a FreeFax number fetching Observer used to fetch Numbers
     * provided for client account.
     *
     * @param email      The client Email.
     * @param password   The client password.
     */
    public FetchFreeFaxNumbers(SoapClient service,
                               String email,
                               String password) {

        this.service = service;
        this.email = email;
        this.password = password;
    }

    /**
     * {@inheritDoc}
     *
     * Subscribes this subscriber to given request.
     * It fills the RxJava observable by calling [onSuccess] with
     * an ArrayList of Strings containing all free numbers for this
     * client account.
     *
     * @param subscriber RxJava subscriber information.
     */
    @Override
    public final void subscribe(final SingleEmitter subscriber) {
        SoapClient service = this.service;
        String email = this.email;
        String password = this.password;

        Objects.requireNonNull(service);

        if (TextUtils.isEmpty(email) || !CommonUtils.isValidEmail(email)) {

            if (!subscriber.isDisposed())
                SoapPropertyHelper.emitError("Wrong email address.", subscriber);

            return;

        } else if (TextUtils.isEmpty(password)) {

            if (!subscriber.isDisposed())
                SoapPropertyHelper.emitError("Password cannot be empty.", subscriber);

            return;
        }


        PropertyInfo[] parameters = {
                SoapPropertyHelper.createProperty("Email", email, String.class),
                SoapPropertyHelper.createProperty("Password", password, String.class)
        };

        if (subscriber.isDisposed()) return;

        ServiceException ex = new ServiceException("Fetching FreeFax user fax numbers failed.");
        ex.subCode = R.string.error_fetch_client_fax_numbers;

        try {

            SoapObject bodyResult = service.callService("MobileGetFreeFaxGeoNumbers",
                    parameters);

            if (bodyResult != null && bodyResult.getPropertyCount() > 1) {

                Integer result = (Integer) bodyResult.getProperty("return");

                if (result == 0 || result == 1) {

                    // process returned numbers
                    ArrayList<String> freeFaxNumbers = new ArrayList<>();

                    Vector properties = (Vector) bodyResult.getProperty("Numbers");

                    if (subscriber.isDisposed()) return;

                    if (properties != null && properties.capacity() > 0) {

                        Enumeration<Object> e = properties.elements();

                        while (e.hasMoreElements()) {

                            Object value = e.nextElement();

                            if (value instanceof String) {
                                freeFaxNumbers.add((String) value);
                            }
                        }
                    }

                    if (!subscriber.isDisposed())
                        subscriber.onSuccess(freeFaxNumbers);

                    return;


                } else {
                    ex.code = result;

                }
            }

        } catch (ServiceException e) {
            // previous ServiceException value used
        }

        if (!subscriber.isDisposed())
            subscriber.onError(ex);
    }
}
