/*
 * Reads and writes rows of the status_texts table, each holding a text stored as a string and a
 * date stored as epoch milliseconds. Every method first asks the shared FaxDatabase for a
 * connection and throws SQLException when it is null or closed. insert and deleteAll each run in a
 * single transaction that is rolled back on failure. getAll builds StatusText objects straight
 * from a cursor.
 */
package app.backup;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.media.DeniedByServerException;

import com.elvishew.xlog.XLog;

import common.util.CommonUtils;

import de.pridalin.faxdelib.db.StatusText;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatusTextDao {

    public FaxDatabase database;

    public StatusTextDao(FaxDatabase database) {
        this.database = database;
    }

    /**
     * Maps a status text to the text and date columns. The text goes through spanToString, and the
     * date must not be null, since getTime is called on it.
     */
    public final ContentValues toValues(StatusText object) {
        ContentValues values = new ContentValues();
        values.put("text", CommonUtils.spanToString(object.text));
        values.put("date", object.date.getTime());
        return values;
    }

    public void insert(StatusText statusText) {
        SQLiteDatabase db = database.getWritableDatabase();

        // The connection check runs before the argument check, so a null statusText on a closed
        // database reports the database error.
        if(db == null || !db.isOpen()) {
            throw new SQLException("Database is null or is not opened.");
        }

        if (statusText == null ) {
            throw new IllegalArgumentException("Status text cannot be null");
        }

        // The single-row insert runs in its own transaction. Any failure rolls it back, the cause
        // is passed to XLog.e, and an SQLException with a fixed message is thrown.
        db.beginTransaction();
        try {
            db.insertOrThrow("status_texts", null, toValues(statusText));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            XLog.e("Creating status text in the database failed.", e);
            throw new SQLException("Error while trying to add new status text to the database.");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A null where clause makes delete remove every row of status_texts. A failure is logged and
     * rethrown as DeniedByServerException, which is checked, so callers must catch or declare it.
     */
    public void deleteAll() throws DeniedByServerException {
        SQLiteDatabase db = database.getWritableDatabase();

        if(db == null || !db.isOpen()) {
            throw new SQLException("Database is null or is not opened.");
        }

        db.beginTransaction();
        try {
            db.delete("status_texts", null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            XLog.e("Deleting all status texts from the database failed.", e);
            throw new DeniedByServerException("Error while trying to delete all status texts.");
        } finally {
            db.endTransaction();
        }
    }

    public List<StatusText> getAll() {
        SQLiteDatabase db = database.getReadableDatabase();
        if(db == null || !db.isOpen()) {
            throw new SQLException("Database is null or is not opened.");
        }
        List<StatusText> statusTexts = new ArrayList<>();
        String query = "SELECT * FROM status_texts";
        Cursor cursor = db.rawQuery(query, null);

        // Returns null if rawQuery gives no cursor, and an empty list when the table has no rows.
        // Columns are found by name, so _id, text and date must exist.
        if (cursor == null) {
            return null;
        }

        if (cursor.moveToFirst()) {
            do {
                StatusText text = new StatusText();
                text.statusId = cursor.getLong(cursor.getColumnIndex("_id"));
                text.text = CommonUtils.spanFromString(cursor.getString(cursor.getColumnIndex("text")));
                text.date = new Date(cursor.getLong(cursor.getColumnIndex("date")));
                statusTexts.add(text);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return statusTexts;
    }
}
