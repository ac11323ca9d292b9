/*
 * Reads and updates rows of incoming_faxes for the IncomingFax model, keeping the local document
 * path relative to the documents directory in storage and absolute in the model.
 * findByDocumentPath looks a row up by that stored path and copies columns into fields, and save
 * writes each column back from the same field it was read into, onto the existing row chosen by
 * faxId. Both use the FaxDatabase passed at construction and throw SQLException when its
 * connection is not open.
 */
package app.backup;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import de.pridalin.faxdelib.db.IncomingFax;

import app.backup2.FileUtils;
import app.startup.FaxApplication;

import java.io.File;
import java.util.Date;

public class IncomingFaxDao {
    public FaxDatabase database;
    /**
     * Projection for queries; reading looks each value up by name with getColumnIndex, so the
     * order here does not matter.
     */
    public String[] columns = {"_id", "internal_id", "user", "document_local_path", "document_remote_path", "sender", "send_date", "pages", "read", "spam", "last_update"};
    public IncomingFaxDao(FaxDatabase db) {
        database = db;
    }

    public final String getBackupPath() {
        final File dir = FileUtils.getDocumentsDirectory(FaxApplication.instance.getApplicationContext());
        String dirPath = "";
        if (dir != null) {
            dirPath = dir.getAbsolutePath();
        }
        return dirPath;
    }

    /**
     * p must match the stored, relative form; save strips the directory, so an absolute path finds
     * no row saved there. The database check comes first, so a closed database throws SQLException
     * even for an empty path. Returns null when nothing matches and uses only the first row when
     * several do.
     */
    public IncomingFax findByDocumentPath(final String p) {
        SQLiteDatabase db = database.getReadableDatabase();
        if (db == null || !db.isOpen()) {
            throw new SQLException("Database is null or is not opened.");
        }

        if (TextUtils.isEmpty(p)) {
            throw new IllegalArgumentException("Document path cannot be empty.");
        }

        IncomingFax fax = null;
        String[] args = {p};
        Cursor cursor = db.query("incoming_faxes", columns, "document_local_path=?", args, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            fax = new IncomingFax();
            fax.faxId = cursor.getLong(cursor.getColumnIndex("_id"));
            fax.lineId = cursor.getLong(cursor.getColumnIndex("internal_id"));
            fax.remoteNumber = cursor.getString(cursor.getColumnIndex("user"));
            // stored paths are relative to the documents directory
            String docPath = cursor.getString(cursor.getColumnIndex("document_local_path"));
            // Example: stored "/a.pdf" with directory /data/docs becomes "/data/docs/a.pdf"; a
            // value that already contains the directory is kept as is.
            if (!TextUtils.isEmpty(docPath) && docPath.indexOf(getBackupPath()) == -1) {
                docPath = getBackupPath() + docPath;
            }
            fax.filePath = docPath;
            fax.localNumber = cursor.getString(cursor.getColumnIndex("document_remote_path"));
            fax.remoteName = cursor.getString(cursor.getColumnIndex("sender"));
            fax.receivedDate = new Date(cursor.getLong(cursor.getColumnIndex("send_date")));
            fax.pageCount = cursor.getInt(cursor.getColumnIndex("pages"));
            // Only the integer 1 counts as true; any other stored value reads as false.
            fax.read = cursor.getInt(cursor.getColumnIndex("read")) == 1;
            fax.archived = cursor.getInt(cursor.getColumnIndex("spam")) == 1;
            fax.readDate = new Date(cursor.getLong(cursor.getColumnIndex("last_update")));
            cursor.close();

        } else if (cursor != null) {
            cursor.close();
        }
        return fax;
    }

    /**
     * Returns the number of rows updated, 0 when no row has this faxId; it never inserts a new
     * row.
     */
    public int save(final IncomingFax f) {
        SQLiteDatabase db = database.getWritableDatabase();
        if (db == null || !db.isOpen()) {
            throw new SQLException("Database is null or is not opened.");
        }

        ContentValues values = new ContentValues();
        values.put("internal_id", f.lineId);
        values.put("user", f.remoteNumber);
        // store the path relative to the documents directory
        String p = f.filePath;
        if (!TextUtils.isEmpty(p)) {
            // Same stripping as BackupWriter.writeDocuments; when the result is empty the key is
            // left out, so the row keeps its old document_local_path.
            int idx = p.indexOf(getBackupPath());
            if (idx > -1) {
                p = p.substring(idx + getBackupPath().length());
            }
        }
        if (!TextUtils.isEmpty(p)) {
            values.put("document_local_path", p);
        }
        values.put("document_remote_path", f.localNumber);
        values.put("sender", f.remoteName);
        // A null receivedDate leaves the stored send_date unchanged.
        if (f.receivedDate != null) {
            values.put("send_date", f.receivedDate.getTime());
        }
        values.put("pages", f.pageCount);
        // ContentValues stores booleans as 1 or 0, the values findByDocumentPath compares against.
        values.put("read", f.read);
        values.put("spam", f.archived);
        // last_update is always written, falling back to the current time when readDate is null.
        Date d = f.readDate != null ? f.readDate : new Date();
        values.put("last_update", d.getTime());

        return db.update("incoming_faxes", values, "_id=?", new String[]{String.valueOf(f.faxId)});
    }
}
