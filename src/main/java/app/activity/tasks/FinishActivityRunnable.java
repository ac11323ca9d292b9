/*
 * Delayed last step of a successful send. It sets RESULT_OK with an empty intent on the observer's
 * document list activity and closes it, so whichever screen started it gets a success result.
 */
package app.activity.tasks;

import android.app.Activity;
import android.content.Intent;

public final class FinishActivityRunnable implements Runnable {
    public final SendOrderObserver observer;

    public FinishActivityRunnable(final SendOrderObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        Intent data = new Intent();
        observer.activity.setResult(Activity.RESULT_OK, data);
        observer.activity.finish();
    }
}
