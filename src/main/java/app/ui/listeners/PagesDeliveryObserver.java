/*
 * Final step after a page-pack purchase is verified and delivered. On completion it credits the
 * pages locally, saves them and announces the change. It then starts a background check whose
 * boolean result goes to FaxNumberRetryObserver, and shows a success message. On error it hides
 * the progress and shows a delivery error.
 */
package app.ui.listeners;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.event.FreeFaxUserDataDidChangeEvent;
import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.StoreActivity;

import app.account.UserAccount;
import app.startup.FaxApplication;
import app.webservice.CheckFreeFaxEmailSingle;
import app.webservice.SoapClient;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.single.SingleCreate;

/**
 * <p>
 * Observer when getting free fax user pages response.
 */
public class PagesDeliveryObserver implements CompletableObserver {

    public final StoreActivity activity;
    public final UserAccount userData;
    public final int pages;

    public PagesDeliveryObserver(StoreActivity activity, UserAccount userData, int pages) {
        this.activity = activity;
        this.userData = userData;
        this.pages = pages;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        activity.dismissProgress();
        activity.showError(activity.getString(R.string.error_deliver_bought_content));
    }

    @Override
    public void onComplete() {
        // The local count grows by the bought amount, for example 10 pages plus a 50-page pack
        // gives 60, and is then persisted.
        userData.faxPages += pages;
        userData.saveToPreferences();
        // Posted sticky so that subscribers registering later still receive the latest change.
        EventBus.getDefault().postSticky(new FreeFaxUserDataDidChangeEvent());
        FaxApplication application = FaxApplication.instance;
        SoapClient soapClient = application.soapClient;
        String userId = application.session.mobileId;
        CheckFreeFaxEmailSingle check = new CheckFreeFaxEmailSingle(soapClient, userId);
        // The check runs on an I/O thread and is not awaited: the progress is hidden and the
        // success snackbar is shown right away.
        new SingleCreate<>(check).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FaxNumberRetryObserver(activity));
        activity.dismissProgress();
        BBSnackbar.showSnackbar(activity.getString(R.string.fax_pages_bought_message), BBSnackbar.TYPE.SUCCESS, activity, null);
    }

}
