/*
 * Handles the confirm button of the e-mail dialog shown when buying a new fax number. It reads the
 * address from the dialog's view, stores it on the StoreActivity, and builds a second confirmation
 * dialog. That dialog's message combines an optional proof notice, the place name and price of the
 * selected number, and a closing question. Its Yes button goes to FaxNumberCheckClickListener and
 * its No button to StoreDismissClickListener. The activity's selectedNumber and faxNumberProduct
 * must be set beforehand; otherwise the flow stops without a dialog.
 */
package app.ui.listeners;

import common.util.CommonUtils;

import androidx.appcompat.app.AlertDialog;
import com.android.billingclient.api.ProductDetails;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;


import app.account.Settings;

import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.StoreActivity;

/**
 * Handles the purchase of new fax numbers.
 *
 */
public final class NewFaxNumberClickListener implements DialogInterface.OnClickListener {

    public final StoreActivity activity;
    public final View view;

    public NewFaxNumberClickListener(final StoreActivity activity, final View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StoreActivity a = this.activity;
        View v = this.view;

        // Read the e-mail address entered in the dialog
        int id = R.id.email_input_layout;
        final TextInputLayout emailInputLayout = v.findViewById(id);

        // A missing input layout or edit text ends the click with no message.
        if (emailInputLayout == null) {
            return;
        }

        final EditText emailEdit = emailInputLayout.getEditText();

        if (emailEdit == null) {
            return;
        }

        // The keyboard is hidden before validation, so it closes even when the address is
        // rejected.
        CommonUtils.hideKeyboard(a, emailEdit);

        final String email = emailEdit.getText().toString().trim();

        // An empty address, or one rejected by isValidEmail, ends here silently.
        if (!TextUtils.isEmpty(email) && CommonUtils.isValidEmail(email) && a.selectedNumber != null) {
            // The address is stored before the product check, so it is set even when no price is
            // known and no dialog follows.
            a.email = email;

            String proofRequired = "";

            if (a.selectedNumber.proofNeeded) {
                String format = a.getString(R.string.new_fax_number_proof_needed_info);
                // The trailing newline separates the proof notice from the price line. Without a
                // proof requirement the prefix stays empty.
                proofRequired = String.format("%s\n", format);
            }

            String city = "";
            if (Settings.instance.language.equalsIgnoreCase("de")) {
                city = a.selectedNumber.areaCode;
            } else {
                city = a.selectedNumber.countryCode;
            }

            ProductDetails inAppProduct = a.faxNumberProduct;

            if (inAppProduct != null) {
                String price = CommonUtils.getPriceText(inAppProduct);
                String format;

                StringBuilder builder = new StringBuilder();
                builder.append(proofRequired);

                format = a.getString(R.string.new_fax_number_price_info);
                // The format string gets the place name as its first argument and the price text
                // as its second.
                builder.append(String.format(format, city, price));

                builder.append(a.getString(R.string.new_fax_number_confirmation_message));

                String message = builder.toString();

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(a);
                String text = a.getString(R.string.new_fax_number);
                alertDialog.setTitle(text);
                alertDialog.setMessage(message);
                text = a.getString(R.string.yes);
                alertDialog.setPositiveButton(text, new FaxNumberCheckClickListener(a));
                text = a.getString(R.string.no);
                alertDialog.setNegativeButton(text, new StoreDismissClickListener(a));
                alertDialog.show();
            }
        }
    }
}
