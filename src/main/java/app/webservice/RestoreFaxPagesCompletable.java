/*
 * Asks the SOAP operation "MobileFreeFaxRestoreFaxPages" to restore fax pages for a free fax user
 * and signals the result as an RxJava Completable. subscribe rejects three cases in order without
 * contacting the server: a missing mobile id through SoapClient.requireMobileId, an empty or
 * invalid email, and an empty password. The request sends MobileID, Email, Password and a Code
 * derived from the mobile id. Only a reply with return code 0 completes.
 */
package app.webservice;

import de.pridalin.freefax.R;

import android.text.TextUtils;

import de.pridalin.faxdelib.service.ServiceException;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import support.SoapPropertyHelper;
import common.util.CommonUtils;

public final class RestoreFaxPagesCompletable implements CompletableOnSubscribe {

  public final SoapClient service;
  public final String mobileId;
  public final String email;
  public final String password;

  public RestoreFaxPagesCompletable(SoapClient service, String mobileId, String email, String password) {
    this.service = service;
    this.mobileId = mobileId;
    this.email = email;
    this.password = password;
  }

  @Override
  public final void subscribe(CompletableEmitter emitter) {
    SoapClient service = this.service;
    String mobileId = this.mobileId;
    String email = this.email;
    String password = this.password;

    // Bail out early if no mobile id is set
    if (!service.requireMobileId(mobileId, emitter)) {
      return;
    }

    if (TextUtils.isEmpty(email) || !CommonUtils.isValidEmail(email)) {
      if (!emitter.isDisposed()) {
        String error = "Wrong email address.";
        SoapPropertyHelper.sendCompletableError(error, emitter);
      }
      return;
    }

    // Unlike the email, the password is only checked for emptiness, so any non-empty text is sent.
    if (TextUtils.isEmpty(password)) {
      if (!emitter.isDisposed()) {
        String error = "Password cannot be empty.";
        SoapPropertyHelper.sendCompletableError(error, emitter);
      }
      return;
    }

    // @formatter:off
    PropertyInfo pi_body_mobId = SoapPropertyHelper.createProperty("MobileID", mobileId,String.class);
    PropertyInfo pi_body_email = SoapPropertyHelper.createProperty("Email", email,String.class);
    PropertyInfo pi_body_password = SoapPropertyHelper.createProperty("Password", password,String.class);

    PropertyInfo pi_body_code = SoapPropertyHelper.createEmptyProperty("Code");
    pi_body_code.setValue(service.encodeId(mobileId));
    pi_body_code.setType(String.class);
    // @formatter:on

    if (!emitter.isDisposed()) {
      PropertyInfo[] request = new PropertyInfo[]{
              pi_body_mobId, pi_body_email, pi_body_password, pi_body_code
      };

      ServiceException cause = new ServiceException("Restoring free fax user fax pages failed.");
      cause.subCode = R.string.error_restore_freefax_user_fax_pages;

      try {
        SoapObject result = service.callService("MobileFreeFaxRestoreFaxPages", request);
        if (result != null) {
          int propCount = result.getPropertyCount();
          // Requires more than one property, unlike CancelOrderCompletable, which accepts one. A
          // reply with a lone "return" of 0 is treated as a failure.
          if (propCount > 1) {
            int returnCode = (Integer) result.getProperty("return");
            if (returnCode == 0) {
              if (!emitter.isDisposed()) {
                emitter.onComplete();
              }
              return;

            } else {
              // A nonzero code such as 5 is copied to the cause. A null reply, a short reply or a
              // ServiceException from callService leaves the code unset and still ends in onError.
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
