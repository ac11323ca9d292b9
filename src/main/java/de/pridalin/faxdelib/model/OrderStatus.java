/*
 * Maps integer status codes to order states and gives each state a localized short text and a
 * longer info text from string resources. Codes are explicit and separate from enum order: zero
 * and negatives for one group of states, positives for another. getStatus turns a code back into a
 * constant and falls back to UNKNOWN for any code it does not know. Both text lookups return an
 * empty string when context is null and need a non-null status, because a switch on a null enum
 * throws NullPointerException.
 */
package de.pridalin.faxdelib.model;

import de.pridalin.freefax.R;

import android.content.Context;


/**
 * Values are matched by code in getStatus, so each code must stay unique or later constants with
 * the same code become unreachable.
 */
public enum OrderStatus {

    UNKNOWN(0),
    READY_TO_UPLOAD(-1),
    UPLOAD(-2),
    RESPONSE_ERROR(-3),
    CONNECTION_ERROR(-4),
    DRAFT(-5),
    IN_PROGRESS(-6),
    SEND_ERROR(-7),
    IN_QUEUE(-8),
    UNAVAILABLE(-9),
    CANCELLED(-10),
    SENT(1),
    BUSY(2),
    NO_ANSWER(3),
    VOICE(4),
    NO_RING(5),
    ISDN_ERROR(6),
    NO_SERVICE(7),
    SEND_FAIL(8),
    BLACK_LIST(9),
    CANCELLATION(10);

    private int mValue;

    OrderStatus(int value) {
        mValue = value;
    }

    /**
     * Linear search over all constants; for example 3 gives NO_ANSWER and 42 gives UNKNOWN.
     */
    public static OrderStatus getStatus(int status) {
        for (OrderStatus orderStatus : OrderStatus.values()) {
            if (orderStatus.getValue() == status) {
                return orderStatus;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Any status not listed in the switch, which is only CANCELLATION, falls through to the
     * cancelled text, so CANCELLED and CANCELLATION share a label.
     */
    public static String getStatusText(Context context, OrderStatus status) {
        if (context == null) {
            return "";
        }
        switch (status) {
            case UNKNOWN:
                return context.getString(R.string.order_status_unknown);
            case READY_TO_UPLOAD:
                return context.getString(R.string.order_status_ready_to_upload);
            case UPLOAD:
                return context.getString(R.string.order_status_upload);
            case RESPONSE_ERROR:
                return context.getString(R.string.order_status_response_error);
            case CONNECTION_ERROR:
                return context.getString(R.string.order_status_connection_error);
            case DRAFT:
                return context.getString(R.string.order_status_draft);
            case IN_PROGRESS:
                return context.getString(R.string.order_status_in_progress);
            case SEND_ERROR:
                return context.getString(R.string.order_status_send_error);
            case IN_QUEUE:
                return context.getString(R.string.order_status_in_queue);
            case UNAVAILABLE:
                return context.getString(R.string.order_status_unavailable);
            case CANCELLED:
                return context.getString(R.string.order_status_cancelled);
            case SENT:
                return context.getString(R.string.order_status_sent);
            case BUSY:
                return context.getString(R.string.order_status_busy);
            case NO_ANSWER:
                return context.getString(R.string.order_status_no_answer);
            case VOICE:
                return context.getString(R.string.order_status_voice);
            case NO_RING:
                return context.getString(R.string.order_status_no_ring);
            case ISDN_ERROR:
                return context.getString(R.string.order_status_isdn_error);
            case NO_SERVICE:
                return context.getString(R.string.order_status_no_service);
            case SEND_FAIL:
                return context.getString(R.string.order_status_send_fail);
            case BLACK_LIST:
                return context.getString(R.string.order_status_black_list);
        }
        // Reached only for CANCELLATION among the current constants.
        return context.getString(R.string.order_status_cancelled);
    }

    public static String getStatusInfoText(Context context, OrderStatus status) {
        if (context == null) {
            return "";
        }
        // Unlike getStatusText, both cancellation constants are listed here explicitly and share
        // one info text.
        switch (status) {
            case UNKNOWN:
                return context.getString(R.string.order_status_info_unknown);
            case READY_TO_UPLOAD:
                return context.getString(R.string.order_status_info_ready_to_upload);
            case UPLOAD:
                return context.getString(R.string.order_status_info_upload);
            case RESPONSE_ERROR:
                return context.getString(R.string.order_status_info_response_error);
            case CONNECTION_ERROR:
                return context.getString(R.string.order_status_info_connection_error);
            case DRAFT:
                return context.getString(R.string.order_status_info_draft);
            case IN_PROGRESS:
                return context.getString(R.string.order_status_info_in_progress);
            case SEND_ERROR:
                return context.getString(R.string.order_status_info_send_error);
            case IN_QUEUE:
                return context.getString(R.string.order_status_info_in_queue);
            case UNAVAILABLE:
                return context.getString(R.string.order_status_info_unavailable);
            case SENT:
                return context.getString(R.string.order_status_info_sent);
            case BUSY:
                return context.getString(R.string.order_status_info_busy);
            case NO_ANSWER:
                return context.getString(R.string.order_status_info_no_answer);
            case VOICE:
                return context.getString(R.string.order_status_info_voice);
            case NO_RING:
                return context.getString(R.string.order_status_info_no_ring);
            case ISDN_ERROR:
                return context.getString(R.string.order_status_info_isdn_error);
            case NO_SERVICE:
                return context.getString(R.string.order_status_info_no_service);
            case SEND_FAIL:
                return context.getString(R.string.order_status_info_send_fail);
            case BLACK_LIST:
                return context.getString(R.string.order_status_info_black_list);
            case CANCELLED:
            case CANCELLATION:
                return context.getString(R.string.order_status_info_cancelled);
        }
        return context.getString(R.string.order_status_info_unknown);
    }
}
