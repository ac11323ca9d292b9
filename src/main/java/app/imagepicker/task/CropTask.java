package app.imagepicker.task;

import androidx.annotation.NonNull;

import de.pridalin.faxdelib.vendor.rx_paparazzo.entities.FileData;

import app.imagepicker.config.ContextHolder;
import app.imagepicker.config.PaparazzoConfig;

/**
 * A BaseTask typed to FileData.
 */
public final class CropTask extends BaseTask<FileData> {

    public CropTask(@NonNull PaparazzoConfig config, @NonNull ContextHolder contextHolder, @NonNull GalleryPickTask galleryPickTask) {
    }
}
