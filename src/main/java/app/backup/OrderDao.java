/*
 * Maps Order objects to rows of the orders table and back, and keeps the order_recipient and
 * order_order_document link tables in step with each order's recipients and documents lists.
 * Writes go through toValues and reads go through fromCursor. fromCursor also loads each order's
 * linked recipients through the helper's RecipientDao and its documents through
 * OrderDocumentDao.listByOrder. insert and update write the order row and its links in one
 * transaction. insert, a delete that removes a row and an update that changes a row each set the
 * helper's lastUpdate and tell the application's backup manager that data changed.
 */
package app.backup;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.startup.FaxApplication;

import logging.ErrorLogger;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.db.OrderDocument;
import de.pridalin.faxdelib.db.Recipient;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.faxdelib.model.OrderType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class OrderDao {
	public FaxDatabase dbHelper;
	/**
	 * Projection used by every orders query here; fromCursor reads each of these columns by name,
	 * so every query feeding it must select them all.
	 */
	public String[] columns = { "_id", "order_type", "box", "create_date", "job_id", "pages", "send_date", "send_error", "send_status", "user", "in_color" };
	
	public OrderDao(FaxDatabase dbHelper) {
	    this.dbHelper = dbHelper;
    }

	/**
	 * Adds one row pairing order.orderId with document.documentId, using the caller's db so it
	 * joins the caller's open transaction; insertOrThrow makes a failed insert throw, so the
	 * caller's transaction is never marked successful.
	 */
	public final void linkDocument(SQLiteDatabase db, OrderDocument document, Order order) {		
		ContentValues values = new ContentValues();
		values.put("order_id", order.orderId);
		values.put("order_document_id", document.documentId);
		db.insertOrThrow("order_order_document", null, values);
	}
	
	/**
	 * Same pattern as linkDocument for the order_recipient table; order.orderId must already hold
	 * the order's row id.
	 */
	public final void linkRecipient(SQLiteDatabase db, Recipient recipient, Order order) {
		ContentValues values = new ContentValues();
		values.put("order_id", order.orderId);
		values.put("recipient_id", recipient.recipientId);
		db.insertOrThrow("order_recipient", null, values);
	}

	/**
	 * Column and field pairs here must match fromCursor one for one, since each read goes back
	 * into the field this writes from; for example job_id carries order.jobId and in_color
	 * carries order.inColor.
	 */
	public final ContentValues toValues(Order order) {
		ContentValues values = new ContentValues();
		values.put("order_type", order.type.getValue());
		values.put("box", order.boxType.getValue());
		// A missing creation date is stored as the time of this call, so create_date always has a
		// value for the list queries to sort on.
		Date createdDate = order.createdDate != null ? order.createdDate : new Date();
		values.put("create_date", createdDate.getTime());
		values.put("job_id", order.jobId);
		values.put("pages", order.pageCount);
		// An unsent order gets a NULL send_date; fromCursor checks isNull and turns it back into a
		// null sentDate.
		values.put("send_date", order.sentDate != null ? order.sentDate.getTime() : null);
		values.put("send_error", order.sendError);
		values.put("send_status", order.status.getValue());
		// A null userId is stored as an empty string, and the user filters in the list and count
		// queries also match user="", so such an order shows up for every user.
		values.put("user", order.userId != null ? order.userId : "");
		values.put("in_color", order.inColor);
		return values;
	}

	/**
	 * Writes the order row, then one link row per recipient and per document, all in one
	 * transaction. An exception raised before setTransactionSuccessful is logged and rethrown as
	 * SQLException, and endTransaction then rolls the row and its links back.
	 */
	public void insert(Order order) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null || !db.isOpen()) {
			throw new SQLException("Database is null or is not opened.");
		}
		if (order == null) {
			throw new IllegalArgumentException("Order cannot be null");
		}

		// start transaction
		db.beginTransaction();
		try {
			long orderId = db.insertOrThrow("orders", null, toValues(order));
			// The id has to be set before linking, because linkRecipient and linkDocument read
			// order.orderId.
			if (orderId > -1) {
				// set identifier to order
				order.orderId = orderId;
				// link recipients
				if (order.recipients != null) {
					for (Recipient recipient : order.recipients) {
						linkRecipient(db, recipient, order);
					}
				}
				// link documents
				if (order.documents != null) {
					for (OrderDocument document : order.documents) {
						linkDocument(db, document, order);
					}
				}
			}

			// set transaction as successful
			db.setTransactionSuccessful();

			// mark database as updated
			dbHelper.lastUpdate = new Date();

			// order the backup manager to back up the app data
			FaxApplication.instance.backupManager.dataChanged();
		}
		catch (Exception e) {
			ErrorLogger.logError("Creating new order in the database failed.", e);
			throw new SQLException("Error while trying to add new order to the database.");
		}
		finally {
			db.endTransaction();
		}
	}

	/**
	 * Removes only the orders row whose _id equals order.orderId. lastUpdate and the backup
	 * request follow only when a row was really deleted, so an id that is not in the table changes
	 * nothing.
	 */
	public void delete(Order order) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null || !db.isOpen()) {
			throw new SQLException("Database is null or is not opened.");
		}
		if (order == null) {
			throw new IllegalArgumentException("Order cannot be null");
		}

		int deleted = db.delete("orders", "_id=?", new String[] { String.valueOf(order.orderId) });
		if (deleted > 0) {
			// mark database as updated
			dbHelper.lastUpdate = new Date();

			// order the backup manager to back up the app data
			FaxApplication.instance.backupManager.dataChanged();
		}
	}

	/**
	 * Builds an Order from the cursor's current row, so the caller must have moved the cursor onto
	 * a row. It then runs more queries for the links: one for the recipient link rows, one per
	 * linked recipient, plus those made by listByOrder.
	 */
	public final Order fromCursor(Cursor cursor) {
		Order order = new Order();
		order.orderId = cursor.getLong(cursor.getColumnIndex("_id"));
		order.type = OrderType.getOrderType(cursor.getInt(cursor.getColumnIndex("order_type")));
		order.boxType = ActivityBoxType.getBoxType(cursor.getInt(cursor.getColumnIndex("box")));
		order.createdDate = new Date(cursor.getLong(cursor.getColumnIndex("create_date")));
		order.jobId = cursor.getInt(cursor.getColumnIndex("job_id"));
		order.pageCount = cursor.getInt(cursor.getColumnIndex("pages"));
		int sendDateIndex = cursor.getColumnIndex("send_date");
		order.sentDate = cursor.isNull(sendDateIndex) ? null : new Date(cursor.getLong(sendDateIndex));
		order.sendError = cursor.getInt(cursor.getColumnIndex("send_error"));
		order.status = OrderStatus.getStatus(cursor.getInt(cursor.getColumnIndex("send_status")));
		order.userId = cursor.getString(cursor.getColumnIndex("user"));
		// in_color is read back as true only for the value 1, which is how SQLite stores a boolean
		// put through ContentValues.
		order.inColor = cursor.getInt(cursor.getColumnIndex("in_color")) == 1;

		// list recipients linked to the order
		RecipientDao recipientDao = dbHelper.recipients;
		SQLiteDatabase db = recipientDao.dbHelper.getWritableDatabase();
		if (db == null || !db.isOpen()) {
			throw new SQLException("Database is null or is not opened.");
		}
		// A row whose _id is 0 or less stops the whole read with IllegalArgumentException, rather
		// than returning an order without links.
		if (order.orderId <= 0) {
			throw new IllegalArgumentException("Order id must be positive number.");
		}

		List<Recipient> recipients = new ArrayList<Recipient>();
		Cursor linkCursor = db.query("order_recipient", new String[] { "recipient_id" }, "order_id=?",
		        new String[] { String.valueOf(order.orderId) }, null, null, null);
		if (linkCursor != null) {
			if (linkCursor.moveToFirst()) {
				do {
					long recipientId = linkCursor.getLong(linkCursor.getColumnIndex("recipient_id"));
					// Link rows with a non-positive recipient id are skipped, and so are links
					// whose recipients row has no match in cursor2, so the list can be shorter
					// than the link rows.
					if (recipientId > 0) {
						// get recipient
						SQLiteDatabase db2 = recipientDao.dbHelper.getReadableDatabase();
						if (db2 == null || !db2.isOpen()) {
							throw new SQLException("Database is null or is not opened.");
						}
						if (recipientId <= 0) {
							throw new IllegalArgumentException("Recipient id must be positive number.");
						}

						Recipient recipient = null;
						Cursor cursor2 = db2.query("recipients", recipientDao.columns, "_id=?",
						        new String[] { String.valueOf(recipientId) }, null, null, null);
						if (cursor2 != null && cursor2.moveToFirst()) {
							recipient = recipientDao.fromCursor(cursor2);
							cursor2.close();
						}
						else {
							if (cursor2 != null) {
								cursor2.close();
							}
						}

						if (recipient != null) {
							recipients.add(recipient);
						}
					}
				}
				while (linkCursor.moveToNext());
			}
			linkCursor.close();
		}
		else {
			// A null list here means the query returned no cursor, while an empty list means the
			// order has no recipient links.
			recipients = null;
		}
		order.recipients = recipients;

		// Documents are loaded with the same link-table pattern in OrderDocumentDao, which repeats
		// the positive id check.
		order.documents = dbHelper.orderDocuments.listByOrder(order);
		return order;
	}

	/**
	 * Returns the first order whose job_id matches, or null; job_id holds order.jobId as written
	 * by toValues.
	 */
	public Order getByJobId(int jobId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db == null || !db.isOpen()) {
			throw new SQLException("Database is null or is not opened.");
		}
		if (jobId <= 0) {
			throw new IllegalArgumentException("Order job id must be positive number.");
		}

		Order order = null;
		Cursor cursor = db
		        .query("orders", columns, "job_id=?", new String[] { String.valueOf(jobId) }, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			order = fromCursor(cursor);
			cursor.close();
		}
		else {
			if (cursor != null) {
				cursor.close();
			}
		}

		return order;
	}

	/**
	 * Returns orders of one type in one box, newest create_date first. user must not be null,
	 * since isEmpty is called on it; an empty user applies no user filter.
	 */
	public List<Order> listByBoxAndType(OrderType type, ActivityBoxType boxType, String user) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db == null || !db.isOpen()) {
			throw new SQLException("Database is null or is not opened.");
		}

		List<Order> result = new ArrayList<Order>();
		Cursor cursor = null;
		String where = "order_type=? AND box=?";
		String[] args = new String[] { String.valueOf(type.getValue()), String.valueOf(boxType.getValue()) };
		// For user "u1" the filter becomes order_type=? AND box=? AND (user=? OR user="") and
		// copyOf grows args from two to three entries, with the new last slot set to "u1".
		if (!user.isEmpty()) {
			where += " AND (user=? OR user=\"\")";
			args = Arrays.copyOf(args, 3);
			args[args.length - 1] = user;
		}
		cursor = db.query("orders", columns, where, args, null, null, "create_date DESC");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					result.add(fromCursor(cursor));
				}
				while (cursor.moveToNext());
			}
			cursor.close();
		}
		else {
			// As in fromCursor, a null cursor gives a null result rather than an empty list.
			result = null;
		}

		return result;
	}

	/**
	 * Counts the rows in one box with the same user rule as the list queries, using
	 * DatabaseUtils.queryNumEntries, without loading any order.
	 */
	public long countByBox(ActivityBoxType boxType, String user) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db == null || !db.isOpen()) {
			throw new SQLException("Database is null or is not opened.");
		}

		String where;
		String[] args;
		if (!user.isEmpty()) {
			where = "box=? AND (user=? OR user=\"\")";
			args = new String[] { String.valueOf(boxType.getValue()), user };
		}
		else {
			where = "box=?";
			args = new String[] { String.valueOf(boxType.getValue()) };
		}

		long count = DatabaseUtils.queryNumEntries(db, "orders", where, args);
		return count;
	}

	/**
	 * Same as listByBoxAndType but filters on send_status instead of order_type; here a null user
	 * is accepted and treated like an empty one.
	 */
	public List<Order> listByBoxAndStatus(ActivityBoxType boxType, OrderStatus status, String user) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db == null || !db.isOpen()) {
			throw new SQLException("Database is null or is not opened.");
		}

		List<Order> result = new ArrayList<Order>();
		Cursor cursor = null;
		String where = "box=? AND send_status=?";
		String[] args = new String[] { String.valueOf(boxType.getValue()), String.valueOf(status.getValue()) };
		if (user != null && !user.isEmpty()) {
			where += " AND (user=? OR user=\"\")";
			args = Arrays.copyOf(args, 3);
			args[args.length - 1] = user;
		}
		cursor = db.query("orders", columns, where, args, null, null, "create_date DESC");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					result.add(fromCursor(cursor));
				}
				while (cursor.moveToNext());
			}
			cursor.close();
		}
		else {
			result = null;
		}

		return result;
	}

	/**
	 * Rewrites the order's links and row in one transaction and returns how many orders rows
	 * changed. Old links for order.orderId are deleted first and then rebuilt from the current
	 * lists, so a null recipients or documents list removes all links of that kind.
	 */
	public int update(Order order) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null || !db.isOpen()) {
			throw new SQLException("Database is null or is not opened.");
		}
		if (order == null) {
			throw new IllegalArgumentException("Order cannot be null");
		}

		// start transaction
		int updated = 0;
		db.beginTransaction();
		try {
			ContentValues values = toValues(order);
			String where = "_id=?";
			String[] whereArgs = new String[] { String.valueOf(order.orderId) };

			// remove old links
			db.delete("order_recipient", "order_id=?", new String[] { String.valueOf(order.orderId) });
			db.delete("order_order_document", "order_id=?", new String[] { String.valueOf(order.orderId) });

			// create links
			if (order.recipients != null) {
				for (Recipient recipient : order.recipients) {
					linkRecipient(db, recipient, order);
				}
			}

			if (order.documents != null) {
				for (OrderDocument document : order.documents) {
					linkDocument(db, document, order);
				}
			}

			// The row update runs after the links are rebuilt. When it matches no row, updated
			// stays 0, the rewritten links still commit and no backup request is made.
			updated = db.update("orders", values, where, whereArgs);

			// set transaction as successful
			db.setTransactionSuccessful();

			// if there was any change
			if (updated > 0) {
				// mark database as updated
				dbHelper.lastUpdate = new Date();

				// order the backup manager to back up the app data
				FaxApplication.instance.backupManager.dataChanged();
			}
		}
		catch (Exception e) {
			// A failure before setTransactionSuccessful leaves the transaction unmarked, so
			// endTransaction in the finally block undoes the link changes as well.
			ErrorLogger.logError("Updating order in the database failed.", e);
			throw new SQLException("Error while trying to update order in the database.");
		}
		finally {
			db.endTransaction();
		}

		return updated;
	}
}
