/*
 * Opens the help page in WebViewActivity when the About screen's help URL format is set. The
 * format is filled with a key chosen by language, a phone suffix and the upper-cased language
 * code.
 */
package app.activity.tasks;

import de.pridalin.freefax.R;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.account.Settings;
import app.resource.BoolResources;
import app.ui.constants.Constants;
import de.pridalin.faxdelib.activity.AboutActivity;
import de.pridalin.faxdelib.activity.WebViewActivity;

import java.util.Locale;

public final class HelpClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public HelpClickListener(AboutActivity activity) {
        this.activity = activity;
    }
    @Override public final void onClick(View view) {
        var activity = this.activity;
        // With an empty or null format, the click does nothing.
        if (!TextUtils.isEmpty(activity.helpUrlFormat)) {
            final String language = Settings.instance.language;

            // German ("de", in any case) selects the first key, and every other language selects
            // the second.
            String osType = language.equalsIgnoreCase("de") ? Constants.KEYS.get(0) : Constants.KEYS.get(1);

            // Tablets get an empty suffix, so only phones add "-Phone" to the URL.
            final String formFactor = activity.getResources().getBoolean(BoolResources.isTablet) ? "" : "-Phone";
            // Locale.US keeps the upper-casing independent of the device locale.
            final String lang = language.toUpperCase(Locale.US);
            // The format gets three arguments in this order: OS type, form factor, language. For
            // "de" on a phone that is KEYS.get(0), "-Phone", "DE".
            final String helpUrl = String.format(activity.helpUrlFormat, osType, formFactor, lang);

            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("de.pridalin.webview.url", helpUrl);
            intent.putExtra("de.pridalin.webview.title", activity.getString(R.string.help));

            activity.startActivity(intent);
        }
    }
}
