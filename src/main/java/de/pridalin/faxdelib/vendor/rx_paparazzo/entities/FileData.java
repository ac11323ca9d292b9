package de.pridalin.faxdelib.vendor.rx_paparazzo.entities;

import java.io.File;

/** A picked or captured image file. */
public class FileData {
    public final File file;

    public FileData(File file) {
        this.file = file;
    }
}
