package app.activity.tasks;

import de.pridalin.freefax.R;

import android.text.TextUtils;
import android.view.View;


import de.pridalin.faxdelib.activity.DataListActivity;
import de.pridalin.faxdelib.control.SimpleDialog;

/**
 * Shows the new-item dialog. Its title is the title the caller passed for this dialog, or a generic one when that title
 * is null or empty.
 */
public final class NewItemClickListener implements View.OnClickListener {
    public final DataListActivity activity;

    public NewItemClickListener(final DataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final DataListActivity a = activity;
        final String title = !TextUtils.isEmpty(a.newItemAlertTitle) ? a.newItemAlertTitle : a.getString(R.string.new_item_alert_title);
        final SimpleDialog dialog = SimpleDialog.newInstance(title, null, a.getString(R.string.add), null, R.layout.dialog_new_item);
        dialog.show(a.getSupportFragmentManager(), "NewItemDialog");
    }
}
