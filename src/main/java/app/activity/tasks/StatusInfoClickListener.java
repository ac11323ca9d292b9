/*
 * Shows a dialog about the current order's status. Its title is the status text, its message the
 * status info text, and its custom layout holds a check status button and a contact button. Each
 * button is hidden unless the status is in the activity's matching set: retryable statuses for
 * check status, error statuses for contact. Both buttons receive the shown dialog so their
 * handlers can close it.
 */
package app.activity.tasks;

import de.pridalin.freefax.activity.OrderPreviewActivity;
import de.pridalin.freefax.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.resource.ResourceIds;

import de.pridalin.faxdelib.model.OrderStatus;

public final class StatusInfoClickListener implements View.OnClickListener {
    public final OrderPreviewActivity activity;

    public StatusInfoClickListener(final OrderPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final OrderPreviewActivity a = activity;
        final String message = OrderStatus.getStatusInfoText(a, a.order.status);

        final LayoutInflater inflater = a.getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.dialog_status_info, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(a);
        builder.setTitle(OrderStatus.getStatusText(a, a.order.status));
        builder.setMessage(message);
        builder.setView(dialogLayout);
        builder.setNegativeButton(a.getString(R.string.close), DismissClickListener.instance);

        // show() builds and displays the dialog in one call; the returned instance is kept so the
        // button handlers below can dismiss it.
        final AlertDialog dialog = builder.show();

        final boolean hideCheckStatus = !a.retryableStatuses.contains(a.order.status);
        final boolean hideContact = !a.errorStatuses.contains(a.order.status);

        // Buttons are looked up in the inflated layout rather than through the dialog; if an id is
        // missing, that button is skipped.
        final Button statusButton = (Button) dialogLayout.findViewById(ResourceIds.check_status_button);
        if (statusButton != null) {
            // Hiding changes only visibility; the click listener is still attached afterwards.
            if (hideCheckStatus) {
                statusButton.setVisibility(View.GONE);
            }
            statusButton.setOnClickListener(new OrderStatusClickListener(a, dialog));
        }

        final Button emailButton = (Button) dialogLayout.findViewById(ResourceIds.contact_button);
        if (emailButton != null) {
            if (hideContact) {
                emailButton.setVisibility(View.GONE);
            }
            emailButton.setOnClickListener(new EmailStatusClickListener(a, dialog));
        }
    }
}
