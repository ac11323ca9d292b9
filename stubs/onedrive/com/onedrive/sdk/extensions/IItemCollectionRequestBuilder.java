// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk:onedrive-sdk-android, not served): items live in a local folder (see extensions/OneDriveClient).
package com.onedrive.sdk.extensions;

public class IItemCollectionRequestBuilder {
    private final java.io.File folder;
    IItemCollectionRequestBuilder(java.io.File folder) { this.folder = folder; }
    public IItemCollectionRequest buildRequest() { return new IItemCollectionRequest(folder); }
    public IItemRequestBuilder byId(String id) { return new IItemRequestBuilder(new java.io.File(folder, id)); }
}
