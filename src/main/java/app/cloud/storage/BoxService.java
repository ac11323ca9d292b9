package app.cloud.storage;

import android.content.Context;
import android.text.TextUtils;

import com.box.androidsdk.content.BoxApiFile;
import com.box.androidsdk.content.BoxApiFolder;
import com.box.androidsdk.content.BoxConfig;
import com.box.androidsdk.content.auth.BoxAuthentication;
import com.box.androidsdk.content.models.BoxFile;
import com.box.androidsdk.content.models.BoxFolder;
import com.box.androidsdk.content.models.BoxItem;
import com.box.androidsdk.content.models.BoxSession;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the Box session and its file and folder APIs, and turns the session's sign-in and sign-out
 * into events.
 */
public class BoxService implements BoxAuthentication.AuthListener {

    /**
     * Carries no methods. Every caller casts it to CloudStorageManager.
     */
    public interface BoxListener {
    }

    public Context context;
    public BoxSession session;
    public BoxApiFolder folderApi;
    public BoxApiFile fileApi;
    public BoxListener listener;
    public boolean signedIn = false;
    public String currentPath = "";

    public BoxService(Context context, String clientId, String clientSecret, String redirectUrl) {
        this.context = context;
        BoxConfig.CLIENT_ID = clientId;
        BoxConfig.CLIENT_SECRET = clientSecret;
        BoxConfig.REDIRECT_URL = redirectUrl;
        session = new BoxSession(context);
        session.setSessionAuthListener(this);
        folderApi = new BoxApiFolder(session);
        fileApi = new BoxApiFile(session);
    }

    /**
     * The path is "DriveId:" + id + currentPath + "/" + name, as for Google Drive and OneDrive.
     */
    public final BBFile itemToFile(BoxItem item) {
        BBFile file = new BBFile();
        file.id = item.getId();
        file.setPath("DriveId:" + item.getId() + currentPath + "/" + item.getName());
        file.setName(item.getName());
        file.directory = item instanceof BoxFolder;
        if (item instanceof BoxFile && ((BoxFile) item).getSize() != null) {
            file.size = ((BoxFile) item).getSize();
        }
        if (item.getModifiedAt() != null) {
            file.modified = item.getModifiedAt();
        }
        return file;
    }

    /**
     * Returns the id in a path made by itemToFile, e.g. "DriveId:abc/Docs" gives "abc". Any other
     * path gives null, which callers take as the root folder "0".
     */
    public final String getFolderId(String path) {
        if (TextUtils.isEmpty(path) || !path.startsWith("DriveId:")) {
            return null;
        }
        int index = path.indexOf("/");
        return index > -1 ? path.substring(8, index) : path.substring(8);
    }

    @Override
    public void onAuthCreated(BoxAuthentication.BoxAuthenticationInfo info) {
        signedIn = true;
        if (listener != null) {
            EventBus.getDefault().postSticky(((CloudStorageManager) listener).new UserDidAuthenticateEvent(CloudStorage.BOX));
        }
    }

    @Override
    public void onLoggedOut(BoxAuthentication.BoxAuthenticationInfo info, Exception ex) {
        signedIn = false;
        if (listener != null) {
            EventBus.getDefault().post(((CloudStorageManager) listener).new UserDidSignOutEvent(CloudStorage.BOX));
        }
    }
}
