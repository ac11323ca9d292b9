/*
 * Shows a dialog explaining non-personalized ads when a view is clicked; the user can agree, which
 * is handled by NonPersonalizedConsentClickListener, or go back, which only cancels the dialog.
 */
package app.ui.listeners;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.AdConsentActivity;

public final class AdConsentInfoClickListener implements View.OnClickListener {
    public final AdConsentActivity activity;

    public AdConsentInfoClickListener(AdConsentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AdConsentActivity activity = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.ads_non_personalized_info));
        // Agreeing stores the non-personalized consent as the activity's result and finishes it.
        // Back leaves the consent activity open.
        builder.setPositiveButton(activity.getString(R.string.agree), new NonPersonalizedConsentClickListener(activity));
        builder.setNegativeButton(activity.getString(R.string.back), DialogCancelListener.INSTANCE);
        builder.show();
    }
}
