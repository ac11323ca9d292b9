// Stand-in for com.tbruyelle.rxpermissions2.Permission (RxPermissions 0.10, JitPack only).
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    /**
     * Has no name field, unlike the library's Permission.
     */
    public Permission(boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
