package de.pridalin.faxdelib.vendor.rx_paparazzo.entities;

/** A permission was refused; code is 2 (denied) or 3 (denied for good). */
public class PermissionDeniedException extends RuntimeException {
    public final int code;

    public PermissionDeniedException(int code) {
        this.code = code;
    }
}
