/*
 * Opens the cover logo screen from the send screen for a result, using request code 4321. When a
 * logo file is already set, its absolute path is passed along so the logo screen can start from
 * it.
 */
package app.activity.tasks;

import android.content.Intent;
import android.view.View;

import de.pridalin.faxdelib.activity.FaxCoverLogoActivity;
import de.pridalin.faxdelib.activity.SendFaxActivity;

public final class CoverLogoClickListener implements View.OnClickListener {
    public final SendFaxActivity activity;

    public CoverLogoClickListener(final SendFaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final SendFaxActivity a = activity;
        final Intent intent = new Intent(a, FaxCoverLogoActivity.class);
        // With no logo yet, the extra is left out entirely, so the logo screen receives no path at
        // all rather than an empty one.
        if (a.logoFile != null) {
            intent.putExtra("de.pridalin.fax_cover_logo.image_path", a.logoFile.getAbsolutePath());
        }
        a.startActivityForResult(intent, 4321);
    }
}
