package app.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the old app's journal.db (table faxes) for the migration. Like InternalSqLiteHelper it
 * creates no schema: the table exists only if the old database has it.
 */
public class JournalDatabaseHelper extends SQLiteOpenHelper {
    public JournalDatabaseHelper(Context context) {
        super(context, "journal.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
