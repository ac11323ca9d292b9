/*
 * Settings screen for backing up and restoring. It inflates the preference screen, hands
 * preference clicks to listener objects, and reacts to callbacks from two FileImporter instances
 * and a BackupManager2. A backup first needs a saved location: if none exists, backupPending is
 * set and the location picker opens, and once a directory is chosen onFilesSelected stores it and
 * calls requestBackup again. Choosing a file instead of a directory restores from it, with the
 * work done on an IO thread and the result observed on the main thread. directoryPickerActive
 * decides which importer handles sheet choices and whether cloud storage failures are shown.
 */
package de.pridalin.faxdelib.fragment;

import de.pridalin.freefax.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import common.util.CommonUtils;
import logging.ErrorLogger;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.control.modalbottomsheetdialogfragment.ModalBottomSheetDialogFragment;
import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.BackupFrequency;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.model.DocumentsListType;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;
import de.pridalin.faxdelib.worker.BackupWorker;

import app.resource.StyleResources;
import app.startup.FaxApplication;
import app.ui.dialog.sheet.SheetItem;
import app.ui.BackupFrequencyListener;
import app.ui.BackupToggleListener;
import app.ui.RestoreDialogListener;
import app.ui.RunBackupListener;
import app.ui.StartBackupListener;
import app.account.Settings;
import app.backup2.BackupManager2;
import app.backup2.BackupRestoreObserver;
import app.backup2.FileImporter;
import app.backup2.BackupFileImporter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("deprecation")
public class BackupRestoreSettingsFragment extends PreferenceFragmentCompat implements FileImporter.ImporterCallback, ModalBottomSheetDialogFragment.Listener, BackupManager2.BackupListener {

    /**
     * Importer used to choose the backup location; onCreate sets its callback to this fragment and
     * allows only a single selection.
     */
    public FileImporter directoryImporter;
    /**
     * Importer used to choose a backup file to restore; its selections also arrive in
     * onFilesSelected.
     */
    public FileImporter fileImporter;
    public BackupManager2 backupPresenter;
    /**
     * Set while a backup waits for a location to be chosen; onFilesSelected calls requestBackup
     * again while it is true.
     */
    public boolean backupPending = false;
    /**
     * True while the location picker is in use. It sends sheet choices to directoryImporter and
     * keeps onCloudStorageDidFail quiet, and it is cleared by showError, by any selection, and by
     * a cancelled picker result.
     */
    public boolean directoryPickerActive = false;
    /**
     * Created lazily by showProgress and reused afterwards; it is indeterminate and cannot be
     * cancelled by the user.
     */
    public ProgressDialog progressDialog;

    public BackupRestoreSettingsFragment() {
        super();
    }

    @Override
    public void onRestoreSucceeded() {

        // Closes the wait dialog first; the snackbar is shown only while the activity is attached
        // and not finishing.
        dismissProgress();
        if (getActivity() != null && !getActivity().isFinishing()) {
            BBSnackbar.showSnackbar(
                getString(R.string.backup_restored), BBSnackbar.TYPE.INFO, getActivity(), null);
        }
    }

    @Override
    public void onOptionSelected(String s, SheetItem sheetItem) {
        // The sheet on screen belongs to whichever importer is active, so the flag decides which
        // one handles the chosen item id.
        if (directoryPickerActive) {
            if (directoryImporter != null) {
                directoryImporter.onOptionSelected(sheetItem.itemId);
            }
        } else {
            if (fileImporter != null) {
                fileImporter.onOptionSelected(sheetItem.itemId);
            }
        }
    }

    @Override
    public void onCloudStorageFailed() {

        // Same pattern as the restore callbacks: close the dialog, then report the error only to a
        // live activity.
        dismissProgress();
        if (getActivity() != null && !getActivity().isFinishing()) {
            BBSnackbar.showSnackbar(
                getString(R.string.backup_failed), BBSnackbar.TYPE.ERROR, getActivity(), null);
        }
    }

    @Override
    public void onBackupCancelled() {

        // Opens the wait dialog; onFilesSelected calls this hook on the manager's listener just
        // before a restore begins.
        showProgress(getString(R.string.please_wait));
    }

