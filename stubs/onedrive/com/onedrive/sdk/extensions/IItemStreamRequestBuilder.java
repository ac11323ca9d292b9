// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk:onedrive-sdk-android, not served): items live in a local folder (see extensions/OneDriveClient).
package com.onedrive.sdk.extensions;

public class IItemStreamRequestBuilder {
    private final java.io.File target;
    IItemStreamRequestBuilder(java.io.File target) { this.target = target; }
    public IItemStreamRequest buildRequest() { return new IItemStreamRequest(target); }
}
