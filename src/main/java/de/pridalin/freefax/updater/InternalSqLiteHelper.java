/*
 * Opens the app's internal.db SQLite database at version 1 and names the columns of its
 * usedfaxnumbers table. onCreate and onUpgrade leave the database unchanged, so this helper
 * creates no tables and only opens an existing file.
 */
package de.pridalin.freefax.updater;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class InternalSqLiteHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "internal.db";

    public InternalSqLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Column names for used fax numbers; BaseColumns adds _ID and _COUNT.
     */
    public static final class UsedFaxNumbers implements BaseColumns {
        public static final String TABLE_NAME = "usedfaxnumbers";
        public static final String FAX_NUMBER = "FaxNumber";
        public static final String PHONE_CODE = "PhoneCode";
        public static final String LAST_USE_DATE_TIME = "LastUseDateTime";
        public static final String COUNTRY_ISO_CODE = "CountryISOCode";
        public static final String RECIPIENT = "Recipient";
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // nothing to do
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // nothing to do
    }


}
