/*
 * Lists the supported cloud storages and converts each to and from its display name; the constant
 * order matters because BBFile parcels the ordinal.
 */
package de.pridalin.faxdelib.model;

public enum CloudStorage {
    UNKNOWN,
    DROPBOX,
    GOOGLEDRIVE,
    ONEDRIVE,
    BOX;

    public static CloudStorage fromName(String name) {
        // Exact, case-sensitive match; the name must not be null, and any other text, "Unknown"
        // included, gives UNKNOWN.
        switch (name) {
            case "Dropbox":
                return DROPBOX;
            case "Google Drive":
                return GOOGLEDRIVE;
            case "OneDrive":
                return ONEDRIVE;
            case "Box":
                return BOX;
            default:
                return UNKNOWN;
        }
    }

    public static String getName(CloudStorage storageType) {
        switch (storageType) {
            case DROPBOX:
                return "Dropbox";
            case GOOGLEDRIVE:
                return "Google Drive";
            case ONEDRIVE:
                return "OneDrive";
            case BOX:
                return "Box";
            default:
                return "Unknown";
        }
    }

}
