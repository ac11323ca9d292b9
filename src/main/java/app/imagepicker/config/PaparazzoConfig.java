/*
 * Holds the image picker settings, with defaults of a DefaultFileProvider, verbose off, no camera
 * path and no title.
 */
package app.imagepicker.config;

import app.imagepicker.config.provider.DefaultFileProvider;
import app.imagepicker.config.provider.FileProvider;

public class PaparazzoConfig {
    public FileProvider fileProvider;
    public boolean verbose;
    public String cameraPath;
    public String title;

    public PaparazzoConfig() {
        this.fileProvider = new DefaultFileProvider();
        this.verbose = false;
        this.cameraPath = null;
        this.title = null;
    }

    public String getTitle() {
        // A null, empty or whitespace-only title falls back to the fixed default string.
        if (title != null && title.trim().length() != 0) {
            return title;
        }
        return "RxPaparazzo";
    }
}
