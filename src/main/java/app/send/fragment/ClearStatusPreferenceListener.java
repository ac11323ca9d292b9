/*
 * Asks for confirmation before clearing the status messages when its preference is tapped; yes
 * runs the shared clearing listener and no closes the dialog.
 */
package app.send.fragment;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import de.pridalin.freefax.R;
import de.pridalin.freefax.fragment.SettingsFragment;

public final class ClearStatusPreferenceListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public ClearStatusPreferenceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Without an attached activity there is no context for a dialog, so the tap is consumed
        // without effect.
        if (fragment.getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(fragment.getString(R.string.status_messages));
            builder.setMessage(fragment.getString(R.string.clear_status_messages_confirmation));
            builder.setPositiveButton(fragment.getString(R.string.yes), ClearStatusMessagesClickListener.INSTANCE);
            builder.setNegativeButton(fragment.getString(R.string.no), CancelClickListener2.INSTANCE);
            builder.show();
        }

        // Returning true marks the click as handled.
        return true;
    }
}
