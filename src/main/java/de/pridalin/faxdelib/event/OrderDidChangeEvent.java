/*
 * Pairs an Order with whether it was added, updated or removed; as an AppEvent, each instance also
 * gets its own random id.
 */
package de.pridalin.faxdelib.event;

import de.pridalin.faxdelib.db.Order;

public class OrderDidChangeEvent extends AppEvent {

    public enum ChangeType {ADD, UPDATE, REMOVE}

    private Order mOrder;
    private ChangeType mChangeType;

    public OrderDidChangeEvent(Order order, ChangeType changeType) {
        super();
        mOrder = order;
        mChangeType = changeType;
    }

    public ChangeType getChangeType() {
        return mChangeType;
    }

    public Order getOrder() {
        return mOrder;
    }

}
