/*
 * Reacts to the file server switch. Turning it on requires an activity, a network that
 * NetworkUtils.isOnline reports as online, and Wi-Fi enabled, and FaxApplication.initWebServer
 * must then succeed. If any of these fails, it shows an info snackbar, unchecks the switch and
 * rejects the change. On success it may request storage permission, sets fileServerEnabled, shows
 * the server info as the summary and saves the settings. Turning it off clears the flag, stops and
 * drops the running server, restores the default summary and saves. Non-Boolean values are
 * accepted without any action.
 */
package app.send.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import app.account.Settings;
import app.backup2.FileUtils;
import app.backup2.NetworkUtils;
import app.startup.FaxApplication;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.freefax.R;
import de.pridalin.freefax.fragment.SettingsFragment;

import fi.iki.elonen.NanoHTTPD;

import java.util.ArrayList;
import java.util.logging.Level;

public final class FileServerToggleListener implements Preference.OnPreferenceChangeListener {

    public final SettingsFragment fragment;

    public FileServerToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        SettingsFragment settingsFragment = this.fragment;
        if (newValue instanceof Boolean) {
            if (((Boolean) newValue).booleanValue()) {
                Context context = settingsFragment.getActivity();
                // Stays false when there is no activity, so the server is never started without a
                // context.
                boolean isWifiOn = false;
                if (context != null) {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    // isWifiEnabled only says the Wi-Fi radio is on, so the online check is
                    // required as well.
                    if (wifiManager != null && NetworkUtils.isOnline(context)) {
                        if (wifiManager.isWifiEnabled()) {
                            isWifiOn = true;
                        }
                    }
                }
                // start web server
                if (isWifiOn == false || !FaxApplication.instance.initWebServer()) {
                    // Because of short-circuiting, initWebServer is not even called when Wi-Fi is
                    // off.
                    BBSnackbar.showSnackbar(settingsFragment.getString(R.string.error_file_server_not_started), BBSnackbar.TYPE.INFO, fragment.getActivity(), null);
                    ((SwitchPreferenceCompat) preference).setChecked(false);
                    // Returning false stops the framework from storing true. Together with
                    // setChecked(false), the switch stays off.
                    return false;
                }
                else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                            ContextCompat.checkSelfPermission(fragment.getActivity(),
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) { // since Build.VERSION_CODES.TIRAMISU (33) request is not required
                        // The permission request is asynchronous. The setting below is saved
                        // without waiting for the user's answer.
                        FileUtils.requestPermission(fragment.getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 5728);
                    }
                    // The flag is set before the summary and save, so the saved settings reflect
                    // the running server.
                    Settings.instance.fileServerEnabled = true;
                    preference.setSummary(fragment.getFileServerInfo());
                    Settings.instance.save();
                }
            }
            else {
                // stop web server
                Settings.instance.fileServerEnabled = false;
                // The server is null if it was never started. After stop() the field is cleared so
                // FaxApplication no longer holds the stopped server.
                NanoHTTPD server = FaxApplication.instance.webServer;
                if (server != null) {
                    server.stop();
                    FaxApplication.instance.webServer = null;
                }

                preference.setSummary(fragment.getString(R.string.file_server_settings_summary));
                Settings.instance.save();
            }
        }
        // True accepts both a disable and a successful enable.
        return true;
    }
}
