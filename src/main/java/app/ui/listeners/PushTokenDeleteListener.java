package app.ui.listeners;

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
    public void a(Task<Void> task) {
        // Only failures are logged. A success needs no handling here.
        if (!task.o()) {
            Exception e = task.j();

            // Stays empty when there is no exception or it has no message, so the log call never
            // receives null.
            String message = "";

            if (e != null) {
                if (e.getMessage() != null) {
                    message = e.getMessage();
                }
            }

            d.k.b.a.e.s.f0("Error deleting push notification instance id.", message);
        }
    }
}
