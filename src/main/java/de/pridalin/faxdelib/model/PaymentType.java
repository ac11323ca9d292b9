/*
 * Maps payment kinds to integer codes and to one-letter codes in both directions.
 * getPaymentType(int) and getPaymentType(String) turn stored values back into constants, and
 * getPaymentCode gives the letter for a constant.
 */
package de.pridalin.faxdelib.model;

public enum PaymentType {
    UNKNOWN(0),
    CREDIT_CARD(1),
    PAYPAL(2),
    MOBILE(3),
    BANK(4);

    private int mValue;

    PaymentType(int paymentType) {
        mValue = paymentType;
    }

    /**
     * Linear search by code; any code without a match, such as 9, gives UNKNOWN.
     */
    public static PaymentType getPaymentType(int type) {
        for (PaymentType paymentType : PaymentType.values()) {
            if (paymentType.getValue() == type) {
                return paymentType;
            }
        }
        return UNKNOWN;
    }

    /**
     * Matching is case-sensitive, so "k" gives UNKNOWN; a null code throws NullPointerException
     * from the string switch.
     */
    public static PaymentType getPaymentType(String paymentCode) {
        switch (paymentCode) {
            case "K":
                return CREDIT_CARD;
            case "J":
                return BANK;
            case "P":
                return PAYPAL;
            case "X":
                return MOBILE;
        }
        return UNKNOWN;
    }

    /**
     * Each letter maps back to the same constant through getPaymentType(String); UNKNOWN gives
     * "N", which that method also maps back to UNKNOWN.
     */
    public String getPaymentCode() {
        switch (this) {
            case PAYPAL:
                return "P";
            case CREDIT_CARD:
                return "K";
            case MOBILE:
                return "X";
            case BANK:
                return "J";
        }
        return "N";
    }

    public int getValue() {
        return mValue;
    }
}