    @Override
    public void showError(String s) {
        // Clearing the flag ends the picker session, so later cloud failure events are shown
        // again.
        directoryPickerActive = false;
        BBSnackbar.showSnackbar(s, BBSnackbar.TYPE.ERROR, getActivity(), null);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        // Inflates the backup preferences directly instead of through setPreferencesFromResource.
        int resId = StyleResources.backup_restore_preferences;
        PreferenceManager preferenceManager = getPreferenceManager();
        // A null manager means the call came before super.onCreate set it up.
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        } else {
            PreferenceScreen preferenceScreen = preferenceManager.inflateFromResource(requireContext(), resId, null);
            Preference p = preferenceScreen;
            // With a rootKey, only the nested screen with that key is shown; a preference of any
            // other type under that key is rejected.
            if (rootKey != null) {
                p = preferenceScreen.findPreference(rootKey);
                if (!(p instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
                }
            }

            this.setPreferenceScreen((PreferenceScreen)p);
        }
    }

    public final void dismissProgress() {

        // Safe to call when no dialog was ever created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void updateBackupLocationSummary(Preference preference) {

        // Callers may pass null to have the preference looked up by key; with no preference or no
        // saved location, the summary is left unchanged.
        if (preference == null) {
            preference = findPreference(getString(R.string.backup_location_key));
        }
        if (preference == null) {
            return;
        }
        String backupLocation = Settings.instance.backupLocation;
        if (backupLocation == null || backupLocation.isEmpty()) {
            return;
        }
        Uri backupLocationUri = Uri.parse(backupLocation);
        if (backupLocationUri == null) {
            return;
        }
        // A content URI, such as the tree URI saved after the system directory picker, is shown by
        // the directory's name, or by the not-set text once the directory no longer exists.
        if (CommonUtils.isContentUri(backupLocationUri)) {
            Context context = FaxApplication.instance.getApplicationContext();
            DocumentFile directory = DocumentFile.fromTreeUri(context, backupLocationUri);
            String labelValue = getString(R.string.menu_item_external_storage) + ": ";
            if (directory.exists()) {
                preference.setSummary(new StringBuilder(labelValue).append(directory.getName() != null ? directory.getName() : "").toString());
            } else {
                preference.setSummary(new StringBuilder(labelValue).append(getString(R.string.not_set_value)).toString());
            }
        } else {
            // Cloud locations are stored as "<storage name>: <path>"
            int index = backupLocation.indexOf(": ");
            // A location without the ": " separator leaves the summary unchanged.
            if (index > -1) {
                String cloudStorageName = backupLocation.substring(0, index);
                String path = backupLocation.substring(index + 2);
                // A path holding a colon is cut to start at its first slash: "Cloud:
                // root:folder/Backups" splits at index 5 into "Cloud" and "root:folder/Backups",
                // and the slash at index 11 gives "Cloud: /Backups". A bare "/" is kept as it is.
                if (!path.equalsIgnoreCase("/") && path.contains(":")) {
                    int idx = path.indexOf("/");
                    if (idx > -1) {
                        path = path.substring(idx);
                    }
                }
                preference.setSummary(cloudStorageName + ": " + path);
            }
        }
    }

