package app.ui.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.RestoreActivityActivity;

import java.util.Calendar;

/**
 * <p>
 * On click recover fax number button.
 */
public final class SearchClickListener implements View.OnClickListener {

    public final RestoreActivityActivity activity;

    public SearchClickListener(RestoreActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RestoreActivityActivity activity = this.activity;
        EditText emailText = activity.binding.emailLayout.getEditText();
        EditText passwordText = activity.binding.passwordLayout.getEditText();
        // If either layout has no EditText, the click does nothing.
        if (emailText != null && passwordText != null) {
            d.k.b.a.e.s.D0(activity, emailText);
            d.k.b.a.e.s.D0(activity, passwordText);
            String email = emailText.getText().toString().trim();
            String password = d.b.b.a.a.Q(passwordText);
            // An empty email or password, or an email rejected by M0, also does nothing, with no
            // message shown.
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password) && d.k.b.a.e.s.M0(email)) {
                activity.showProgressDialog(activity.getResources().getString(R.string.please_wait));
                // Calendar.get(1) is Calendar.YEAR.
                int year = Calendar.getInstance().get(1);
                // Searches the current year and the four years before it.
                for (int i = 0; i < 5; i++) {
                    // Starts five requests back to back, one per year, each with the same 0 and
                    // 100 arguments.
                    activity.restoreAccount(email, password, year, 0, 100);
                    year--;
                }
            }
        }
    }

}
