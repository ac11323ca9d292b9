/*
 * Backs up and restores the user's mobile id, fax settings and message database through Android's
 * key/value backup service. onBackup loads current values from the session, Settings and database
 * into the public fields. It compares them with the previous state file and writes only new or
 * changed values, each as a separate entity under its own key. onRestore reads entities back into
 * the same fields, imports the database entity, then pushes changed values into the session and
 * Settings. Both methods finish by calling writeState, so the state file records the fields as
 * they stand after the run.
 */
package de.pridalin.freefax.utils;

import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;

import com.google.common.base.Stopwatch;

import com.elvishew.xlog.XLog;

import common.util.CommonUtils;

import de.pridalin.faxdelib.model.FaxCover;

import app.account.Settings;
import app.account.UserAccount;
import app.backup.BackupWriter;
import app.backup.JsonImporter;
import app.startup.FaxApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Defines backup and restore actions.
 */
public class AppBackupAgent extends BackupAgent {

    // The key values for the backup data.
    static final String MESSAGE_BOX_DATABASE_BACKUP_KEY = "de.pridalin.freefax.database";
    /**
     * Written right after the database entity, inside the same try block. onRestore does not list
     * this key among the accepted ones, so its entity falls into the skip branch there.
     */
    static final String MESSAGE_BOX_BACKUP_DATE_KEY = "de.pridalin.freefax.db_backup_date";
    static final String USER_BACKUP_KEY = "de.pridalin.freefax.backup_mobile_id_key";
    static final String FAX_COVER_BACKUP_KEY = "de.pridalin.freefax.backup_fax_cover_enabled_key";
    static final String FAX_COVER_TYPE_BACKUP_KEY = "de.pridalin.freefax.backup_fax_cover_type_key";
    static final String STATUS_MESSAGE_BACKUP_KEY = "de.pridalin.freefax.backup_status_message_activated_key";
    static final String FAX_SENDER_BACKUP_KEY = "de.pridalin.freefax.backup_fax_sender_key";
    static final String FAX_HEADER_BACKUP_KEY = "de.pridalin.freefax.backup_fax_header_key";

    // Current values; also written to the state file.
    public String mobileId = null;
    /**
     * These defaults match the prev* defaults in onBackup. On a new agent, onRestore applies them
     * for any entity the restore data lacks.
     */
    public boolean coverEnabled = false;
    public String coverType = null;
    public boolean statusMessageActivated = true;
    public String sender = null;
    public String header = null;
    public Date backupDate = null;

