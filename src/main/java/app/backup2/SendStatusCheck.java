/*
 * Maps an Order to an Observable that asks the web service for its send status and emits one
 * ValueHolder: the order updated by OrderStatusUpdater on success, or what SendStatusFallback
 * returns on error. The SOAP client and credentials are read from FaxApplication.instance on each
 * call, so a session must already be set.
 */
package app.backup2;

import de.pridalin.faxdelib.db.Order;

import app.account.UserAccount;
import app.startup.FaxApplication;
import app.webservice.CheckSendOrderStatus;
import app.webservice.SoapClient;
import common.util.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;

public final class SendStatusCheck implements Function {
   public final OrderStatusChecker checker;

   @Override
   public final Object apply(Object item) {
      OrderStatusChecker checker = this.checker;
      Order order = (Order) item;

      FaxApplication application = FaxApplication.instance;
      UserAccount account = application.session;
      CommonUtils.logInfo("Checking send status for order " + order.jobId);
      SoapClient soapClient = application.soapClient;
      String username = account.accountNr;
      String password = account.pass;
      int orderId = order.jobId;
      CheckSendOrderStatus orderStatus = new CheckSendOrderStatus(soapClient, username, password, orderId);
      ObservableCreate statusSource = new ObservableCreate(orderStatus);
      Observable<Order> orderSource = Observable.just(order);
      OrderStatusUpdater updater = OrderStatusUpdater.INSTANCE;
      SendStatusFallback fallback = new SendStatusFallback(checker, order);
      // Zipping with the one-item just(order) pairs the order with the first status emission;
      // onErrorReturn turns any failure into the fallback's holder, so downstream never sees the
      // error.
      return Observable.zip(orderSource, statusSource, updater).onErrorReturn(fallback);
   }

   public SendStatusCheck(OrderStatusChecker checker) {
      this.checker = checker;
   }
}
