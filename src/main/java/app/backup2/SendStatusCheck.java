package app.backup2;

import de.pridalin.faxdelib.db.Order;

import app.account.UserAccount;
import app.startup.FaxApplication;
import app.webservice.CheckSendOrderStatus;
import app.webservice.SoapClient;
import common.util.CommonUtils;

import io.reactivex.Flowable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.internal.operators.observable.ObservableOnErrorReturn;
import io.reactivex.internal.operators.observable.ObservableZip;

public final class SendStatusCheck implements Function {
   public final OrderStatusChecker checker;

   @Override
   public final Object apply(Object item) {
      OrderStatusChecker checker = this.checker;
      Order order = (Order) item;

      FaxApplication application = FaxApplication.instance;
      UserAccount account = application.account;
      CommonUtils.log("Checking send status for order " + order.id);
      SoapClient soapClient = application.soapClient;
      String username = account.username;
      String password = account.password;
      int orderId = order.id;
      CheckSendOrderStatus orderStatus = new CheckSendOrderStatus(soapClient, username, password, orderId);
      ObservableCreate statusSource = new ObservableCreate(orderStatus);
      ObservableJust<Order> orderSource = new ObservableJust<>(order);
      OrderStatusUpdater updater = OrderStatusUpdater.INSTANCE;
      Function zipper = Functions.toFunction(updater);
      int bufferSize = Flowable.bufferSize();
      ObservableSource[] sources = new ObservableSource[]{orderSource, statusSource};
      ObjectHelper.verifyPositive(bufferSize, "bufferSize");
      ObservableZip observableZip = new ObservableZip(sources, null, zipper, bufferSize, false);
      SendStatusFallback fallback = new SendStatusFallback(checker, order);
      return new ObservableOnErrorReturn(observableZip, fallback);
   }

   public SendStatusCheck(OrderStatusChecker checker) {
      this.checker = checker;
   }
}
