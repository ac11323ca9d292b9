package app.imagepicker.task;

import androidx.annotation.NonNull;

import de.pridalin.faxdelib.vendor.rx_paparazzo.entities.Ignore;

import app.imagepicker.config.ContextHolder;

public final class PermissionRequestTask extends BaseTask<Ignore> {

    public final ContextHolder contextHolder;
    /**
     * Starts null; the constructor sets only the context holder.
     */
    public String[] permissions;

    public PermissionRequestTask(@NonNull ContextHolder contextHolder) {
        this.contextHolder = contextHolder;
    }

}
