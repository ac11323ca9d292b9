package app.ui.listeners;

import org.greenrobot.eventbus.EventBus;

import de.pridalin.freefax.event.AdViewVisibleDidChangeEvent;

/**
 * <p>
 * Posts an event that the ad view is hidden.
 */
public final class HideAdRunnable implements Runnable {

    public final int adId;

    public HideAdRunnable(int adId) {
        this.adId = adId;
    }

    @Override
    public final void run() {
        int adId = this.adId;

        // Posts visible=false with the ad id so subscribers can tell which ad view changed.
        EventBus.getDefault().postSticky(new AdViewVisibleDidChangeEvent(false, adId));
    }

}
