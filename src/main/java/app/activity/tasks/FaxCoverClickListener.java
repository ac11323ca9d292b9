/*
 * Opens the fax cover editor from the send screen when the current session allows it; otherwise it
 * shows a not-available message through the application's openScreen. Access is granted when the
 * user is logged in, has fax pages left, or it is a new day.
 */
package app.activity.tasks;

import de.pridalin.freefax.R;

import android.content.Intent;
import android.view.View;

import app.account.UserAccount;
import app.startup.FaxApplication;

import de.pridalin.faxdelib.activity.FaxCoverActivity;
import de.pridalin.faxdelib.activity.SendFaxActivity;

public final class FaxCoverClickListener implements View.OnClickListener {
    public final SendFaxActivity activity;

    public FaxCoverClickListener(final SendFaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final SendFaxActivity a = activity;
        final UserAccount session = FaxApplication.instance.session;
        // Any one of the three conditions is enough; for example, a logged-out session with 0
        // pages on a new day still opens the editor.
        if (session.loggedIn || session.faxPages > 0 || session.isNewDay) {
            // The send screen is flagged for refresh before the editor opens; this is a plain
            // startActivity with no result, so the flag is the only signal left behind.
            a.needsRefresh = true;
            final Intent coverIntent = new Intent(a, FaxCoverActivity.class);
            a.startActivity(coverIntent);
        } else {
            // Debug builds and release builds show different message strings.
            final String message = FaxApplication.isDebugBuild
                    ? a.getString(R.string.freefax_fax_cover_not_available_message)
                    : a.getString(R.string.fax_cover_not_available_message);

            FaxApplication.instance.openScreen(a, message);
        }
    }
}
