// Stand-in for the Dropbox Core SDK (com.dropbox.core:dropbox-core-sdk); files live in a local folder (see v2/files/DbxUserFilesRequests).
package com.dropbox.core.http;

import okhttp3.OkHttpClient;

public class OkHttp3Requestor extends HttpRequestor {
    public OkHttp3Requestor(OkHttpClient client) { }
    public static OkHttpClient defaultOkHttpClient() { return new OkHttpClient(); }
}
