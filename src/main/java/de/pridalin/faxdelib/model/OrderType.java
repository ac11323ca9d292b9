/*
 * Maps integer codes to order kinds; any unknown code resolves to UNKNOWN, whose code is -1.
 */
package de.pridalin.faxdelib.model;

public enum OrderType {

    UNKNOWN(-1),
    FAX(0),
    LETTER(1),
    SMS(2);

    private int mValue;

    OrderType(int orderType) {
        mValue = orderType;
    }

    /**
     * Linear search by code; for example 2 gives SMS and 7 gives UNKNOWN.
     */
    public static OrderType getOrderType(int type) {
        for (OrderType orderType : OrderType.values()) {
            if (orderType.getValue() == type) {
                return orderType;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return mValue;
    }
}
