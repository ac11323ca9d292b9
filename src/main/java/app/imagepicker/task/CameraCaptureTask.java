package app.imagepicker.task;

import androidx.annotation.NonNull;

import de.pridalin.faxdelib.vendor.rx_paparazzo.entities.FileData;

import app.imagepicker.config.ContextHolder;
import app.imagepicker.config.PaparazzoConfig;

import c.r.d.l_2;

/**
 * A BaseTask typed to FileData.
 */
public final class CameraCaptureTask extends BaseTask<FileData> {

    public final ContextHolder contextHolder;
    public final PaparazzoConfig config;
    public final l_2 activity;
    public final ImageProcessor imageProcessor;

    /**
     * Starts null and is never assigned within this class.
     */
    public FileData result;

    public CameraCaptureTask(@NonNull ContextHolder contextHolder, @NonNull PaparazzoConfig config, @NonNull l_2 activity, @NonNull ImageProcessor processor) {
        this.contextHolder = contextHolder;
        this.config = config;
        this.activity = activity;
        this.imageProcessor = processor;
    }

}
