/*
 * Requests the configured permissions through RxPermissions on the holder's activity. Each answer
 * becomes a code through PermissionResultMapper. The codes are collected into one list, cast, and
 * handed to PermissionCheckMapper for the final result.
 */
package app.imagepicker.task;

import androidx.annotation.NonNull;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

import de.pridalin.faxdelib.vendor.rx_paparazzo.entities.Ignore;

import app.imagepicker.config.ContextHolder;

public final class PermissionRequestTask extends BaseTask<Ignore> {

    public final ContextHolder contextHolder;
    /**
     * Must be set before react runs; a null array throws NullPointerException at the length check.
     * An empty array succeeds at once without asking.
     */
    public String[] permissions;

    public PermissionRequestTask(@NonNull ContextHolder contextHolder) {
        this.contextHolder = contextHolder;
    }

    /**
     * Asks for each permission in turn; emits Ignore.Get when all are granted, otherwise fails with
     * PermissionDeniedException carrying the highest refusal code.
     */
    @Override
    public Observable<Ignore> react() {
        if (permissions.length == 0)
            return Observable.just(Ignore.Get);
        // concatMap keeps the codes in request order, and toList waits for every answer before the
        // check runs.
        return new RxPermissions(contextHolder.getActivity2()).requestEach(permissions)
                .concatMap(new PermissionResultMapper(this))
                .toList()
                .map(new ListCastMapper(this))
                .flatMap(new PermissionCheckMapper(this))
                .toObservable();
    }
}
