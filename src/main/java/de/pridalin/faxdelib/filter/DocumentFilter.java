/*
 * Filters files for a picker. Hidden entries are always rejected, and directories pass according
 * to a flag. Any other file passes only if the value FileUtils.getMimeType returns for its
 * absolute path appears in the extensions list.
 */
package de.pridalin.faxdelib.filter;

import android.text.TextUtils;

import app.backup2.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.List;

public class DocumentFilter implements FileFilter, Serializable {

    public List<String> extensions;
    public boolean acceptDirectories = true;

    public DocumentFilter(List<String> extensions, boolean acceptDirectories) {
        this.extensions = extensions;
        this.acceptDirectories = acceptDirectories;
    }

    @Override
    public boolean accept(File pathName) {
        if (pathName.isHidden()) {
            return false;
        } else if (pathName.isDirectory()) {
            return acceptDirectories;
        } else {
            String extension = FileUtils.getMimeType(pathName.getAbsolutePath());
            // A null or empty lookup result rejects the file before the list is consulted.
            return !TextUtils.isEmpty(extension) && extensions.contains(extension);
        }
    }

}
