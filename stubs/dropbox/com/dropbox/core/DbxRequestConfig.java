// Stand-in for the Dropbox Core SDK (com.dropbox.core:dropbox-core-sdk); files live in a local folder (see v2/files/DbxUserFilesRequests).
package com.dropbox.core;

import com.dropbox.core.http.HttpRequestor;
import java.util.Locale;

public class DbxRequestConfig {
    public final String clientIdentifier;
    public String userLocale;
    public HttpRequestor httpRequestor;

    public DbxRequestConfig(String clientIdentifier) { this.clientIdentifier = clientIdentifier; }

    public static Builder newBuilder(String clientIdentifier) { return new Builder(new DbxRequestConfig(clientIdentifier)); }

    public static final class Builder {
        private final DbxRequestConfig config;
        Builder(DbxRequestConfig config) { this.config = config; }
        public Builder withUserLocaleFrom(Locale locale) { config.userLocale = locale == null ? null : locale.toLanguageTag(); return this; }
        public Builder withHttpRequestor(HttpRequestor requestor) { config.httpRequestor = requestor; return this; }
        public DbxRequestConfig build() { return config; }
    }
}
