package de.pridalin.faxdelib.worker;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.elvishew.xlog.XLog;

import app.account.Settings;
import app.backup2.BackupFileExporter;
import app.backup2.BackupManager2;
import app.backup2.FileUtils;

import common.util.CommonUtils;

import io.reactivex.Single;

import org.greenrobot.eventbus.EventBus;

/**
 * Periodic backup scheduled by BackupRestoreSettingsFragment ("backup-service"). It writes the zip
 * into the picked folder as BackupManager2.startBackup does; a cloud location needs a screen to
 * sign in, so it is left to the manual backup.
 */
public class BackupWorker extends Worker {

    public BackupWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        String location = Settings.instance.backupLocation;
        if (TextUtils.isEmpty(location) || !CommonUtils.isContentUri(Uri.parse(location))) {
            return Result.success();
        }
        DocumentFile directory = DocumentFile.fromTreeUri(context, Uri.parse(location));
        String fileName = "Faxde-" + FileUtils.getAppName(context) + "-Backup.zip";
        DocumentFile backupFile = directory != null ? directory.findFile(fileName) : null;
        if (directory != null && (backupFile == null || !backupFile.exists())) {
            backupFile = directory.createFile("application/zip", fileName);
        }
        if (backupFile == null) {
            return Result.retry();
        }
        BackupManager2 manager = new BackupManager2(context, null);
        EventBus.getDefault().unregister(manager);
        try {
            return Single.create(new BackupFileExporter(manager, context, backupFile.getUri())).blockingGet()
                    ? Result.success() : Result.retry();
        } catch (Exception e) {
            XLog.e("Periodic backup failed.", e);
            return Result.retry();
        }
    }
}
