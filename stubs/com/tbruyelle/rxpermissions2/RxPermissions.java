// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions 0.10, JitPack only):
// requestEach reports each permission's current grant; missing ones are requested from the
// system, without waiting for the answer (they are reported as not granted).
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> {
            List<Permission> result = new ArrayList<>();
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                boolean granted = ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
                if (!granted)
                    missing.add(p);
                result.add(new Permission(granted, !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, p)));
            }
            if (!missing.isEmpty())
                ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 0);
            return Observable.fromIterable(result);
        }).subscribeOn(AndroidSchedulers.mainThread());
    }
}
