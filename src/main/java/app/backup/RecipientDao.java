package app.backup;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.startup.FaxApplication;

import logging.ErrorLogger;

import de.pridalin.faxdelib.db.Recipient;
import de.pridalin.faxdelib.model.Country;
import de.pridalin.faxdelib.model.OrderType;

import java.util.Date;

/**
 * Data access object for {@link de.pridalin.faxdelib.db.Recipient} entity class.
 */
public class RecipientDao {
	/** The database helper. */
	public FaxDatabase dbHelper;

	/**
	 * The columns to consider when reading data entries from the database.
	 */
	public String[] columns = { "_id", "country_iso_code", "country_phone_code", "number", "number_label", "name",
	        "last_use", "order_type" };

	/**
	 * Initialize a new instance of the {@link RecipientDao} class.
	 * 
	 * @param dbHelper
	 *            The database helper used for creating, getting and updating recipient data entries.
	 */
	public RecipientDao(FaxDatabase dbHelper) {
		this.dbHelper = dbHelper;
	}

	/**
	 * Converts a recipient to the column values of the recipients table.
	 */
	public final ContentValues toValues(Recipient recipient) {
		ContentValues values = new ContentValues();
		// With no country both country columns are left out, so an update keeps the stored ones.
		if (recipient.country != null) {
			values.put("country_iso_code", recipient.country.code);
			// country_phone_code carries the country's primary language, which fromCursor writes
			// back onto the country.
			values.put("country_phone_code", recipient.country.getPrimaryLanguage());
		}
		// Column and field pairs must match fromCursor and save: each column holds the field of
		// its name, and last_use holds lastUse.
		values.put("number", recipient.number);
		values.put("number_label", recipient.numberLabel);
		values.put("name", recipient.name);
		// A null lastUse is stored as the current time.
		Date lastUse = recipient.lastUse != null ? recipient.lastUse : new Date();
		values.put("last_use", lastUse.getTime());
		values.put("order_type", recipient.type.getValue());
		return values;
	}

	/**
	 * Save user entered recipient data to database.
	 * <p>
	 * If that data is already in database it's updated to have current {@link Date} in {@code last_use} column.
	 * 
	 * @param number
	 *            Entered phone number.
	 * @param numberLabel
	 *            Entered number label.
	 * @param name
	 *            Entered recipient name.
	 * @param country
	 *            Country of the recipient.
	 * @param type
	 *            The order type.
	 * @return A recipient that is saved to database.
	 */
	public Recipient save(String number, String numberLabel, String name, Country country, OrderType type) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db == null || !db.isOpen()) {
			throw new SQLException("Database is null or is not opened.");
		}
		if (TextUtils.isEmpty(number)) {
			throw new IllegalArgumentException("Number cannot be empty.");
		}

		Recipient recipient = null;
		// Lookup key is number plus order type, so one number saved under two types gives two
		// rows. type must not be null.
		Cursor cursor = db.query("recipients", columns, "number=? AND order_type=?",
		        new String[] { number, String.valueOf(type.getValue()) }, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			recipient = fromCursor(cursor);
			cursor.close();
		}
		else {
			if (cursor != null) {
				cursor.close();
			}
		}

		boolean newRecipient = recipient == null;
		if (newRecipient) {
			recipient = new Recipient();
		}

		// An existing recipient has every field overwritten with the entered values, and last_use
		// moves to now.
		recipient.number = number;
		recipient.country = country;
		recipient.numberLabel = numberLabel;
		recipient.name = name;
		recipient.type = type;
		recipient.lastUse = new Date();

		if (newRecipient) {
			long recipientId = -1;
			SQLiteDatabase db2 = dbHelper.getWritableDatabase();
			if (db2 == null || !db2.isOpen()) {
				throw new SQLException("Database is null or is not opened.");
			}

			// start transaction
			db2.beginTransaction();
			try {
				ContentValues values = toValues(recipient);
				// Both country columns are NOT NULL: a recipient without a country stores them empty.
				if (recipient.country == null) {
					values.put("country_iso_code", "");
					values.put("country_phone_code", "");
				}
				recipientId = db2.insertOrThrow("recipients", null, values);
				// set transaction as successful
				db2.setTransactionSuccessful();
			}
			catch (Exception e) {
				ErrorLogger.logError("Creating new recipient in the database failed.", e);
				throw new SQLException("Error while trying to add new recipient to the database.");
			}
			finally {
				db2.endTransaction();
			}

			recipient.recipientId = recipientId;
		}
		else {
			// update
			SQLiteDatabase db3 = dbHelper.getWritableDatabase();
			if (db3 == null || !db3.isOpen()) {
				throw new SQLException("Database is null or is not opened.");
			}

			// Runs outside a transaction, unlike the insert branch.
			db3.update("recipients", toValues(recipient), "_id=?",
			        new String[] { String.valueOf(recipient.recipientId) });
		}

		return recipient;
	}

	/**
	 * Reads a recipient from the current row of the cursor.
	 */
	public final Recipient fromCursor(Cursor cursor) {
		Recipient recipient = new Recipient();
		recipient.recipientId = cursor.getLong(cursor.getColumnIndex("_id"));
		String countryJsonId = cursor.getString(cursor.getColumnIndex("country_iso_code"));
		String phoneCode = cursor.getString(cursor.getColumnIndex("country_phone_code"));
		// When findByCode returns null, recipient.country stays unset; otherwise the stored phone
		// code is set on the Country it returns.
		Country country = FaxApplication.instance.countries.findByCode(countryJsonId);
		if (country != null) {
			country.primaryLanguage = phoneCode;
			recipient.country = country;
		}
		recipient.number = cursor.getString(cursor.getColumnIndex("number"));
		recipient.numberLabel = cursor.getString(cursor.getColumnIndex("number_label"));
		recipient.name = cursor.getString(cursor.getColumnIndex("name"));
		recipient.lastUse = new Date(cursor.getLong(cursor.getColumnIndex("last_use")));
		recipient.type = OrderType.getOrderType(cursor.getInt(cursor.getColumnIndex("order_type")));
		return recipient;
	}

}
