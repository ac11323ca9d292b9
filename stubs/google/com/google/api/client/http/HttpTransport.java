// Stand-in for the Google API client for Java (com.google.http-client / google-api-client-android): only what the Drive stand-in needs.
package com.google.api.client.http;

public abstract class HttpTransport {
}
