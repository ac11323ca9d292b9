/*
 * Zip combiner that copies the "status" and "sendDateTime" entries of a status-result map onto the
 * paired Order, mutating it in place, and returns a ValueHolder wrapping that order.
 */
package app.backup2;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.model.OrderStatus;

import app.account.ValueHolder;

import io.reactivex.functions.BiFunction;

import java.util.Date;
import java.util.Map;

public final class OrderStatusUpdater implements BiFunction {
   public static final OrderStatusUpdater INSTANCE = new OrderStatusUpdater();

   @Override
   public final Object apply(Object item, Object result) {

      Map result1 = (Map)result;
      ValueHolder res = new ValueHolder((Order)null);
      // A null map, or one lacking either key, leaves the order untouched and yields a holder of
      // null; the present values must be an OrderStatus and a Date or the casts throw.
      if (result1 != null && result1.containsKey("status") && result1.containsKey("sendDateTime")) {
         OrderStatus status = (OrderStatus) result1.get("status");
         Date sendDateTime = (Date) result1.get("sendDateTime");
         ((Order)item).status = status;
         ((Order)item).sentDate = sendDateTime;
         res = new ValueHolder((Order)item);
      }
      return res;
   }
}
