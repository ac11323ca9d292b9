/*
 * Hands the token from a successful token task to the application's unregisterPushUser. The
 * activity given to the constructor is not stored.
 */
package app.ui.listeners;

import app.startup.FaxApplication;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import de.pridalin.freefax.activity.MainActivity;

public class TokenCompleteListener implements OnCompleteListener<String> {

    public TokenCompleteListener(MainActivity activity) {
    }

    @Override
    public void onComplete(Task<String> task) {
        // The token is read and unregistered only when isSuccessful() reports true.
        if(!task.isSuccessful())
            return;

        String token = task.getResult();
        FaxApplication app = FaxApplication.instance;
        // FaxApplication.instance must already be set when the task completes.
        app.unregisterPushUser(token);
    }
}
