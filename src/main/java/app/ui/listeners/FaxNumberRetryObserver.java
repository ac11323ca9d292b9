package app.ui.listeners;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;

import de.pridalin.freefax.activity.StoreActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * <p>
 * When the check result is false, runs the retry action two seconds later.
 */
public class FaxNumberRetryObserver implements SingleObserver<Boolean> {

    public final StoreActivity activity;

    public FaxNumberRetryObserver(StoreActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onSuccess(Boolean status) {
        // Only false schedules AdShowRunnable after two seconds. The observer passes itself
        // so the action can reach the activity.
        if (!status) {
            Completable.complete().delay(2L, TimeUnit.SECONDS)
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(new AdShowRunnable(this));
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
    }

}
