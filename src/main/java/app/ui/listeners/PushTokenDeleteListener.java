/*
 * Logs a failed push token deletion task and does nothing on success. The activity passed to the
 * constructor is not kept.
 */
package app.ui.listeners;

import common.util.CommonUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import de.pridalin.freefax.activity.MainActivity;

/**
 * Logs a failed deletion of the push notification instance id.
 *
 */
public class PushTokenDeleteListener implements OnCompleteListener<Void> {

    public PushTokenDeleteListener(final MainActivity activity) {
        super();
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (!task.isSuccessful()) {
            Exception e = task.getException();

            // The message falls back to an empty string when the task has no exception or the
            // exception has no message.
            String message = "";

            if (e != null) {
                if (e.getMessage() != null) {
                    message = e.getMessage();
                }
            }

            CommonUtils.logError("Error deleting push notification instance id.", message);
        }
    }
}
