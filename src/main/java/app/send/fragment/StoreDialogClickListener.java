/*
 * Dialog button handler that opens the credentials dialog on the send fragment's host activity,
 * reached through the result observer it was created with.
 */
package app.send.fragment;

import android.content.DialogInterface;

import app.startup.FaxApplication;

import de.pridalin.freefax.app.FreeFaxApp;

public final class StoreDialogClickListener implements DialogInterface.OnClickListener {
    public final SendFragment.ResultObserver owner;

    public StoreDialogClickListener(SendFragment.ResultObserver owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SendFragment.ResultObserver callback = this.owner;
        // Showing a dialog needs a live window, so nothing happens when the activity is gone or
        // already finishing.
        if (callback.fragment.getActivity() != null && !callback.fragment.getActivity().isFinishing()) {
            ((FreeFaxApp) FaxApplication.instance).showCredentialsDialog(callback.fragment.getActivity());
        }
    }
}
