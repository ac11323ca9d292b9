/*
 * Runs a backup either to a local document tree or to a cloud storage service, and reports
 * progress to a BackupListener. A content URI in Settings.backupLocation leads to a
 * BackupFileExporter run on the io scheduler. Any other location starts cloud authentication, and
 * the EventBus events that follow drive the zip creation and upload. The awaitingCloudAuth flag
 * ties these steps together: it is set before authentication, the handlers act only while it is
 * set, and failure or upload completion clears it.
 */
package app.backup2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.documentfile.provider.DocumentFile;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import app.account.Settings;
import app.startup.FaxApplication;
import app.cloud.storage.BoxService;
import app.cloud.storage.BoxUploadFileObserver;
import app.cloud.storage.BoxUploadFileTask;
import app.cloud.storage.DropboxStorage;
import app.cloud.storage.DropboxUploadObserver;
import app.cloud.storage.DropboxUploadSource;
import app.cloud.storage.GoogleDriveService;
import app.cloud.storage.OneDriveHelper;
import app.cloud.storage.OneDriveUploadCallback;
import app.cloud.storage.UploadFileObserver;
import app.cloud.storage.UploadFileTask;

import common.util.CommonUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BackupManager2 {
   /**
    * Set when a cloud backup begins; cloud events that arrive while it is false are ignored, so
    * they cannot start or end a backup here.
    */
   public boolean awaitingCloudAuth = false;
   /**
    * Holds the observers of the backup Singles, so disposing the composite cancels any export or
    * zip creation still running.
    */
   public final CompositeDisposable disposables = new CompositeDisposable();
   /**
    * Opens the export stream for local backups and, when it is an Activity, starts cloud sign-in.
    */
   public Context context;
   public BackupManager2.BackupListener listener;

   /**
    * Registration with the default EventBus happens here, so the cloud event handlers below can
    * fire as soon as the object exists.
    */
   public BackupManager2(Context context, BackupManager2.BackupListener listener) {
      this.context = context;
      this.listener = listener;
      EventBus.getDefault().register(this);
   }

   // Cloud locations are stored as "<storage>: <path>"
   public final Pair<CloudStorage, String> parseCloudPath(String location) {
      // With no colon, indexOf returns -1 and the substring call below throws
      // StringIndexOutOfBoundsException.
      int separator = location.indexOf(":");
      String storageName = location.substring(0, separator);
      // Skips the colon and the single space after it, so "Name: /Backups" gives the storage name
      // "Name" and the path "/Backups".
      String path = location.substring(separator + 2);
      return new Pair<>(CloudStorage.fromName(storageName), path);
   }

   public void startBackup() {
      String backupLocation = Settings.instance.backupLocation;
      // A null or empty location returns at once without calling the listener.
      if (backupLocation != null && !backupLocation.isEmpty()) {
         Uri uri = Uri.parse(backupLocation);
         if (uri != null) {
            // Content URIs are handled as a document tree from the storage framework; any other
            // URI is taken as a cloud location string.
            if (CommonUtils.isContentUri(uri)) {
               Context applicationContext = FaxApplication.instance.getApplicationContext();
               DocumentFile directory = DocumentFile.fromTreeUri(applicationContext, uri);
               StringBuilder nameBuilder = new StringBuilder();
               nameBuilder.append("Faxde-");
               nameBuilder.append(FileUtils.getAppName(applicationContext));
               nameBuilder.append("-Backup.zip");
               String fileName = nameBuilder.toString();
               // An existing file named "Faxde-<app name>-Backup.zip" is reused, so repeated
               // backups write to one file per app name instead of adding new ones.
               DocumentFile backupFile = directory.findFile(fileName);
               if (backupFile == null || !backupFile.exists()) {
                  backupFile = directory.createFile("application/zip", fileName);
               }

               // If createFile returns null the method returns without notifying the listener or
               // starting an export.
               if (backupFile != null) {
                  Uri backupUri = backupFile.getUri();
                  BackupListener listener = this.listener;
                  if (listener != null) {
                     listener.onBackupStarted();
                  }

                  CompositeDisposable disposables = this.disposables;
                  BackupFileExporter exporter = new BackupFileExporter(this, applicationContext, backupUri);
                  // The zip and the copy run on the io scheduler, and the result is delivered on
                  // the main thread.
                  Single<Boolean> single = Single.create(exporter).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                  ResultSubscriber subscriber = new ResultSubscriber(this);
                  single.subscribe(subscriber);
                  disposables.add(subscriber);
               }

               // Content URIs always return here, even when no file could be made, so they never
               // reach the cloud path.
               return;
            }

            // Cloud storage: upload happens once the user is authenticated
            this.awaitingCloudAuth = true;
            // The flag is already set at this point, so with a non-Activity context nothing starts
            // until an authentication event arrives from elsewhere.
            Context context = this.context;
            if (context != null && context instanceof Activity) {
               // Only the storage part matters for sign-in; the path is parsed again after the zip
               // is built.
               CloudStorage storage = this.parseCloudPath(backupLocation).first;
               FaxApplication.instance.cloudStorage.authenticate((Activity) this.context, storage);
            }
         }
      }
   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onCloudStorageDidFail(CloudStorageManager.CloudStorageDidFailEvent event) {
      // Errors are shown and reported only while a cloud backup is pending here.
      if (this.awaitingCloudAuth) {
         CommonUtils.showError(event.errorMessage);
         this.awaitingCloudAuth = false;
         BackupListener listener = this.listener;
         if (listener != null) {
            listener.onCloudStorageFailed();
         }

      }
   }

   @Subscribe(
      sticky = true,
      threadMode = ThreadMode.MAIN
   )
   public void onCloudStorageUserDidAuthenticate(CloudStorageManager.UserDidAuthenticateEvent event) {
      if (this.awaitingCloudAuth) {
         // Removing the sticky event first keeps a later registration from replaying the same
         // sign-in into a second upload.
         EventBus.getDefault().removeStickyEvent(event);
         BackupListener listener = this.listener;
         if (listener != null) {
            listener.onBackupStarted();
         }

         CompositeDisposable disposables = this.disposables;
         // The zip comes from BackupFileCreator because it is uploaded as a File instead of being
         // copied to a URI.
         BackupFileCreator creator = BackupFileCreator.INSTANCE;
         Single<File> single = Single.create(creator).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
         DisposableSingleObserver<File> observer = new DisposableSingleObserver<File>() {
            @Override
            public void onError(Throwable e) {
               BackupManager2 manager = BackupManager2.this;
               // Zip creation failed, so the pending state is dropped and reported as a cloud
               // failure.
               manager.awaitingCloudAuth = false;
               BackupListener listener = manager.listener;
               if (listener != null) {
                  listener.onCloudStorageFailed();
               }

            }

            @Override
            public void onSuccess(File file) {
               // Reads Settings.backupLocation again instead of reusing the value from
               // startBackup.
               Pair<CloudStorage, String> cloudPath = BackupManager2.this.parseCloudPath(Settings.instance.backupLocation);
               BBFile backupFile = new BBFile(file.getAbsolutePath());
               CloudStorageManager cloudStorage = FaxApplication.instance.cloudStorage;
               String path = cloudPath.second;
               CloudStorage storage = cloudPath.first;
               cloudStorage.registerListener(storage);
               // Dispatches on the enum ordinal: 1 uses DropboxStorage, 2 GoogleDriveService, 3
               // OneDriveHelper and 4 BoxService. Any other ordinal, including 0, uploads nothing
               // and leaves the flag set.
               int ordinal = storage.ordinal();
               if (ordinal != 1) {
                  if (ordinal != 2) {
                     if (ordinal != 3) {
                        if (ordinal == 4) {
                           BoxService box = cloudStorage.boxService;
                           // Uploads only with an open session that is signed in; otherwise
                           // nothing is posted and the listener hears no result.
                           if (box.session != null && box.signedIn) {
                              String folderId = box.getFolderId(path);
                              String parentId;
                              // An empty folder id from the path falls back to the parent id "0".
                              if (TextUtils.isEmpty(folderId)) {
                                 parentId = "0";
                              } else {
                                 parentId = folderId;
                              }

                              BoxUploadFileTask task = new BoxUploadFileTask(box, parentId, backupFile);
                              Single.create(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BoxUploadFileObserver(box));
                           }
                        }
                     } else {
                        OneDriveHelper oneDrive = cloudStorage.oneDriveHelper;
                        if (oneDrive.client != null && oneDrive.signedIn) {
                           String driveId = oneDrive.extractDriveId(path);
                           byte[] content;
                           try {
                              // Reads the whole zip into memory because the content request below
                              // takes a byte array.
                              content = FileUtils.readFileBytes(backupFile.file);
                           } catch (IOException e) {
                              // A read failure is logged and passed on as a OneDrive error through
                              // the helper's listener, and nothing is uploaded.
                              com.elvishew.xlog.XLog.e("Uploading file to OneDrive failed.", e);
                              OneDriveHelper.Listener oneDriveListener = oneDrive.listener;
                              if (oneDriveListener != null) {
                                 String localizedMessage = e.getLocalizedMessage();
                                 ((CloudStorageManager) oneDriveListener).onOneDriveError(localizedMessage);
                              }

                              return;
                           }

                           // Puts the bytes as a child named after the backup file under the drive
                           // item, and the callback handles the result.
                           oneDrive.client.getDrive().getItems(driveId).getChildren().byId(backupFile.name).getContent().buildRequest().put(content, new OneDriveUploadCallback(oneDrive));
                        }
                     }
                  } else {
                     GoogleDriveService drive = cloudStorage.googleDriveService;
                     String parentId = drive.extractParentId(path);
                     UploadFileTask task = new UploadFileTask(drive, backupFile, parentId);
                     Single.create(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UploadFileObserver(drive));
                  }
               } else {
                  DropboxStorage dropbox = cloudStorage.dropboxService;
                  // The client is a static field of DropboxStorage, and without it nothing is
                  // uploaded.
                  if (DropboxStorage.client != null) {
                     DropboxUploadSource source = new DropboxUploadSource(dropbox, backupFile, path);
                     Single.create(source).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DropboxUploadObserver(dropbox));
                  }
               }

            }
         };
         single.subscribe(observer);
         disposables.add(observer);
      }
   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onCloudStorageUserDidUploadFile(CloudStorageManager.CloudStorageDidUploadFileEvent event) {
      // The flag check keeps upload events that belong to no backup started here from calling
      // onUploadFinished.
      if (this.awaitingCloudAuth) {
         this.awaitingCloudAuth = false;
         BackupListener listener = this.listener;
         if (listener != null) {
            listener.onUploadFinished();
         }

      }
   }

   /**
    * All calls in this class check the listener for null first, so it may be left null.
    */
   public interface BackupListener {
      void onRestoreSucceeded();

      void onCloudStorageFailed();

      void onBackupCancelled();

      void onBackupStarted();

      void onUploadFinished();

      void onRestoreFailed();
   }
}
