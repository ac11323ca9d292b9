/*
 * Stores document files used by orders in the order_documents table. Each path is kept relative to
 * the app's documents directory, and usage_count grows each time getOrCreate is called for that
 * path. toValues strips the directory through stripDocumentsDirectory before writing, and
 * fromCursor puts it back in front when reading. getByPath strips its argument the same way, so
 * lookups match stored rows. listByOrder resolves an order's documents through the
 * order_order_document link table that OrderDao fills.
 */
package app.backup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.backup2.FileUtils;
import app.startup.FaxApplication;

import logging.ErrorLogger;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.db.OrderDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderDocumentDao {
	public FaxDatabase dbHelper;
	public String[] columns = { "_id", "document_path", "usage_count" };

	public OrderDocumentDao(FaxDatabase dbHelper) {
		this.dbHelper = dbHelper;
	}

	/**
	 * When the stripped path is empty, document_path is left out, so an update keeps the stored
	 * path and an insert leaves the column unset.
	 */
	public final ContentValues toValues(OrderDocument document) {
		ContentValues values = new ContentValues();
		String path = stripDocumentsDirectory(document.fileName);
		if (!TextUtils.isEmpty(path)) {
			values.put("document_path", path);
		}
		values.put("usage_count", document.pageCount);
		return values;
	}

	/**
	 * Looks the path up first. Either way the document's pageCount, which is written to
	 * usage_count, is raised by one and its fileName is set to the argument. A new document is
	 * inserted in a transaction and gets the new row id; an existing one is written back through
	 * update without a transaction. An empty fileName throws IllegalArgumentException from
	 * getByPath before anything is written.
	 */
	public OrderDocument getOrCreate(String fileName) {
		// try to get existing document
		boolean added = false;
		OrderDocument document = getByPath(fileName);
		if (document == null) {
			added = true;
			document = new OrderDocument();
		}

		// then process insertion or update
		document.fileName = fileName;
		document.pageCount++;
		if (added) {
			long documentId = -1;
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db == null || !db.isOpen()) {
				throw new SQLException("Database is null or is not opened.");
			}

			// start transaction
			db.beginTransaction();
			try {
				documentId = db.insertOrThrow("order_documents", null, toValues(document));
				// set transaction as successful
				db.setTransactionSuccessful();
			}
			catch (Exception e) {
				ErrorLogger.logError("Creating new order document in the database failed.", e);
				throw new SQLException("Error while trying to add new order document to the database.");
			}
			finally {
				db.endTransaction();
			}

			document.documentId = documentId;
		}
		else {
			update(document);
		}

		return document;
	}

	public final OrderDocument fromCursor(Cursor cursor) {
		OrderDocument document = new OrderDocument();
		document.documentId = cursor.getLong(cursor.getColumnIndex("_id"));
		String fileName = cursor.getString(cursor.getColumnIndex("document_path"));
		// Plain concatenation: with root /r/docs and a stored path /a.pdf the file name becomes
		// /r/docs/a.pdf. This works because stripDocumentsDirectory keeps the leading separator.
		document.fileName = getDocumentsDirectory() + fileName;
		document.pageCount = cursor.getInt(cursor.getColumnIndex("usage_count"));
		return document;
	}

	/**
	 * Removes only the order_documents row; rows in order_order_document that point to it are not
	 * changed here.
	 */
	public void delete(OrderDocument document) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null || !db.isOpen()) {
			throw new SQLException("Database is null or is not opened.");
		}
		
		db.delete("order_documents", "_id=?", new String[] { String.valueOf(document.documentId) });
	}

	/**
	 * Returns the absolute documents directory, or an empty string when FileUtils returns null; in
	 * that case paths are neither stripped nor prefixed.
	 */
	public final String getDocumentsDirectory() {
		String path = "";
		Context context = FaxApplication.instance.getApplicationContext();
		File f = FileUtils.getDocumentsDirectory(context);
		if (f != null) {
			path = f.getAbsolutePath();
		}
		return path;
	}

	public OrderDocument getByPath(String documentPath) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db == null || !db.isOpen()) {
			throw new SQLException("Database is null or is not opened.");
		}
		if (TextUtils.isEmpty(documentPath)) {
			throw new IllegalArgumentException("Document path cannot be empty.");
		}

		OrderDocument document = null;

		documentPath = stripDocumentsDirectory(documentPath);
		Cursor cursor = db.query("order_documents", columns, "document_path=?", new String[] { documentPath }, null,
		        null, null);
		if (cursor != null && cursor.moveToFirst()) {
			document = fromCursor(cursor);
			cursor.close();
		}
		else {
			if (cursor != null) {
				cursor.close();
			}
		}

		return document;
	}

	/**
	 * Collects the order's documents from the link table, skipping non-positive ids and links
	 * whose document row is not found. A null link cursor gives null instead of an empty list. The
	 * order must already have a positive id.
	 */
	public List<OrderDocument> listByOrder(Order order) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null || !db.isOpen()) {
			throw new SQLException("Database is null or is not opened.");
		}
		if (order == null) {
			throw new IllegalArgumentException("Order cannot be null");
		}
		if (order.orderId <= 0) {
			throw new IllegalArgumentException("Order id must be positive number.");
		}

		List<OrderDocument> result = new ArrayList<OrderDocument>();
		Cursor cursor = db.query("order_order_document", new String[] { "order_document_id" }, "order_id=?",
		        new String[] { String.valueOf(order.orderId) }, null, null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					long documentId = cursor.getLong(cursor.getColumnIndex("order_document_id"));
					if (documentId > 0) {
						// get document
						SQLiteDatabase db2 = dbHelper.getReadableDatabase();
						if (db2 == null || !db2.isOpen()) {
							throw new SQLException("Database is null or is not opened.");
						}
						if (documentId <= 0) {
							throw new IllegalArgumentException("Order document id must be positive number.");
						}

						OrderDocument document = null;
						Cursor cursor2 = db2.query("order_documents", columns, "_id=?",
						        new String[] { String.valueOf(documentId) }, null, null, null);
						if (cursor2 != null && cursor2.moveToFirst()) {
							document = fromCursor(cursor2);
							cursor2.close();
						}
						else {
							if (cursor2 != null) {
								cursor2.close();
							}
						}

						if (document != null) {
							result.add(document);
						}
					}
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
	 * Drops everything up to and including the first occurrence of the documents directory,
	 * wherever it appears in the path. With root /r/docs, /r/docs/a.pdf becomes /a.pdf. A path
	 * without the root comes back unchanged, and an empty root matches at index 0, so the path is
	 * returned whole.
	 */
	public final String stripDocumentsDirectory(String documentPath) {
		if (!TextUtils.isEmpty(documentPath)) {
			String root = getDocumentsDirectory();
			int start = documentPath.indexOf(root);
			if (start > -1) {
				int end = start + root.length();
				documentPath = documentPath.substring(end);
			}
		}
		return documentPath;
	}

	/**
	 * Writes the path and usage_count to the row with document.documentId and returns the number
	 * of changed rows, 0 when no row has that id.
	 */
	public int update(OrderDocument document) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null || !db.isOpen()) {
			throw new SQLException("Database is null or is not opened.");
		}

		ContentValues values = toValues(document);
		String where = "_id=?";
		String[] whereArgs = new String[] { String.valueOf(document.documentId) };
		return db.update("order_documents", values, where, whereArgs);
	}
}
