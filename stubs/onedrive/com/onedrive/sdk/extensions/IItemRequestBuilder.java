// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk:onedrive-sdk-android, not served): items live in a local folder (see extensions/OneDriveClient).
package com.onedrive.sdk.extensions;

public class IItemRequestBuilder {
    final java.io.File target;
    IItemRequestBuilder(java.io.File target) { this.target = target; }
    public IItemRequest buildRequest() { return new IItemRequest(target); }
    public IItemCollectionRequestBuilder getChildren() { return new IItemCollectionRequestBuilder(target); }
    public IItemStreamRequestBuilder getContent() { return new IItemStreamRequestBuilder(target); }
}
