/*
 * Maps integer box codes to activity box types and back, with UNKNOWN for codes that match
 * nothing.
 */
package de.pridalin.faxdelib.model;

public enum ActivityBoxType {
    UNKNOWN(-1),
    OUTBOX(0),
    SENT(1),
    DRAFTS(2),
    ERRORS(3),
    TRASH(4);

    private int mValue;

    ActivityBoxType(int value) {
        mValue = value;
    }

    /**
     * Linear search over the constants; -1 and any unmatched code both give UNKNOWN.
     */
    public static ActivityBoxType getBoxType(int value) {
        for (ActivityBoxType activityBoxType : ActivityBoxType.values()) {
            if (activityBoxType.getValue() == value) {
                return activityBoxType;
            }
        }

        return UNKNOWN;
    }

    public int getValue() {
        return mValue;
    }
}
