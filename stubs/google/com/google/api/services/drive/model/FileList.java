// Stand-in for the Google Drive API v3 client (com.google.apis:google-api-services-drive): files live in a local folder (see Drive).
package com.google.api.services.drive.model;

import java.util.List;

public class FileList {
    private List<File> files;
    private String nextPageToken;
    public List<File> getFiles() { return files; }
    public FileList setFiles(List<File> files) { this.files = files; return this; }
    public String getNextPageToken() { return nextPageToken; }
}
