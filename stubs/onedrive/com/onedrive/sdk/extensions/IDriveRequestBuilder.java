// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk:onedrive-sdk-android, not served): items live in a local folder (see extensions/OneDriveClient).
package com.onedrive.sdk.extensions;

public class IDriveRequestBuilder {
    public IItemRequestBuilder getRoot() { return new IItemRequestBuilder(OneDriveClient.root()); }
    public IItemRequestBuilder getItems(String id) { return new IItemRequestBuilder(OneDriveClient.local(id)); }
}
