/*
 * Opens the send screen's contact picker, first asking for the contacts read permission where
 * needed.
 */
package app.activity.tasks;

import android.Manifest;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.backup2.FileUtils;

public final class ContactsPermissionClickListener implements View.OnClickListener {
    private final SendFaxActivity2 host;

    @Override
    public final void onClick(final View view) {

        final SendFaxActivity2 host = this.host;

        boolean permissionRequested = false;
        int sdkVersion = Build.VERSION.SDK_INT;
        // Before API 23 (M) runtime permission checks do not apply, so the picker opens directly.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            // 0 is PackageManager.PERMISSION_GRANTED.
            boolean hasPermission = 0 == ContextCompat.checkSelfPermission(host, Manifest.permission.READ_CONTACTS);
            if (!hasPermission) {
                FileUtils.requestPermission(
                    host, Manifest.permission.READ_CONTACTS, 1606);
                // When a request is made, the picker does not open on this click; 1606 is the
                // request code passed along.
                permissionRequested = true;
            }
        }
        if (!permissionRequested) {
            host.pickContact();
        }
    }

    public ContactsPermissionClickListener (final SendFaxActivity2 host) {
        this.host = host;
    }
}
