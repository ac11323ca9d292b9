package app.imagepicker.task;

import com.tbruyelle.rxpermissions2.Permission;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import androidx.annotation.NonNull;

/**
 * Maps a permission result to a code: -1 when granted, otherwise 2 or 3.
 */
public class PermissionResultMapper implements Function<Permission, Observable<Integer>> {

    public PermissionResultMapper(PermissionRequestTask requestTask) { }

    @Override
    public Observable<Integer> apply(@NonNull Permission permission) throws Exception {

        // granted is tested before the rationale flag, so granted alone decides the -1 result.
        // Because PermissionCheckMapper takes the maximum, a 3 outranks a 2.
        if (permission.granted) {
            return Observable.just(Integer.valueOf(-1));

        } else if (permission.shouldShowRequestPermissionRationale) {
            return Observable.just(Integer.valueOf(2));

        } else {
            return Observable.just(Integer.valueOf(3));
        }
    }
}