    public final void showProgress(String message) {

        // Skips the dialog when there is no live activity to host it.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        // A null message keeps whatever text the reused dialog showed before.
        if (message != null) {
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    public final void requestBackup() {

        // With no saved location, the pending flag stays set and the location picker opens;
        // onFilesSelected later saves the choice and calls this method again, which then takes the
        // else branch.
        backupPending = true;
        String backupLocation = Settings.instance.backupLocation;
        if (backupLocation == null || backupLocation.isEmpty()) {
            directoryPickerActive = true;
            directoryImporter.showOptionsSheetFrom(this);
        } else {
            // The flag is cleared before starting, so a later location change does not start
            // another backup.
            backupPending = false;
            backupPresenter.startBackup();
        }
    }

    public final void scheduleBackupWork(boolean schedule) {

        Context context = FaxApplication.instance.getApplicationContext();
        if (schedule) {
            // The frequency is read from Settings at this point, so a new value must be saved
            // there before this method is called.
            BackupFrequency frequency = Settings.instance.backupFrequency;
            // Scheduled runs wait until the device has a network connection and is charging.
            Constraints.Builder builder = new Constraints.Builder();
            builder.setRequiredNetworkType(NetworkType.CONNECTED);
            builder.setRequiresCharging(true);
            Constraints constraints = builder.build();

            // The interval follows the chosen frequency (a month counts as 30 days); retries back
            // off exponentially from 5 minutes.
            long hours = frequency == BackupFrequency.HOUR ? 1 : frequency == BackupFrequency.DAY ? 24
                : frequency == BackupFrequency.WEEK ? 24 * 7 : 24 * 30;
            PeriodicWorkRequest request =
                new PeriodicWorkRequest
                    .Builder(BackupWorker.class, hours, TimeUnit.HOURS)
                    .setConstraints(constraints)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 5, TimeUnit.MINUTES)
                    .build();

            // REPLACE puts a changed frequency in place of the request already scheduled.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "backup-service", ExistingPeriodicWorkPolicy.REPLACE, request);
        } else {
            // Turning backups off cancels the periodic request by the same unique name it was
            // scheduled under.
            WorkManager.getInstance(context).cancelUniqueWork("backup-service");
        }
    }

    @Override
    public void onFilesSelected(List<BBFile> files, boolean scanCodeBarsFlag) {

        // Any selection ends a picker session; a null or empty list then does nothing.
        directoryPickerActive = false;
        if (files == null || files.size() <= 0) {
            return;
        }
        // Only the first entry is used, since onCreate sets both importers to single selection.
        BBFile file = files.get(0);
        if (file.directory) {
            String backupLocation = null;
            // A thumbnail URI, set for folders from the system picker, is stored as it is.
            // Otherwise a known cloud storage is stored as "<name>: <path>", with "/" for an empty
            // path, which is the format updateBackupLocationSummary parses.
            if (file.thumbnail != null) {
                backupLocation = file.thumbnail.toString();
            } else if (file.cloudStorage != CloudStorage.UNKNOWN) {
                String backupLocationStr = CloudStorage.getName(file.cloudStorage) + ": ";
                if (TextUtils.isEmpty(file.path)) {
                    backupLocation = backupLocationStr + "/";
                } else {
                    backupLocation = backupLocationStr + file.path;
                }
            }
            // A directory with neither a thumbnail nor a known storage leaves the saved location
            // untouched.
            if (backupLocation != null) {
                Settings.instance.backupLocation = backupLocation;
                Settings.instance.save();
                updateBackupLocationSummary(null);
            }
            // Retries a backup that was waiting; if no location was saved, the picker opens again.
            if (backupPending) {
                requestBackup();
            }
        } else {
            // Restore the chosen backup file in the background
            BackupManager2 backupPresenter = this.backupPresenter;
            Context context = FaxApplication.instance.getApplicationContext();
            // Notifies the manager's listener first, so the wait dialog is up before the
            // background work starts.
            BackupManager2.BackupListener listener = backupPresenter.listener;
            if (listener != null) {
                listener.onBackupCancelled();
            }
            // The observer is added to the manager's disposables, so onDestroy disposes it with
            // any other pending work.
            BackupRestoreObserver observer = new BackupRestoreObserver(backupPresenter);
            // BackupFileImporter is the source of the single and runs on the IO scheduler; the
            // observer's result callbacks run on the main thread.
            new SingleCreate<>(new BackupFileImporter(file, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
            backupPresenter.disposables.add(observer);
        }
    }

    @Override
    public void onBackupStarted() {
        showProgress(getString(R.string.please_wait));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // For 3331 the result carries a tree URI, which is wrapped as a directory BBFile and
        // passed to the importer's callback, the same path a cloud folder choice takes.
        if (requestCode == 3331) {
            if (resultCode == Activity.RESULT_OK && directoryImporter != null && data != null) {
                Uri treeUri = data.getData();
                if (treeUri != null) {
                    Activity activity = directoryImporter.activity;
                    // The importer's activity must still be alive, because its content resolver is
                    // needed to keep the URI permission.
                    if (activity != null && !activity.isFinishing() && !directoryImporter.activity.isDestroyed()) {
                        try {
                            // Keep access to the chosen directory and report it as the selected location
                            directoryImporter.activity.getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            if (directoryImporter.callback != null) {
                                ArrayList<BBFile> selectedFiles = new ArrayList<>();
                                BBFile directory = new BBFile();
                                directory.thumbnail = treeUri;
                                directory.directory = true;
                                selectedFiles.add(directory);
                                directoryImporter.callback.onFilesSelected(selectedFiles, false);
                            }
                        } catch (Exception e) {
                            // A failure here is only logged, so the saved location stays as it
                            // was.
                            ErrorLogger.log("Error", e);
                        }
                    }
                }
            }
        } else if (requestCode == 9384) {
            // For 9384 a successful result goes to the directory importer.
            if (resultCode == Activity.RESULT_OK) {
                if (directoryImporter != null) {
                    directoryImporter.handleSelectedFiles(data);
                }
            } else {
                // Any other result code means the picker was left without a choice, so the session
                // ends.
                directoryPickerActive = false;
            }
        } else if (requestCode == 4527) {
            // For 4527 a successful result goes to the file importer to restore from; any other
            // result is ignored.
            if (resultCode == Activity.RESULT_OK && fileImporter != null) {
                fileImporter.handleOpenDocumentResult(data);
            }
        } else {
            // Request codes not handled here go on to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudStorageDidFail(CloudStorageManager.CloudStorageDidFailEvent event) {
        // While the location picker is active, the error is not shown and the dialog is left as it
        // is; events arrive only between onStart and onStop.
        if (!directoryPickerActive) {
            CommonUtils.showError(event.errorMessage);
            dismissProgress();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both importers call back into this fragment and differ only in menu title and list type;
        // they need the hosting activity to be an AppCompatActivity.
        directoryImporter = new FileImporter((AppCompatActivity)getActivity(), getString(R.string.backup_location_file_importer_menu_title), DocumentsListType.BACKUP_DIRECTORY);
        directoryImporter.multipleSelection = false;
        directoryImporter.callback = this;
        fileImporter = new FileImporter((AppCompatActivity)getActivity(), getString(R.string.backup_file_importer_menu_title), DocumentsListType.BACKUP);
        fileImporter.multipleSelection = false;
        fileImporter.callback = this;
        // The manager gets this fragment as its second argument; onDestroy later clears the
        // manager's context and listener.
        backupPresenter = new BackupManager2(getActivity(), this);
        Preference preference = findPreference(getString(R.string.start_backup_key));
        if (preference != null) {
            preference.setOnPreferenceClickListener(new RunBackupListener(this));
        }
        preference = findPreference(getString(R.string.backup_location_key));
        if (preference != null) {
            updateBackupLocationSummary(preference);
            preference.setOnPreferenceClickListener(new StartBackupListener(this));
        }

        ListPreference listPreference =
            (ListPreference) findPreference(getString(R.string.backup_frequency_key));
        if (listPreference != null) {
            // The list and the switch start from the values saved in Settings, not from stored
            // preference values.
            listPreference.setValue(Settings.instance.backupFrequency.getValue());
            listPreference.setOnPreferenceChangeListener(new BackupFrequencyListener(this));
        }
        SwitchPreferenceCompat switchPreference =
            (SwitchPreferenceCompat) findPreference(getString(R.string.backup_periodically_key));
        if (switchPreference != null) {
            switchPreference.setChecked(Settings.instance.backupPeriodically);
            // The toggle listener also receives the frequency list, which is null if that
            // preference is missing.
            switchPreference.setOnPreferenceChangeListener(new BackupToggleListener(this, listPreference));
        }
        preference = findPreference(getString(R.string.start_restore_key));
        if (preference != null) {
            preference.setOnPreferenceClickListener(new RestoreDialogListener(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onCreate having run, since the importers and the manager are used here without
        // null checks.
        directoryImporter.release();
        directoryImporter = null;
        fileImporter.release();
        fileImporter = null;
        BackupManager2 backupPresenter = this.backupPresenter;
        // Clearing the context and listener keeps late callbacks away from this fragment, and
        // disposing the composite drops any restore result still pending.
        backupPresenter.context = null;
        backupPresenter.listener = null;
        backupPresenter.disposables.dispose();
        // Unregisters the manager from EventBus; the fragment itself is unregistered in onStop.
        EventBus.getDefault().unregister(backupPresenter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration covers only the started period, so cloud failure events posted while the
        // fragment is stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onUploadFinished() {

        // Closes the wait dialog, then confirms the backup only to a live activity.
        dismissProgress();
        if (getActivity() != null && !getActivity().isFinishing()) {
            BBSnackbar.showSnackbar(
                getString(R.string.backup_created), BBSnackbar.TYPE.INFO, getActivity(), null);
        }
    }

    @Override
    public void onRestoreFailed() {

        // Closes the wait dialog, then reports the failed restore only to a live activity.
        dismissProgress();
        if (getActivity() != null && !getActivity().isFinishing()) {
            BBSnackbar.showSnackbar(
                getString(R.string.restore_failed), BBSnackbar.TYPE.ERROR, getActivity(), null);
        }
    }
}
