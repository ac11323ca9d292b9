package app.activity.tasks;

import android.text.TextUtils;
import android.view.View;

import app.resource.LayoutResources;
import app.resource.StringResources2;

import de.pridalin.faxdelib.activity.DataListActivity;
import de.pridalin.faxdelib.control.SimpleDialog;

/**
 * Shows the new-item dialog. Its title is the list's own title, or a generic one when that title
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
        final String title = !TextUtils.isEmpty(a.listTitle) ? a.listTitle : a.getString(StringResources2.new_item_alert_title);
        final SimpleDialog dialog = SimpleDialog.newInstance(title, null, a.getString(StringResources2.add), null, LayoutResources.dialog_new_item);
        dialog.show(a.getSupportFragmentManager(), "NewItemDialog");
    }
}
