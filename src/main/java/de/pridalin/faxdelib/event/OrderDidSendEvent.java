/*
 * Holds the Order given at construction and returns it unchanged from getOrder.
 */
package de.pridalin.faxdelib.event;

import de.pridalin.faxdelib.db.Order;

public class OrderDidSendEvent {

    private Order mOrder;

    public OrderDidSendEvent(Order order) {
        mOrder = order;
    }

    public Order getOrder() {
        return mOrder;
    }

}
