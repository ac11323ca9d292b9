/*
 * Covers the settings screen. The status switch must toggle Settings, and the backup preference
 * must replace the settings fragment with the backup fragment, with back restoring the title. A
 * fax-number restore that finds nothing must clear the credentials only once. The ad-consent
 * screens must store the chosen status and open a provider's privacy page. Where a second activity
 * is involved, its intent and result are passed through Robolectric shadows by hand.
 */
package de.pridalin.freefax.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import app.account.Settings;
import app.account.UserAccount;
import de.pridalin.faxdelib.fragment.BackupRestoreSettingsFragment;
import de.pridalin.freefax.R;
import de.pridalin.freefax.fragment.SettingsFragment;

public class SettingsActivityTest extends ScreenTestBase {
    /**
     * Returns the fragment currently in settings_container, cast to SettingsFragment; it is called
     * only while the main settings page is shown.
     */
    private SettingsFragment open(SettingsActivity activity) {
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    /** The status-message switch is stored in Settings. */
    @Test
    public void statusMessagesSwitchIsSaved() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The old value is read before the click, so the test holds whichever value the shared
        // Settings starts with.
        boolean before = Settings.instance.statusMessagesEnabled;
        SwitchPreferenceCompat pref = open(activity).findPreference(activity.getString(R.string.settings_key_status_messages_switch));
        // performClick toggles the switch; the new state must reach both Settings and the
        // preference.
        pref.performClick();
        assertEquals(!before, Settings.instance.statusMessagesEnabled);
        assertEquals(!before, pref.isChecked());
    }

    /** The backup settings open as a sub-screen; going back shows the settings title again. */
    @Test
    public void backupSettingsOpenAsSubScreen() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        open(activity).findPreference("settings_backup").performClick();
        // The sub-screen arrives through a fragment transaction; idling runs it before the
        // container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.settings_container) instanceof BackupRestoreSettingsFragment);
        assertEquals(activity.getString(R.string.settings_backup), activity.getTitle().toString());
        // Back pops the sub-screen, and idling again lets the title switch back.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.settings), activity.getTitle().toString());
    }

    /** A fax-number restore that finds no numbers clears the credentials once; settings opened later keep new ones. */
    @Test
    public void faxNumberRestoreIsHandledOnce() {
        UserAccount user = app.session;
        // A settings screen exists before the fetch; with these credentials the fetch finds no
        // numbers, which clears the e-mail.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        user.faxNumberEmail = "max@example.org";
        user.faxNumberPass = "pw";
        user.fetchFaxNumbers();
        // The fetch is asynchronous; the e-mail becoming null shows that the empty result was
        // handled.
        waitFor(() -> user.faxNumberEmail == null);
        user.faxNumberEmail = "anna@example.org";
        // A second settings screen must leave the new e-mail in place, so the earlier empty result
        // is not handled again.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals("anna@example.org", user.faxNumberEmail);
    }

    /** Ad consent: the choice made on the consent screen is kept by the consent library. */
    @Test
    public void adConsentChoiceIsStored() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference pref = open(settings).findPreference(settings.getString(R.string.settings_key_change_ad_consent_status));
        pref.performClick();
        // Settings starts the consent screen for a result; the recorded intent is also needed to
        // deliver that result back.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(AdConsentActivity.class.getName(), started.intent.getComponent().getClassName());

        // Robolectric does not launch the started activity, so the consent screen is built from
        // the same intent.
        AdConsentActivity consent = Robolectric.buildActivity(AdConsentActivity.class, started.intent).setup().get();
        consent.findViewById(R.id.personalized_button).performClick();
        // Tapping the personalized button must finish the consent screen.
        assertTrue(consent.isFinishing());
        // Delivers the consent screen's result code and intent to settings as the system would.
        shadowOf(settings).receiveResult(started.intent, shadowOf(consent).getResultCode(), shadowOf(consent).getResultIntent());
        // The status is read back from the consent library's own store.
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(settings).getConsentStatus());
    }

    /** Ad providers are listed by name; a tap opens the provider's privacy policy. */
    @Test
    public void adProvidersOpenTheirPrivacyPolicy() {
        // adProviders is a static list, so it is cleared before and after the test to keep other
        // tests unaffected.
        ConsentInformation.adProviders.clear();
        ConsentInformation.adProviders.add(new AdProvider("2", "Zeta Ads", "https://zeta.example/privacy"));
        ConsentInformation.adProviders.add(new AdProvider("1", "Alpha Ads", "https://alpha.example/privacy"));
        AdConsentActivity consent = Robolectric.buildActivity(AdConsentActivity.class).setup().get();
        consent.findViewById(R.id.ad_providers_button).performClick();
        Intent next = shadowOf(consent).getNextStartedActivity();
        AdProvidersActivity providers = Robolectric.buildActivity(AdProvidersActivity.class, next).setup().get();
        // A null view with position 0 and id 0 fires the list's click listener for the first row.
        providers.binding.listView.performItemClick(null, 0, 0);
        // The first row is Alpha although it was added second, so the providers screen orders them
        // by name.
        assertEquals("https://alpha.example/privacy", shadowOf(providers).getNextStartedActivity().getDataString());
        ConsentInformation.adProviders.clear();
    }
}
