/*
 * Opens the signature screen from the send screen for a result, using request code 1234. It passes
 * the cover's signature file when a cover exists and the signature owner when one is set; each
 * missing value leaves its extra out.
 */
package app.activity.tasks;

import android.content.Intent;
import android.view.View;

import de.pridalin.faxdelib.activity.SendFaxActivity;
import de.pridalin.faxdelib.activity.SignatureActivity;

public final class SignatureClickListener implements View.OnClickListener {
    public final SendFaxActivity activity;

    public SignatureClickListener(final SendFaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final SendFaxActivity a = activity;
        final Intent intent = new Intent(a, SignatureActivity.class);
        if (a.faxCover != null) {
            intent.putExtra("de.pridalin.signature.file", a.faxCover.signatureFile);
        }
        if (a.signatureOwner != null) {
            intent.putExtra("de.pridalin.signature.owner", a.signatureOwner);
        }
        a.startActivityForResult(intent, 1234);
    }
}
