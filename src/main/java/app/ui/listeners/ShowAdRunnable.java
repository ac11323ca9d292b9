package app.ui.listeners;

import org.greenrobot.eventbus.EventBus;

import de.pridalin.freefax.event.AdViewVisibleDidChangeEvent;

/**
 * <p>
 * Posts an event that the ad view is shown.
 */
public final class ShowAdRunnable implements Runnable {

    public final int adId;

    public ShowAdRunnable(int adId) {
        this.adId = adId;
    }

    @Override
    public final void run() {
        int adId = this.adId;

        EventBus.getDefault().postSticky(new AdViewVisibleDidChangeEvent(true, adId));
    }

}
