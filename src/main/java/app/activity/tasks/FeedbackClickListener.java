/*
 * Handles a click on the About screen by composing a feedback email to the configured support
 * address. The subject is built from the app name, and the body is filled with debug info from
 * FileUtils.
 */
package app.activity.tasks;


import android.view.View;

import app.account.Settings;
import app.backup2.FileUtils;
import de.pridalin.faxdelib.activity.AboutActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class FeedbackClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public FeedbackClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View view) {
        var activity = this.activity;
        String subject = "Feedback - " + FileUtils.getAppName(activity) + " for Android";
        ArrayList<String> recipients = new ArrayList(Collections.singletonList(Settings.instance.supportEmail));
        FileUtils.sendEmail(activity, null, subject, FileUtils.getDebugInfo(activity), null, recipients);
    }
}
