package app.imagepicker.task;

import androidx.annotation.NonNull;

import de.pridalin.faxdelib.vendor.rx_paparazzo.entities.FileData;

import app.imagepicker.config.ContextHolder;
import app.imagepicker.config.PaparazzoConfig;

/**
 * A BaseTask typed to FileData.
 */
public final class GalleryPickTask extends BaseTask<FileData> {

    public GalleryPickTask(@NonNull ContextHolder contextHolder, @NonNull PaparazzoConfig config, @NonNull ImageProcessor processor) {
    }

}
