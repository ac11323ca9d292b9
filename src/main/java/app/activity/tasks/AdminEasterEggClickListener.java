/*
 * Counts taps on the about screen and, on every third tap, shows an admin dialog with a close
 * button. Its two optional buttons get listeners that upload logs and check the connection. The
 * tap count lives on the activity, so it persists between clicks.
 */
package app.activity.tasks;

import androidx.appcompat.app.AlertDialog;
import de.pridalin.freefax.R;

import android.view.View;
import android.widget.Button;

import de.pridalin.faxdelib.activity.AboutActivity;

import app.resource.ResourceIds;

public final class AdminEasterEggClickListener implements View.OnClickListener {
    private final AboutActivity activity;

    public final void onClick(View view) {
        AboutActivity aboutActivity = this.activity;
        aboutActivity.adminTapCount++;
        // The count is reset as soon as it reaches 3, so it cycles 1, 2, 3 and the dialog opens on
        // taps 3, 6, 9 and so on.
        if (aboutActivity.adminTapCount == 3) {
            aboutActivity.adminTapCount = 0;
            View dialogView = aboutActivity.getLayoutInflater().inflate(R.layout.dialog_admin, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(aboutActivity);
            builder.setTitle("Admin");
            builder.setView(dialogView);
            String title = aboutActivity.getString(R.string.close);
            builder.setNegativeButton(title, DismissDialogClickListener.INSTANCE);
            // The shown dialog is handed to both button listeners so that each can dismiss it
            // before starting its work.
            AlertDialog dialog = builder.show();
            Button sendButton = (Button)dialogView.findViewById(ResourceIds.send_logs_button);
            if (sendButton != null) {
                sendButton.setOnClickListener(new SendLogsClickListener(aboutActivity, dialog));
            }

            Button connectionButton = (Button)dialogView.findViewById(ResourceIds.check_connection_button);
            if (connectionButton != null) {
                connectionButton.setOnClickListener(new ConnectionCheckClickListener(aboutActivity, dialog));
            }
        }
    }

    public AdminEasterEggClickListener(AboutActivity activity) {
        this.activity = activity;
    }
}
