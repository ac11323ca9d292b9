/*
 * Reacts to the cover switch on the cover screen. It marks the cover as changed, stores the new
 * enabled state in the shared settings, and shows or hides the cover content.
 */
package app.activity.tasks;

import android.view.View;
import android.widget.CompoundButton;

import app.account.Settings;

import de.pridalin.faxdelib.activity.FaxCoverActivity;

public final class CoverVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final FaxCoverActivity activity;

    public CoverVisibilityListener(final FaxCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final FaxCoverActivity a = activity;
        a.coverChanged = true;
        Settings.instance.faxCoverEnabled = isChecked;
        // INVISIBLE rather than GONE keeps the hidden content's space in the layout, so the screen
        // does not shift when the switch is toggled.
        a.binding.coverContent.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
    }
}
