/*
 * Builds an AlertDialog inside a DialogFragment from a title, a message, two button labels and an
 * optional layout id. newInstance stores these in the arguments Bundle so they survive when the
 * system recreates the fragment. onAttach finds the host that receives button events, and
 * onCreateDialog reads the arguments back into the public fields and assembles the dialog.
 * onActivityCreated then adjusts the dialog's window for the keyboard, and onDetach drops the
 * listener so each new attachment looks it up again.
 */
package de.pridalin.faxdelib.control;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.ui.dialog.DialogShowListener;
import app.ui.dialog.DialogCancelListener;

import java.util.Objects;

public class SimpleDialog
        extends DialogFragment {

    private static final java.lang.String DIALOG_TITLE = "de.pridalin.dialog_title";
    private static final java.lang.String DIALOG_MESSAGE = "de.pridalin.dialog_message";
    private static final java.lang.String DIALOG_POSITIVE_BUTTON_TITLE = "de.pridalin.dialog_positive_button_title";
    private static final java.lang.String DIALOG_NEGATIVE_BUTTON_TITLE = "de.pridalin.dialog_negative_button_title";
    private static final java.lang.String DIALOG_CUSTOM_VIEW_ID = "de.pridalin.dialog_custom_view_id";

    /**
     * Host that receives positive and negative clicks; set by attachListener and cleared in
     * onDetach.
     */
    public SimpleDialogListener listener;
    public java.lang.String title;
    public java.lang.String message;
    public java.lang.String positiveButtonTitle;
    public java.lang.String negativeButtonTitle;
    public int customViewId = 0;
    public boolean cancelable = true;

    public interface SimpleDialogListener {
        void onDialogPositiveClick(DialogFragment dialog);

        void onDialogNegativeClick(DialogFragment dialog);
    }

    public SimpleDialog() {
        // empty default constructor, necessary for Fragment instantiation,
        // when the fragment is restored by the system
    }

    /**
     * Every argument is stored under its key, null ones included; onCreateDialog later replaces
     * null button titles with the platform OK and Cancel strings.
     */
    public static SimpleDialog newInstance(final java.lang.String title,
                                           final java.lang.String message,
                                           final java.lang.String positiveButtonTitle,
                                           final java.lang.String negativeButtonTitle,
                                           final int customViewId) {
        final Bundle args = new Bundle();
        args.putString(DIALOG_TITLE, title);
        args.putString(DIALOG_MESSAGE, message);
        args.putString(DIALOG_POSITIVE_BUTTON_TITLE, positiveButtonTitle);
        args.putString(DIALOG_NEGATIVE_BUTTON_TITLE, negativeButtonTitle);
        args.putInt(DIALOG_CUSTOM_VIEW_ID, customViewId);

        final SimpleDialog fragment = new SimpleDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tries the attached context first and falls back to the target fragment only when the context
     * does not implement SimpleDialogListener. The early return keeps the first listener found,
     * which matters because both onAttach overloads may run during one attachment.
     */
    public final void attachListener(final Context context) {
        if (listener != null) {
            // listener already set
            return;
        }

        try {
            // Instantiate the SimpleDialogListener so we can send events to
            // the host
            listener = (SimpleDialogListener) context;
        }
        catch (final ClassCastException ignored) {
            // The context doesn't implement the interface, check the target fragment
        }

        if (listener == null) {
            listener = (SimpleDialogListener) getTargetFragment();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getDialog is null when the fragment is used without a dialog, and then there is no
        // window to configure.
        if (getDialog() == null) {
            return;
        }

        final Window window = getDialog().getWindow();
        if (window != null) {
            // Resizes the dialog's window when the soft keyboard opens and asks for the keyboard
            // to be shown, so input fields in a custom view stay visible.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                                            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        attachListener(context);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // When arguments exist, they overwrite the public fields, writing null for any missing
        // key. Values assigned directly to those fields therefore only count on an instance
        // created without arguments.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString(DIALOG_TITLE, null);
            message = arguments.getString(DIALOG_MESSAGE, null);
            positiveButtonTitle = arguments.getString(DIALOG_POSITIVE_BUTTON_TITLE, null);
            negativeButtonTitle = arguments.getString(DIALOG_NEGATIVE_BUTTON_TITLE, null);
            customViewId = arguments.getInt(DIALOG_CUSTOM_VIEW_ID, 0);
        }

        // Example: newInstance("Delete?", null, null, null, 0) gives a title only, no message, and
        // buttons labelled with the platform OK and Cancel strings.
        if (positiveButtonTitle == null) {
            positiveButtonTitle = getResources().getString(android.R.string.ok);
        }
        if (negativeButtonTitle == null) {
            negativeButtonTitle = getResources().getString(android.R.string.cancel);
        }

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(Objects.requireNonNull(getActivity(), "Activity is null"));

        // Add action buttons
        alertDialog.setPositiveButton(positiveButtonTitle, null);
        alertDialog.setNegativeButton(negativeButtonTitle, new DialogCancelListener(this));

        if (title != null) {
            alertDialog.setTitle(title);
        }

        if (message != null) {
            alertDialog.setMessage(message);
        }

        // a custom layout is only used when a valid resource id was given
        if (customViewId > 0) {
            alertDialog.setView(customViewId);
        }

        final AlertDialog dialog = alertDialog.create();
        // The show listener is registered before the dialog is returned, so it is already in place
        // when the fragment shows it.
        dialog.setOnShowListener(new DialogShowListener(this, dialog));

        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing the listener makes the next attachListener call look up the new host instead of
        // returning early with the old one.
        listener = null;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Older callback that receives the Activity; it also calls attachListener, which does
        // nothing if the other overload has already set a listener.
        attachListener(activity);
    }
}
