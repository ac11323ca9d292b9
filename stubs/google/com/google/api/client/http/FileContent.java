// Stand-in for the Google API client for Java (com.google.http-client / google-api-client-android): only what the Drive stand-in needs.
package com.google.api.client.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileContent extends AbstractInputStreamContent {
    private final File file;
    public FileContent(String type, File file) { this.file = file; }
    @Override public InputStream getInputStream() throws IOException { return new FileInputStream(file); }
}
