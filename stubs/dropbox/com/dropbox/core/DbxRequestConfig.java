// Stand-in for the Dropbox Core SDK (com.dropbox.core:dropbox-core-sdk); files live in a local folder (see v2/files/DbxUserFilesRequests).
package com.dropbox.core;

import com.dropbox.core.http.HttpRequestor;
import java.util.Locale;

public class DbxRequestConfig {
    public static Builder newBuilder(String clientIdentifier) { return new Builder(); }

    public static final class Builder {
        public Builder withUserLocaleFrom(Locale locale) { return this; }
        public Builder withHttpRequestor(HttpRequestor requestor) { return this; }
        public DbxRequestConfig build() { return new DbxRequestConfig(); }
    }
}
