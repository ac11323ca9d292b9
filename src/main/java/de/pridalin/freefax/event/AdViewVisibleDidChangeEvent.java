package de.pridalin.freefax.event;

/**
 * The AdViewVisibleDidChangeEvent is thrown when the visibility of the AdView changes.
 * It carries the new visibility and the height of the AdView.
 */
public class AdViewVisibleDidChangeEvent {

    private boolean mIsAdViewVisible;
    private int mAdViewHeight;

    /**
     * Both values are fixed at construction and no setters exist, so subscribers see the state as
     * it was when the event was posted.
     */
    public AdViewVisibleDidChangeEvent(boolean isAdViewVisible, int adViewHeight) {
        mIsAdViewVisible = isAdViewVisible;
        mAdViewHeight = adViewHeight;
    }

    public int getAdViewHeight() {
        return mAdViewHeight;
    }

    public boolean isAdViewVisible() {
        return mIsAdViewVisible;
    }
}
