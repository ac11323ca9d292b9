package app.ui.listeners;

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
        // Returns without any message unless a number is entered, it passes M0, and both a country
        // and a number are selected.
        if (TextUtils.isEmpty(activity.newFaxNumber) || !d.k.b.a.e.s.M0(activity.newFaxNumber))
            return;

        if (activity.selectedNumber == null || activity.selectedCountry == null)
            return;

        d.k.b.a.e.s.Z("Start checking new fax number.");
        String progress = activity.getString(R.string.please_wait);
        // Progress is shown only after all checks have passed.
        activity.showProgress(progress);

        FaxApplication app = FaxApplication.instance;
        UserAccount account = app.session;

        String faxNumberPass = app.session.faxNumberPass;
        // A missing password is sent as an empty string, and the same value goes to the observer.
        if (faxNumberPass == null)
            faxNumberPass = "";

        SoapClient soapClient = app.notificationChannels;
        String identifier = account.mobileId;
        String faxNumber = activity.newFaxNumber;
        String voxboneId = activity.selectedCountry.name;
        String voxboneSuffix = activity.selectedNumber.number;
        // Locale.US keeps the upper-casing independent of the device locale, e.g. a Turkish locale
        // would turn "i" into a dotted capital.
        String language = Settings.instance.language.toUpperCase(Locale.US);

        new SingleCreate<>(new CheckFreeFaxNumber(soapClient, identifier, faxNumber, voxboneId, voxboneSuffix, language, faxNumberPass))
                .i(f.c.v.a.b)
                .g(f.c.q.a.a.a())
                .b(new FaxNumberCheckObserver(activity, account, faxNumberPass));
    }
}
