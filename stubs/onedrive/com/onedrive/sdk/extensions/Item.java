// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk:onedrive-sdk-android, not served): items live in a local folder (see extensions/OneDriveClient).
package com.onedrive.sdk.extensions;

import com.onedrive.sdk.generated.BaseFile;
import com.onedrive.sdk.generated.BaseItemReference;
import java.util.Calendar;

public class Item {
    public String id, name;
    public Folder folder;
    public BaseFile file;
    public BaseItemReference parentReference;
    public Long size;
    public Calendar createdDateTime, lastModifiedDateTime;
}
