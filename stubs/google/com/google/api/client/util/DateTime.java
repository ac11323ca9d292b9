// Stand-in for the Google API client for Java (com.google.http-client / google-api-client-android): only what the Drive stand-in needs.
package com.google.api.client.util;

public final class DateTime {
    private final long value;
    public DateTime(long value) { this.value = value; }
    public long getValue() { return value; }
}
