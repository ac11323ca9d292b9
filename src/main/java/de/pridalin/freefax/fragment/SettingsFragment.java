/*
 * Builds the settings screen from the preferences XML, fills several entries from the shared
 * Settings instance and attaches a listener to each, some of which receive this fragment. Longer
 * operations come back through three paths. onActivityResult stores a changed ad consent status
 * and posts AdConsentStatusDidChangeEvent. The sticky fax-numbers event, handled only between
 * onStart and onStop, reports the restore result. The email dialog's negative button starts a
 * password restore on an IO thread. A single lazily created, non-cancelable progress dialog is
 * shared by these paths and is shown and hidden through showProgressDialog and
 * dismissProgressDialog.
 */
package de.pridalin.freefax.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.textfield.TextInputLayout;

import common.util.CommonUtils;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.control.SimpleDialog;
import de.pridalin.faxdelib.event.FreeFaxUserFaxNumbersDidFetchEvent;
import de.pridalin.faxdelib.model.GeoNumber;
import de.pridalin.freefax.R;
import de.pridalin.freefax.event.AdConsentStatusDidChangeEvent;

import app.send.fragment.AdConsentPreferenceListener;
import app.send.fragment.BooleanSettingListener;
import app.send.fragment.ChangeFaxNumbersPreferenceListener;
import app.send.fragment.ClearStatusPreferenceListener;
import app.send.fragment.FileServerToggleListener;
import app.send.fragment.NameSettingListener;
import app.send.fragment.PreferenceChangeListener;
import app.send.fragment.PushNotificationToggleListener;
import app.send.fragment.RestoreFaxNumbersPreferenceListener;
import app.send.fragment.RestoreFaxPagesPreferenceListener;
import app.send.fragment.RestorePasswordObserver;
import app.send.fragment.ShortNameSettingListener;
import app.account.Settings;
import app.account.UserAccount;
import app.startup.FaxApplication;
import app.webservice.RestoreFreeFaxPassword;

