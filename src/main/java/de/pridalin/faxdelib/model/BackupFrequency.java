package de.pridalin.faxdelib.model;

/**
 * Lists backup intervals, each tied to a lowercase string that getFrequency parses and toString
 * returns, so the two round-trip.
 */
public enum BackupFrequency {
    HOUR("hour"),
    DAY("day"),
    WEEK("week"),
    MONTH("month");

    private final String mValue;

    BackupFrequency(String mValue) {
        this.mValue = mValue;
    }

    /**
     * Matches ignoring case; null or unknown text falls back to DAY.
     */
    public static BackupFrequency getFrequency(String value) {
        for (BackupFrequency frequency : BackupFrequency.values()) {
            if (frequency.getValue().equalsIgnoreCase(value)) {
                return frequency;
            }
        }

        return DAY;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
