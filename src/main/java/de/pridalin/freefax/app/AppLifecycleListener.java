/*
 * Reacts to the whole process moving to the background and the foreground, once
 * FreeFaxApp.startAfterSignatureCheck registers it with ProcessLifecycleOwner. On stop it records
 * the time in FreeFaxApp.lastBackgroundTime. On start, when the device is online, it uses that
 * time together with the refreshPending and hasLaunched flags to decide whether to call
 * refreshCountries. It then fetches news.
 */
package de.pridalin.freefax.app;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.account.Settings;
import app.backup2.NetworkUtils;
import app.startup.FaxApplication;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppLifecycleListener implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppDidEnterBackground()
    {
        ((FreeFaxApp)(app.startup.FaxApplication.instance)).lastBackgroundTime = new Date();
        FaxApplication.isTestMode = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppDidEnterForeground()
    {
        FreeFaxApp app = (FreeFaxApp)FaxApplication.instance;
        FaxApplication.isTestMode = true;

        /*
        Refresh right away if a refresh is pending. Otherwise request a refresh of
        countries, account and fax numbers if the app:
        - hasn't been launched yet and never went to background
        - was in background for more than 3 minutes
         */

        if (NetworkUtils.isOnline(app)) {
            // A pending refresh runs without any time check; refreshCountries clears the flag
            // after it fetches the user data.
            if (app.refreshPending)
                app.refreshCountries();
            else {
                Date now = new Date();
                Calendar c = Calendar.getInstance();
                c.setTime(now);
                // The cutoff is now minus three minutes, so a background time four minutes ago
                // lies before it and triggers a refresh, while one two minutes ago does not.
                c.add(Calendar.MINUTE, -3);
                Date lastAllowedTime = c.getTime();
                // A null time means the process has not been stopped since it started, so the
                // refresh only runs if refreshCountries has never set hasLaunched.
                if (app.lastBackgroundTime == null) {
                    if (!app.hasLaunched) {
                        // Setting the flag makes refreshCountries also fetch the user data and fax
                        // numbers, not only the countries.
                        app.refreshPending = true;
                        app.refreshCountries();
                    }
                }
                else {
                    if (lastAllowedTime.getTime() > app.lastBackgroundTime.getTime()) {
                        app.refreshPending = true;
                        app.refreshCountries();
                    }
                }
            }
            // Logged-in users are identified by account number and others by mobile id; Locale.US
            // keeps the lower-casing independent of the device locale.
            app.newsFetcher.fetch(Settings.instance.language.toLowerCase(Locale.US), app.session.loggedIn ? app.session.accountNr : app.session.mobileId);
        }
    }
}
