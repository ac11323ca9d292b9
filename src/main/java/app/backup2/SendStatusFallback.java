/*
 * Error handler for the status check: logs the throwable, then calls expireOrder on the checker
 * with UNKNOWN, the order's creation date and 30, emitting a ValueHolder of the order only when
 * that returns true.
 */
package app.backup2;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.model.OrderStatus;

import app.account.ValueHolder;
import logging.ErrorLogger;

import io.reactivex.functions.Function;

import java.util.Date;

public final class SendStatusFallback implements Function {
   public final OrderStatusChecker checker;
   public final Order order;

   @Override
   public final Object apply(Object item) {
      OrderStatusChecker checker = this.checker;
      Order order = this.order;
      Throwable error = (Throwable) item;
      ErrorLogger.log("Error checking send status of the order.", error);
      Object internalError = order.createdDate;
      // An order without a createdDate skips expireOrder and yields a holder of null.
      return internalError != null && checker.expireOrder(order, OrderStatus.UNKNOWN, (Date)internalError, 30) ? new ValueHolder(order) : new ValueHolder((Order)null);
   }

   public SendStatusFallback(OrderStatusChecker checker, Order order) {
      this.checker = checker;
      this.order = order;
   }
}
