/*
 * Asks the SOAP operation "MobileCheckFreeFaxEmailExists" whether an email is stored for a mobile
 * id and delivers the answer as an RxJava Single<Boolean>. A missing mobile id is rejected through
 * SoapClient.requireMobileIdSingle before any request is sent.
 */
package app.webservice;

import de.pridalin.freefax.R;

import de.pridalin.faxdelib.service.ServiceException;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import support.SoapPropertyHelper;

public final class CheckFreeFaxEmailSingle implements SingleOnSubscribe<Boolean> {

  public final SoapClient service;
  public final String mobileId;

  public CheckFreeFaxEmailSingle(SoapClient service, String mobileId) {
    this.service = service;
    this.mobileId = mobileId;
  }

  @Override
  public final void subscribe(SingleEmitter<Boolean> emitter) {
    SoapClient service = this.service;
    String mobileId = this.mobileId;

    // Bail out early if no mobile id is set
    if (!service.requireMobileIdSingle(mobileId, emitter)) {
      return;
    }

    PropertyInfo pi_body_mobId = SoapPropertyHelper.createProperty("MobileID", mobileId,String.class);

    if (!emitter.isDisposed()) {
      PropertyInfo[] request = new PropertyInfo[]{
              pi_body_mobId,
      };

      // Also emitted when the reply is null, has no properties, or callService throws; in those
      // cases no code is set on it.
      ServiceException cause = new ServiceException("Checking if free fax user has email saved failed.");
      cause.subCode = R.string.error_freefax_user_check_email;

      try {
        SoapObject result = service.callService("MobileCheckFreeFaxEmailExists", request);
        if (result != null) {
          int propCount = result.getPropertyCount();
          if (propCount > 0) {
            int returnCode = (Integer) result.getProperty("return");
            // The sign of the code decides the outcome: a positive code such as 2 yields false,
            // exactly 0 yields true, and a negative code such as -1 becomes the error code of the
            // prepared ServiceException.
            if (returnCode > 0) {
              if (!emitter.isDisposed()) {
                emitter.onSuccess(false);
              }
              return;

            } else if (returnCode == 0) {
              if (!emitter.isDisposed()) {
                emitter.onSuccess(true);
              }
              return;

            } else {
              cause.code = returnCode;
            }
          }
        }

      } catch (ServiceException ignored) {
      }

      if (!emitter.isDisposed()) {
        emitter.onError(cause);
      }
    }
  }
}
