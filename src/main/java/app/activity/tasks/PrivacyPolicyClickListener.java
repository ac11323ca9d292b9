/*
 * Builds the privacy policy URL from a format string and opens it in WebViewActivity, with the
 * localized button title as the page title.
 */
package app.activity.tasks;

import de.pridalin.freefax.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import de.pridalin.faxdelib.activity.AboutActivity;
import de.pridalin.faxdelib.activity.WebViewActivity;

import app.account.Settings;
import app.ui.constants.Constants;

public final class PrivacyPolicyClickListener implements View.OnClickListener {
    private final AboutActivity activity;

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        String str = "https://%s/%s/%s.html?newmobileapp=1#header-mobile-apps";
        // The language must be non-null, since equalsIgnoreCase is called on it.
        String language = Settings.instance.language;
        // German ("de" in any case) takes the first entry of Constants.KEYS as host, and every
        // other language the second.
        String host = (language.equalsIgnoreCase("de") ? Constants.KEYS.get(0) : Constants.KEYS.get(1));
        String pageName = activity.getString(R.string.privacy_policy_page_name);
        // The three %s slots take host, language and page name in that order; the language goes in
        // as stored, even if its case differs from "de".
        String url = String.format(str, host, language, pageName);
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("de.pridalin.webview.url", url);
        intent.putExtra("de.pridalin.webview.title", activity.getString(R.string.privacy_policy_button_title));
        activity.startActivity(intent);
    }

    public PrivacyPolicyClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }
}
