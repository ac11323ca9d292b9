package de.pridalin.freefax.activity;

import android.view.Menu;

import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.freefax.R;

import app.activity.tasks.OrderPreviewActivity2;

/**
 * Order details screen; its menu items carry the ids 0 to 4 that OrderPreviewActivity2 handles.
 */
public class OrderPreviewActivity extends OrderPreviewActivity2 {
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, R.string.resend);
        menu.add(0, 1, 1, R.string.email_all_documents);
        menu.add(0, 2, 2, R.string.photos_as_pdf);
        menu.add(0, 3, 3, R.string.download_protocol);
        menu.add(0, 4, 4, R.string.cancel_order).setVisible(order != null && order.boxType == ActivityBoxType.OUTBOX);
        return super.onCreateOptionsMenu(menu);
    }
}
