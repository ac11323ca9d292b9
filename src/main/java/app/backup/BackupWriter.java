/*
 * Streams the local fax data as one UTF-8 JSON object holding three arrays, "statusTexts",
 * "recipients" and "orders", always written in that order through the single JsonWriter and closed
 * at the end of backup(). Rows come from the FaxDatabase taken from the application at
 * construction: status texts through their DAO, recipients and orders straight from SQLite cursors
 * turned into models by each DAO's fromCursor. An IOException while writing one entry is logged
 * and the loop moves on to the next entry. An unopened database instead throws SQLException out of
 * backup(). writeDocuments and getBackupPath turn stored document file names into paths relative
 * to the documents directory.
 */
package app.backup;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.JsonWriter;

import com.elvishew.xlog.XLog;

import common.util.CommonUtils;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.db.OrderDocument;
import de.pridalin.faxdelib.db.Recipient;
import de.pridalin.faxdelib.db.StatusText;

import app.account.UserAccount;
import app.backup2.FileUtils;
import app.startup.FaxApplication;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BackupWriter {
    /**
     * Wraps the caller's stream; backup() closes it when done, which also closes that stream.
     */
    public JsonWriter writer;
    /**
     * May be null; backup() then still writes all three arrays, just empty.
     */
    public FaxDatabase database;

    public BackupWriter(OutputStream out) throws UnsupportedEncodingException {
        this.writer = new JsonWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
        this.database = FaxApplication.instance.getDatabase();
    }

    /**
     * Resolved anew on each call; when FileUtils yields no directory the empty string is returned
     * instead of null.
     */
    public final String getBackupPath() {
        final File dir = FileUtils.getDocumentsDirectory(FaxApplication.instance.getApplicationContext());
        String dirPath = "";
        if (dir != null) {
            dirPath = dir.getAbsolutePath();
        }
        return dirPath;
    }

    public void backup() throws IOException {
        // The name, beginArray and matching endArray run even when the database or DAO is null, so
        // the document keeps all three keys.
        writer.beginObject();
        writer.name("statusTexts");
        writer.beginArray();
        if (database != null && database.statusTexts != null) {
            List<StatusText> list = database.statusTexts.getAll();
            if (list != null) {
                for (StatusText statusText : list) {
                    try {
                        writer.beginObject();
                        // Each status text becomes an object with "text" and "date", the date as
                        // epoch milliseconds from getTime().
                        writer.name("text").value(CommonUtils.spanToString(statusText.text));
                        writer.name("date").value(statusText.date.getTime());
                        writer.endObject();
                    } catch (IOException e) {
                        XLog.e("Backing up status text failed.", e);
                    }
                }
            }
        }

        writer.endArray();
        writer.name("recipients");
        writer.beginArray();
        if (database != null && database.recipients != null) {
            RecipientDao recipientDao = database.recipients;
            // Unlike RecipientQuery, this reads every recipient row with no order-type filter and
            // no sort order.
            SQLiteDatabase db = recipientDao.dbHelper.getReadableDatabase();
            if (db == null || !db.isOpen()) {
                throw new SQLException("Database is null or is not opened.");
            }

            // Raw list filled with fromCursor results and cast back to ArrayList<Recipient> below;
            // set to null when there is no cursor, which leaves the array empty.
            ArrayList recipients = new ArrayList();
            Cursor cursor = db.rawQuery("SELECT * FROM recipients", null);
            if (cursor == null) {
                recipients = null;
            } else {
                // moveToFirst returns false on an empty table, so the do-while is skipped;
                // otherwise each row is converted once before the cursor is closed.
                if (cursor.moveToFirst()) {
                    do {
                        recipients.add(recipientDao.fromCursor(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            if (recipients != null) {
                for (Recipient recipient : (ArrayList<Recipient>) recipients) {
                    try {
                        writer.beginObject();
                        // With no country the two country keys are left out of the object rather
                        // than written as null.
                        if (recipient.country != null) {
                            writer.name("countryIsoCode").value(recipient.country.code);
                            writer.name("countryPhoneCode").value(recipient.country.getPrimaryLanguage());
                        }
                        writer.name("number").value(recipient.number);
                        writer.name("numberLabel").value(recipient.numberLabel);
                        writer.name("name").value(recipient.name);
                        // lastUse goes out as epoch milliseconds and orderType as the type's
                        // integer value.
                        writer.name("lastUse").value(recipient.lastUse.getTime());
                        writer.name("orderType").value(recipient.type.getValue());
                        writer.endObject();
                    } catch (IOException e) {
                        XLog.e("Backing up recipient failed.", e);
                    }
                }
            }
        }

        writer.endArray();
        writer.name("orders");
        writer.beginArray();
        if (database != null && database.orders != null) {
            // Without a session object no orders are read and the array stays empty.
            UserAccount account = FaxApplication.instance.session;
            if (account != null) {
                // A logged-out session, or a null accountNr, leaves userCondition null below, so
                // every order in the table is exported.
                String user = account.loggedIn ? account.accountNr : "";
                final OrderDao orderDao = database.orders;
                SQLiteDatabase db = orderDao.dbHelper.getReadableDatabase();
                if (db == null || !db.isOpen()) {
                    throw new SQLException("Database is null or is not opened.");
                }

                ArrayList orders = new ArrayList();
                String userCondition = null;
                String[] args = null;
                // orders of the current user plus those stored without a user
                if (user != null && !user.isEmpty()) {
                    userCondition = "user=? OR user=?";
                    args = new String[]{user, ""};
                }
                // A null selection and null args make the query return every row; columns is the
                // order DAO's own projection.
                Cursor cursor = db.query("orders", orderDao.columns, userCondition, args, null, null, null);
                if (cursor == null) {
                    orders = null;
                } else {
                    if (cursor.moveToFirst()) {
                        do {
                            orders.add(orderDao.fromCursor(cursor));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }

                if (orders != null) {
                    for (Order order : (ArrayList<Order>) orders) {
                        try {
                            writer.beginObject();
                            writer.name("orderType").value(order.type.getValue());
                            writer.name("box").value(order.boxType.getValue());
                            writer.name("createDate").value(order.createdDate.getTime());
                            writer.name("jobId").value(order.jobId);
                            writer.name("pages").value(order.pageCount);
                            // sendDate may be unset; a null Long makes JsonWriter write JSON null
                            // instead of calling getTime() on nothing.
                            JsonWriter nameWriter = writer.name("sendDate");
                            Date date = order.sentDate;
                            Long sendDate = date != null ? Long.valueOf(date.getTime()) : null;
                            nameWriter.value(sendDate);
                            writer.name("sendError").value(order.sendError);
                            writer.name("sendStatus").value(order.status.getValue());
                            writer.name("user").value(order.userId);
                            writer.name("inColor").value(order.inColor);
                            // An order's recipients are written only as a flat array of numbers,
                            // not full objects; a number that fails to write is logged and the
                            // rest still follow.
                            writer.name("recipients");
                            writer.beginArray();
                            List<Recipient> recipients = order.recipients;
                            if (recipients != null) {
                                for (Recipient recipient : recipients) {
                                    try {
                                        writer.value(recipient.number);
                                    } catch (IOException e) {
                                        XLog.e("Backing up recipient failed.", e);
                                    }
                                }
                            }
                            writer.endArray();
                            writer.name("documents");
                            // The "documents" name is already written, so writeDocuments has to
                            // open and close the array itself.
                            writeDocuments(writer, order);
                            writer.endObject();
                        } catch (IOException e) {
                            XLog.e("Backing up order failed.", e);
                        }
                    }
                }
            }
        }

        // Closes the orders array, then the root object; close() then flushes the
        // OutputStreamWriter and closes the underlying stream.
        writer.endArray();
        writer.endObject();
        writer.close();
    }

    /**
     * Writes order.documents as a JSON array of strings; the caller must have written the property
     * name first. Each file name loses everything up to and including the documents path: with
     * directory /data/docs, "/data/docs/a.pdf" becomes "/a.pdf", while a name not containing the
     * directory is written unchanged. Null or empty names are skipped, so the array can be shorter
     * than the list.
     */
    public final void writeDocuments(JsonWriter w, Order order) throws IOException {
        w.beginArray();
        List<OrderDocument> list = order.documents;
        if (list != null) {
            for (OrderDocument doc : list) {
                try {
                    // write the path relative to the documents directory
                    String path = doc.fileName;
                    if (!TextUtils.isEmpty(path)) {
                        // getBackupPath() runs twice per document here, resolving the directory
                        // each time.
                        int idx = path.indexOf(getBackupPath());
                        if (idx > -1) {
                            path = path.substring(idx + getBackupPath().length());
                        }
                    }
                    // Checked again after stripping: a name equal to the directory itself becomes
                    // empty and is dropped.
                    if (!TextUtils.isEmpty(path)) {
                        w.value(path);
                    }
                } catch (IOException e) {
                    XLog.e("Backing up order document failed.", e);
                }
            }
        }

        w.endArray();
    }
}
