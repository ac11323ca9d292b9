/*
 * Wraps the Order passed in and returns the same reference from getOrder.
 */
package de.pridalin.faxdelib.event;

import de.pridalin.faxdelib.db.Order;

public class OrderDidNotSendEvent {

    private Order mOrder;

    public OrderDidNotSendEvent(Order order) {
        mOrder = order;
    }

    public Order getOrder() {
        return mOrder;
    }

}
