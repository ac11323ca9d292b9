/*
 * Handles the dialog button that asks the web service to check a new fax number. After checking
 * the activity's e-mail and its country and number selections, it shows a progress indicator and
 * runs CheckFreeFaxNumber on an I/O thread. The result goes, on the main thread, to
 * FaxNumberCheckObserver, which also receives the account and the password used for the request.
 */
package app.ui.listeners;

import common.util.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.DialogInterface;
import android.text.TextUtils;

import app.account.Settings;
import app.account.UserAccount;
import app.startup.FaxApplication;
import app.webservice.CheckFreeFaxNumber;
import app.webservice.SoapClient;

import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.StoreActivity;

import io.reactivex.internal.operators.single.SingleCreate;

import java.util.Locale;

public final class FaxNumberCheckClickListener implements DialogInterface.OnClickListener {
    public final StoreActivity activity;

    public FaxNumberCheckClickListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StoreActivity activity = this.activity;
        // Returns without any message unless an e-mail is entered, it is valid, and both a country
        // and a number are selected.
        if (TextUtils.isEmpty(activity.email) || !CommonUtils.isValidEmail(activity.email))
            return;

        if (activity.selectedNumber == null || activity.selectedCountry == null)
            return;

        CommonUtils.logInfo("Start checking new fax number.");
        String progress = activity.getString(R.string.please_wait);
        activity.showProgress(progress);

        FaxApplication app = FaxApplication.instance;
        UserAccount account = app.session;

        String faxNumberPass = app.session.faxNumberPass;
        // A missing password is sent as an empty string and is handed to the observer in the same
        // form.
        if (faxNumberPass == null)
            faxNumberPass = "";

        SoapClient soapClient = app.soapClient;
        String identifier = account.mobileId;
        // The entered e-mail is what fills the request's third argument.
        String faxNumber = activity.email;
        String voxboneId = activity.selectedCountry.name;
        String voxboneSuffix = activity.selectedNumber.number;
        // Locale.US keeps the uppercasing independent of the device locale; for example, "de"
        // becomes "DE".
        String language = Settings.instance.language.toUpperCase(Locale.US);

        // The request is subscribed on the I/O scheduler, and its result is observed on the main
        // thread, where the observer can touch the UI.
        new SingleCreate<>(new CheckFreeFaxNumber(soapClient, identifier, faxNumber, voxboneId, voxboneSuffix, language, faxNumberPass))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FaxNumberCheckObserver(activity, account, faxNumberPass));
    }
}