import fi.iki.elonen.NanoHTTPD;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableCreate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Settings screen for the app which primarily contains the {@link androidx.preference.PreferenceScreen} xml. However, for some more
 * complicated settings, like fetching new fax numbers or changing fax number email, events and callbacks are
 * re-routed to this fragment to either do some background work or display a dialog.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements SimpleDialog.SimpleDialogListener {

    /**
     * Created on the first showProgressDialog call and reused afterwards; it stays null until
     * then, which dismissProgressDialog tolerates.
     */
    public ProgressDialog progressDialog;

    /**
     * Inflates R.xml.preferences with the current screen as root and installs it; the preferences
     * looked up in onCreate come from this screen.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceManager preferenceManager = getPreferenceManager();
        // A null manager means the base onCreate has not run yet, so inflation cannot proceed and
        // an exception is thrown instead.
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        setPreferenceScreen(preferenceManager.inflateFromResource(requireContext(), R.xml.preferences, preferenceManager.getPreferenceScreen()));
    }

    /**
     * Builds the summary for the file server switch from the Wi-Fi IPv4 address and the web
     * server's listening port, falling back to the no-IP string when either is missing.
     */
    public final String getFileServerInfo() {
        String ip = null;
        Activity activity = getActivity();
        if (activity != null) {
            WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo info = wm.getConnectionInfo();
                if (info != null) {
                    int ipAddress = info.getIpAddress();
                    // Zero means no address is known, and ip stays null.
                    if (ipAddress != 0) {
                        // The int holds the address with its lowest byte first, so each group is
                        // taken by shifting 0, 8, 16 and 24 bits and masking with 0xff; the lowest
                        // byte becomes the first dotted group.
                        ip = String.format(Locale.getDefault(), "%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
                    }
                }
            }
        }
        // Port stays 0 unless the application's web server exists and is running.
        int port = 0;
        NanoHTTPD server = FaxApplication.instance.webServer;
        if (server != null && server.isAlive()) {
            port = server.getListeningPort();
        }
        String ipString;
        // An IP without a running server, or a running server without a Wi-Fi address, both yield
        // the no-IP message.
        if (TextUtils.isEmpty(ip) || port == 0) {
            ipString = getString(R.string.file_server_no_ip_info);
        } else {
            // The resource string is used as a format that takes the IP string and then the port
            // number.
            ipString = String.format(Locale.getDefault(), getString(R.string.file_server_info), ip, port);
        }
        return ipString;
    }

    /**
     * Does nothing when detached, when no dialog has been created yet, when the activity is
     * finishing or when the dialog is already hidden, so repeated calls are harmless.
     */
    public final void dismissProgressDialog() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (progressDialog != null && !activity.isFinishing() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Skipped when detached. A null message keeps whatever message the reused dialog showed last.
     */
    public final void showProgressDialog(String withMessage) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (progressDialog == null) {
            // Indeterminate and not cancelable, so the dialog stays until dismissProgressDialog is
            // called.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        if (withMessage != null) {
            progressDialog.setMessage(withMessage);
        }
        progressDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 3895 are handled here; every other code is passed to the
        // base class.
        if (requestCode == 3895) {
            // Cancelled results and results arriving while detached are ignored.
            if (resultCode == Activity.RESULT_OK && getActivity() != null) {
                ConsentStatus status = (ConsentStatus) data.getSerializableExtra("de.pridalin.freefax.ad_consent_status");
                ConsentStatus current = ConsentInformation.getInstance(getActivity()).getConsentStatus();
                // Writing and posting only on an actual change keeps AdConsentStatusDidChangeEvent
                // subscribers from reacting when the current status is chosen again.
                if (status != current) {
                    ConsentInformation.getInstance(getActivity()).setConsentStatus(status, "programmatic");
                    EventBus.getDefault().post(new AdConsentStatusDidChangeEvent());
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The base onCreate triggers onCreatePreferences, so findPreference below sees the
        // inflated screen. Each lookup is null-checked, so a key missing from the XML just skips
        // that setting.
        super.onCreate(bundle);
        // Fax header
        EditTextPreference faxHeaderPref = (EditTextPreference) findPreference(getString(R.string.settings_key_fax_header));
        if (faxHeaderPref != null) {
            String storedHeader = Settings.instance.faxHeader;
            // Stored text is copied into the preference only when non-empty; otherwise the
            // preference keeps its own value.
            if (!TextUtils.isEmpty(storedHeader)) {
                faxHeaderPref.setText(storedHeader);
            }
            // The listener receives the stored header as it was when the screen was built.
            faxHeaderPref.setOnPreferenceChangeListener(new NameSettingListener(storedHeader));
        }

        // Fax sender
        EditTextPreference faxSender = (EditTextPreference) findPreference(getString(R.string.settings_key_fax_sender));
        if (faxSender != null) {
            String storedSender = Settings.instance.faxSender;
            if (!TextUtils.isEmpty(storedSender)) {
                faxSender.setText(storedSender);
            }
            faxSender.setOnPreferenceChangeListener(new ShortNameSettingListener(storedSender));
        }

        // Fax signature
        EditTextPreference faxSignaturePref = (EditTextPreference) findPreference(getString(R.string.settings_key_fax_signature));
        if (faxSignaturePref != null) {
            String storedSignature = Settings.instance.faxSignature;
            if (!TextUtils.isEmpty(storedSignature)) {
                faxSignaturePref.setText(storedSignature);
            }
            faxSignaturePref.setOnPreferenceChangeListener(new PreferenceChangeListener(storedSignature));
        }

        // Restore fax pages
        Preference restoreFaxPagesPref = findPreference(getString(R.string.settings_key_restore_fax_pages));
        if (restoreFaxPagesPref != null) {
            restoreFaxPagesPref.setOnPreferenceClickListener(new RestoreFaxPagesPreferenceListener(this));
        }

        // Change the email for the fax numbers
        Preference changeFaxNumbers = findPreference(getString(R.string.settings_key_change_fax_numbers_email));
        if (changeFaxNumbers != null) {
            changeFaxNumbers.setOnPreferenceClickListener(new ChangeFaxNumbersPreferenceListener(this));
        }

        // Restore fax numbers
        Preference restoreFaxNumbers = findPreference(getString(R.string.settings_key_restore_fax_numbers));
        if (restoreFaxNumbers != null) {
            restoreFaxNumbers.setOnPreferenceClickListener(new RestoreFaxNumbersPreferenceListener(this));
        }

        // Show status messages
        SwitchPreferenceCompat statusPref = (SwitchPreferenceCompat) findPreference(getString(R.string.settings_key_status_messages_switch));
        if (statusPref != null) {
            // Switches are set from Settings each time the screen is created, overriding whatever
            // state the switch held.
            statusPref.setChecked(Settings.instance.statusMessagesEnabled);
            statusPref.setOnPreferenceChangeListener(BooleanSettingListener.INSTANCE);
        }

        // Clear status messages
        Preference clearStatusPref = findPreference(getString(R.string.settings_key_clear_status_messages));
        if (clearStatusPref != null) {
            clearStatusPref.setOnPreferenceClickListener(new ClearStatusPreferenceListener(this));
        }

        // Enable push notifications
        SwitchPreferenceCompat notificationPref = (SwitchPreferenceCompat) findPreference(getString(R.string.settings_key_notifications_enabled_switch));
        if (notificationPref != null) {
            notificationPref.setChecked(Settings.instance.pushNotificationEnabled);
            notificationPref.setOnPreferenceChangeListener(new PushNotificationToggleListener(this));
        }

        // Change AdConsent status
        Preference adConsentPref = findPreference(getString(R.string.settings_key_change_ad_consent_status));
        if (adConsentPref != null) {
            adConsentPref.setOnPreferenceClickListener(new AdConsentPreferenceListener(this));
        }

        // Enable the file server
        SwitchPreferenceCompat fileServerPref = (SwitchPreferenceCompat) findPreference(getString(R.string.settings_key_file_server_switch));
        if (fileServerPref != null) {
            fileServerPref.setChecked(Settings.instance.fileServerEnabled);
            // The address summary is shown only while the server setting is on; when it is off,
            // the summary from the XML stays.
            if (Settings.instance.fileServerEnabled) {
                // Show some info to use this feature properly
                fileServerPref.setSummary(getFileServerInfo());
            }
            fileServerPref.setOnPreferenceChangeListener(new FileServerToggleListener(this));
        }
    }

    /**
     * Hides the ProgressDialog and shows a snackbar with the result of restoring the fax numbers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFreeFaxUserFaxNumbersDidFetch(FreeFaxUserFaxNumbersDidFetchEvent event) {
        // Sticky: the last such event is delivered on the next register in onStart, including one
        // posted while the fragment was stopped. It is removed once handled.
        EventBus.getDefault().removeStickyEvent(event);
        dismissProgressDialog();
        BBSnackbar.TYPE snackType = BBSnackbar.TYPE.SUCCESS;
        UserAccount user = FaxApplication.instance.session;
        // totalGeoNumbers holds every number of the session, geoNumbers only those returned by
        // getAvailableNumbers.
        ArrayList<GeoNumber> totalGeoNumbers = user.geoNumbers;
        ArrayList<GeoNumber> geoNumbers = user.getAvailableNumbers();
        String snackMessage;
        // Any available number counts as success, and the credentials are saved.
        if (geoNumbers.size() > 0) {
            snackMessage = getString(R.string.fax_numbers_restored);
            user.saveFaxNumberCredentials();
        } else {
            snackType = BBSnackbar.TYPE.ERROR;
            // With no available numbers, a difference of 0 means the account has no numbers at
            // all, which is treated as wrong restore data and clears email and password; for
            // example 3 total and 0 available gives 3, so numbers exist but none is active, and
            // the credentials are still saved.
            if (totalGeoNumbers.size() - geoNumbers.size() == 0) {
                snackMessage = getString(R.string.error_restore_fax_numbers_wrong_data);
                user.faxNumberEmail = null;
                user.faxNumberPass = null;
            } else {
                snackMessage = getString(R.string.error_no_active_fax_numbers);
                user.saveFaxNumberCredentials();
            }
        }
        BBSnackbar.showSnackbar(snackMessage, snackType, getActivity(), null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so the subscriber method runs only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The positive button needs no handling; only the negative button starts work.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // no implementation needed
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        // Requests the restore data for the email address entered in the dialog
        Dialog d = dialog.getDialog();
        if (d == null) {
            return;
        }
        TextInputLayout textInput = d.findViewById(R.id.email_input_layout);
        if (textInput == null) {
            return;
        }
        EditText emailInput = textInput.getEditText();
        if (emailInput == null) {
            return;
        }
        // The keyboard is hidden before validation, so it closes even when the input is rejected.
        CommonUtils.hideKeyboard(getActivity(), emailInput);
        String email = emailInput.getText().toString().trim();
        // An entry that is empty after trimming is dropped without feedback, while a malformed one
        // gets an error snackbar.
        if (TextUtils.isEmpty(email)) {
            return;
        }
        if (!CommonUtils.isValidEmail(email)) {
            BBSnackbar.showSnackbar(getString(R.string.error_wrong_email), BBSnackbar.TYPE.ERROR, getActivity(), null);
            return;
        }
        // This method never dismisses the progress dialog; the result goes to
        // RestorePasswordObserver, which receives this fragment.
        showProgressDialog(getString(R.string.please_wait));
        // RestoreFreeFaxPassword runs on the IO scheduler with the session's mobile ID, the email
        // and the app language, and the observer is called on the main thread.
        new CompletableCreate(new RestoreFreeFaxPassword(FaxApplication.instance.soapClient, FaxApplication.instance.session.mobileId, email, Settings.instance.language)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RestorePasswordObserver(this));
    }
}