    /**
     * Field order must match the reads in onBackup. Null strings are written as "", so reading
     * back always yields non-null strings and the prev*.equals calls cannot meet null. A null date
     * is written as 0, which the reader's time > 0 check turns back into null. writeUTF throws
     * UTFDataFormatException for a string over 65535 encoded bytes. Closing out also closes the
     * underlying FileOutputStream.
     */
    public final void writeState(ParcelFileDescriptor state) throws IOException {
        FileOutputStream outstream = new FileOutputStream(state.getFileDescriptor());
        DataOutputStream out = new DataOutputStream(outstream);

        out.writeUTF(mobileId == null ? "" : mobileId);
        out.writeBoolean(coverEnabled);
        out.writeUTF(coverType == null ? "" : coverType);
        out.writeBoolean(statusMessageActivated);
        out.writeUTF(sender == null ? "" : sender);
        out.writeUTF(header == null ? "" : header);

        out.writeLong((backupDate != null) ? backupDate.getTime() : 0);

        out.close();
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {

        CommonUtils.logInfo("Backup data.");

        Stopwatch backupStopwatch = Stopwatch.createStarted();

        // An empty or truncated state file makes the reads below throw EOFException, which the
        // catch turns into this same flag, so everything is backed up.
        boolean noStateAvailable = oldState == null;

        // State logic:
        // If no old state file exists (reinstall or delete data), copy current files to backup
        // else compare with old state file and copy new or changed files to backup.

        // get the current state of the data

        mobileId = FaxApplication.instance.session.mobileId;

        coverEnabled = Settings.instance.faxCoverEnabled;

        coverType = Settings.instance.coverType.getName();

        statusMessageActivated = Settings.instance.statusMessagesEnabled;

        sender = Settings.instance.faxSender;

        header = Settings.instance.faxHeader;

        // The database's lastUpdate time acts as its change marker, compared against the date
        // stored in the state file.
        backupDate = FaxApplication.instance.getDatabase().lastUpdate;

        // These defaults remain only when no state was read. A read that fails partway can leave
        // some of them already replaced.
        String prevMobileId = null;
        boolean prevCoverEnabled = false;
        String prevCoverType = null;
        boolean prevStatusMessageActivated = true;
        String prevSender = null;
        String prevHeader = null;
        Date prevBackupDate = null;

        // read the old state

        if (!noStateAvailable) {

            FileInputStream instream = new FileInputStream(oldState.getFileDescriptor());

            // try-with-resources closes the DataInputStream and with it the FileInputStream on the
            // state descriptor.
            try (DataInputStream in = new DataInputStream(instream)) {
                prevMobileId = in.readUTF();
                prevCoverEnabled = in.readBoolean();
                prevCoverType = in.readUTF();
                prevStatusMessageActivated = in.readBoolean();
                prevSender = in.readUTF();
                prevHeader = in.readUTF();

                long time = in.readLong();
                if (time > 0)
                    prevBackupDate = new Date(time);

            } catch (IOException e) {
                // Unreadable old state: back up everything.
                noStateAvailable = true;
            }
        }

        // build the byte and output streams

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // One buffer is reused for every entity. Each later block calls reset first, so
        // toByteArray holds only that entity's value.
        DataOutputStream output = new DataOutputStream(baos);

        // Write new or changed values to the backup data

        // User information
        if (mobileId != null && (noStateAvailable || !prevMobileId.equalsIgnoreCase(mobileId))) {

            // No reset is needed here because nothing has been written yet. Moving another entity
            // ahead of this block would require baos.reset() before it. Ids that differ only in
            // letter case count as unchanged.
            output.writeUTF(mobileId);
            byte[] buffer = baos.toByteArray();
            data.writeEntityHeader(USER_BACKUP_KEY, buffer.length);
            data.writeEntityData(buffer, buffer.length);
        }

        // Fax cover enabled?
        if (noStateAvailable || prevCoverEnabled != coverEnabled) {

            baos.reset();
            output.writeBoolean(coverEnabled);

            byte[] buffer = baos.toByteArray();
            data.writeEntityHeader(FAX_COVER_BACKUP_KEY, buffer.length);
            data.writeEntityData(buffer, buffer.length);
        }

        // Fax cover type?
        if (coverType != null && (noStateAvailable || !prevCoverType.equalsIgnoreCase(coverType))) {

            baos.reset();
            output.writeUTF(coverType);

            byte[] buffer = baos.toByteArray();
            data.writeEntityHeader(FAX_COVER_TYPE_BACKUP_KEY, buffer.length);
            data.writeEntityData(buffer, buffer.length);
        }

        // Status messages enabled?
        if (noStateAvailable || prevStatusMessageActivated != statusMessageActivated) {

            baos.reset();
            output.writeBoolean(statusMessageActivated);

            byte[] buffer = baos.toByteArray();
            data.writeEntityHeader(STATUS_MESSAGE_BACKUP_KEY, buffer.length);
            data.writeEntityData(buffer, buffer.length);
        }

        // Default fax sender?
        if (sender != null && (noStateAvailable || !prevSender.equals(sender))) {

            baos.reset();
            output.writeUTF(sender);

            byte[] buffer = baos.toByteArray();
            data.writeEntityHeader(FAX_SENDER_BACKUP_KEY, buffer.length);
            data.writeEntityData(buffer, buffer.length);
        }

        // Default fax header?
        if (header != null && (noStateAvailable || !prevHeader.equals(header))) {

            baos.reset();
            output.writeUTF(header);

            byte[] buffer = baos.toByteArray();
            data.writeEntityHeader(FAX_HEADER_BACKUP_KEY, buffer.length);
            data.writeEntityData(buffer, buffer.length);
        }

        // Database information
        // If no state is available or backup date of database is newer than last backup time (prevBackupDate)
        // update backup of database.

        if (backupDate == null) {

            // A missing lastUpdate is stamped with the current time and stored back on the
            // database. Later runs then compare against that same time instead of a fresh one.
            backupDate = new Date();
            FaxApplication.instance.getDatabase().lastUpdate = backupDate;
        }

        // Example: with a previous date of 1000 ms and a backupDate of 1500 ms, the database is
        // sent. When both are 1500, it is skipped.
        if (noStateAvailable || prevBackupDate == null || (backupDate != null && backupDate.getTime() > prevBackupDate.getTime())) {

            try {

                baos.reset();

                // The export is gzip-compressed into the shared buffer, and onRestore unwraps it
                // with GZIPInputStream. The buffer is read only after backup() returns.
                BackupWriter writer = new BackupWriter(new GZIPOutputStream(baos));
                writer.backup();

                byte[] buffer = baos.toByteArray();

                data.writeEntityHeader(MESSAGE_BOX_DATABASE_BACKUP_KEY, buffer.length);
                data.writeEntityData(buffer, buffer.length);

                baos.reset();
                output.writeLong(backupDate.getTime());

                buffer = baos.toByteArray();
                data.writeEntityHeader(MESSAGE_BOX_BACKUP_DATE_KEY, buffer.length);
                data.writeEntityData(buffer, buffer.length);
            }

            catch (Exception e) {
                XLog.e("Error backing up database.", e);
                // Reverting the date keeps the old time in the state file, so the next run sees a
                // newer lastUpdate and tries again. If there was no previous date, 0 is written
                // and the next run sends the database anyway.
                backupDate = prevBackupDate;
            }
        }

        // Finally, write the new state.
        writeState(newState);

        // Elapsed nanoseconds are converted to milliseconds by truncation, for example 2,499,999
        // ns becomes 2 ms.
        CommonUtils.logInfo("Backup finished in: " +
                TimeUnit.MILLISECONDS.convert(backupStopwatch.elapsed(TimeUnit.NANOSECONDS), TimeUnit.NANOSECONDS) +
                " ms.");
    }

    /**
     * Only entities present in the data overwrite the fields. The boolean fields are applied below
     * whenever they differ from Settings, whether or not their entity arrived.
     */
    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {

        CommonUtils.logInfo("Restore data.");

        Stopwatch restoreStopwatch = Stopwatch.createStarted();

        // Streams for parsing each entity
        ByteArrayInputStream bais;
        DataInputStream in;

        // Get the first header. If no data, we're done
        while (data.readNextHeader()) {

            // Each entity's data has to be consumed, either read or skipped, before readNextHeader
            // moves on.
            String backupRestoreTypeKey = data.getKey();
            int dataSize = data.getDataSize();

            if (backupRestoreTypeKey != null &&
                    (backupRestoreTypeKey.equals(USER_BACKUP_KEY) ||
                            backupRestoreTypeKey.equals(FAX_COVER_BACKUP_KEY) ||
                            backupRestoreTypeKey.equals(FAX_COVER_TYPE_BACKUP_KEY) ||
                            backupRestoreTypeKey.equals(STATUS_MESSAGE_BACKUP_KEY) ||
                            backupRestoreTypeKey.equals(FAX_SENDER_BACKUP_KEY) ||
                            backupRestoreTypeKey.equals(FAX_HEADER_BACKUP_KEY) ||
                            backupRestoreTypeKey.equals(MESSAGE_BOX_DATABASE_BACKUP_KEY))) {

                // The whole entity is copied into memory. The database entity is decoded from this
                // buffer as well.
                byte[] buffer = new byte[dataSize];
                data.readEntityData(buffer, 0, dataSize);
                bais = new ByteArrayInputStream(buffer);
                in = new DataInputStream(bais);

                if (USER_BACKUP_KEY.equals(backupRestoreTypeKey)) {

                    mobileId = in.readUTF();

                } else if (FAX_COVER_BACKUP_KEY.equals(backupRestoreTypeKey)) {

                    coverEnabled = in.readBoolean();

                } else if (FAX_COVER_TYPE_BACKUP_KEY.equals(backupRestoreTypeKey)) {

                    coverType = in.readUTF();

                } else if (STATUS_MESSAGE_BACKUP_KEY.equals(backupRestoreTypeKey)) {

                    statusMessageActivated = in.readBoolean();

                } else if (FAX_SENDER_BACKUP_KEY.equals(backupRestoreTypeKey)) {

                    sender = in.readUTF();

                } else if (FAX_HEADER_BACKUP_KEY.equals(backupRestoreTypeKey)) {

                    header = in.readUTF();

                } else if (MESSAGE_BOX_DATABASE_BACKUP_KEY.equals(backupRestoreTypeKey)) {

                    try {
                        // The import reads bais directly, not through the DataInputStream. A
                        // failure is logged and the loop moves on to the next entity.
                        new JsonImporter(new GZIPInputStream(bais)).importJson();
                    } catch (Exception e) {
                        XLog.e("Error restoring database.", e);
                    }
                }
            } else {
                // Unknown key: skip its data
                data.skipEntityData();
            }
        }

        // save preferences

        boolean setPreferencesValue = false;

        // The id is persisted through saveCredentials on the session, separately from the Settings
        // save below.
        if (mobileId != null && !mobileId.equals(FaxApplication.instance.session.mobileId)) {

            UserAccount session = FaxApplication.instance.session;
            session.mobileId = mobileId;
            session.saveCredentials();
        }

        if (coverEnabled != Settings.instance.faxCoverEnabled) {

            Settings.instance.faxCoverEnabled = coverEnabled;
            setPreferencesValue = true;
        }

        // The check compares the type's name case-sensitively, then maps the name back to a type
        // through FaxCover.Type.getType.
        if (coverType != null && !coverType.equals(Settings.instance.coverType.getName())) {

            Settings.instance.coverType = FaxCover.Type.getType(coverType);
            setPreferencesValue = true;
        }

        if (statusMessageActivated != Settings.instance.statusMessagesEnabled) {

            Settings.instance.statusMessagesEnabled = statusMessageActivated;
            setPreferencesValue = true;
        }

        if (sender != null && !sender.equals(Settings.instance.faxSender)) {

            Settings.instance.faxSender = sender;
            setPreferencesValue = true;
        }

        if (header != null && !header.equals(Settings.instance.faxHeader)) {

            Settings.instance.faxHeader = header;
            setPreferencesValue = true;
        }

        // Setting changes are gathered and saved once. The writeState call that follows records
        // the restored values. backupDate is not assigned during restore, so on a new agent it is
        // written as 0 and the next onBackup sends the database.
        if (setPreferencesValue)
            Settings.instance.save();

        // Write the current state.
        writeState(newState);

        // Uses the same nanosecond-to-millisecond truncation as the backup log.
        CommonUtils.logInfo("Restore finished in: " +
                TimeUnit.MILLISECONDS.convert(restoreStopwatch.elapsed(TimeUnit.NANOSECONDS), TimeUnit.NANOSECONDS) +
                " ms.");
    }
}
