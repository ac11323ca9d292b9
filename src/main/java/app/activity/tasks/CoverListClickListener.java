/*
 * Click handler on the fax cover screen that opens the cover list screen for a result. The choice
 * comes back to the cover activity's onActivityResult under request code 1504, which is how that
 * activity tells this result apart from others.
 */
package app.activity.tasks;

import android.content.Intent;
import android.view.View;

import de.pridalin.faxdelib.activity.FaxCoverActivity;
import de.pridalin.faxdelib.activity.FaxCoverListActivity;

public final class CoverListClickListener implements View.OnClickListener {
    public final FaxCoverActivity activity;

    public CoverListClickListener(final FaxCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final FaxCoverActivity a = activity;
        a.startActivityForResult(new Intent(a, FaxCoverListActivity.class), 1504);
    }
}
