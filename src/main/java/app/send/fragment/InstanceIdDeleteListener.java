/*
 * Completion callback for deleting the Firebase installation. A failure is logged with the
 * exception message, or an empty string if there is none. Success does nothing.
 */
package app.send.fragment;

import common.util.CommonUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class InstanceIdDeleteListener implements OnCompleteListener<Void> {

    public InstanceIdDeleteListener(PushTokenListener parent) {

    }

    @Override
    public void onComplete(Task<Void> task) {
        if (!task.isSuccessful()) {
            Exception e = task.getException();
            // An empty string is logged when either the exception or its message is null.
            CommonUtils.logError("Error deleting push notification instance id.", e != null && e.getMessage() != null ? e.getMessage() : "");
        }
    }
}
