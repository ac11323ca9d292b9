/*
 * Holds either an order or an error message to show, depending on which constructor was used; the
 * getter for the other value then returns null.
 */
package de.pridalin.faxdelib.event;

import de.pridalin.faxdelib.db.Order;

public class CheckOrderStatusNotifDidReceiveEvent {

    private Order mOrder;
    private String mErrorMessageToShow;

    public CheckOrderStatusNotifDidReceiveEvent(String errorMessageToShow) {
        mErrorMessageToShow = errorMessageToShow;
    }

    public CheckOrderStatusNotifDidReceiveEvent(Order order) {
        mOrder = order;
    }

    public String getErrorMessageToShow() {
        return mErrorMessageToShow;
    }

    public Order getOrder() {
        return mOrder;
    }

}
