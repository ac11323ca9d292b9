package app.backup;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import de.pridalin.faxdelib.model.OrderType;

import f.c.i_2;
import f.c.j_2;

import io.reactivex.internal.operators.observable.ObservableCreate;

import java.util.ArrayList;

/**
 * Emits the recipients of one order type, most recently used first, through the sink, which is
 * cast to ObservableCreate.CreateEmitter.
 */
public final class RecipientQuery implements j_2 {
    public final RecipientDao recipientDao;
    public final OrderType orderType;

    @Override
    public final void a(i_2 sink) {
        RecipientDao recipientDao = this.recipientDao;
        OrderType type = this.orderType;
        SQLiteDatabase db = recipientDao.dbHelper.getReadableDatabase();
        // Without an open database nothing is queried and the sink gets an SQLException, unless it
        // is already disposed.
        if (db == null || !db.isOpen()) {
            ObservableCreate.CreateEmitter emitter = (ObservableCreate.CreateEmitter) sink;
            if (emitter.isDisposed()) {
                return;
            }
            emitter.b(new SQLException("Database is null or is not opened."));
            return;
        }

        ArrayList recipients = new ArrayList();
        String[] args = {String.valueOf(type.getValue())};
        String sortOrder = "last_use DESC";
        Cursor cursor = db.query("recipients", recipientDao.columns, "order_type=?", args, null, null, sortOrder);
        // With a null cursor no list is passed on; only a() is called on the emitter.
        if (cursor == null) {
            ObservableCreate.CreateEmitter emitter = (ObservableCreate.CreateEmitter) sink;
            if (emitter.isDisposed()) {
                return;
            }
            emitter.a();
            return;
        }
        if (cursor.moveToFirst()) {
            do {
                recipients.add(recipientDao.fromCursor(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        ObservableCreate.CreateEmitter emitter = (ObservableCreate.CreateEmitter) sink;
        // If the subscriber was disposed during the query, the loaded list is dropped.
        if (emitter.isDisposed()) {
            return;
        }
        emitter.c(recipients);
        emitter.a();
    }

    public RecipientQuery(final RecipientDao recipientDao, final OrderType orderType) {
        this.recipientDao = recipientDao;
        this.orderType = orderType;
    }
}
