/*
 * Runs the query only when subscribed, through the RecipientDao's helper, matching order_type
 * against the string form of the type's integer value and sorting by last_use. The whole result
 * goes out as one list in a single onNext followed by onComplete, while an unopened database gives
 * onError. Every signal is dropped if the subscriber has already disposed.
 */
package app.backup;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import de.pridalin.faxdelib.model.OrderType;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

/**
 * Emits the recipients of one order type, most recently used first, through the sink.
 */
public final class RecipientQuery implements ObservableOnSubscribe {
    public final RecipientDao recipientDao;
    public final OrderType orderType;

    @Override
    public final void subscribe(ObservableEmitter sink) {
        RecipientDao recipientDao = this.recipientDao;
        OrderType type = this.orderType;
        SQLiteDatabase db = recipientDao.dbHelper.getReadableDatabase();
        if (db == null || !db.isOpen()) {
            ObservableEmitter emitter = sink;
            if (emitter.isDisposed()) {
                return;
            }
            emitter.onError(new SQLException("Database is null or is not opened."));
            return;
        }

        ArrayList recipients = new ArrayList();
        String[] args = {String.valueOf(type.getValue())};
        String sortOrder = "last_use DESC";
        Cursor cursor = db.query("recipients", recipientDao.columns, "order_type=?", args, null, null, sortOrder);
        // With a null cursor no list is passed on; only onComplete() is called on the emitter.
        if (cursor == null) {
            ObservableEmitter emitter = sink;
            if (emitter.isDisposed()) {
                return;
            }
            emitter.onComplete();
            return;
        }
        // An empty result still produces an empty list before completion.
        if (cursor.moveToFirst()) {
            do {
                recipients.add(recipientDao.fromCursor(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        ObservableEmitter emitter = sink;
        // Disposal is checked only after the query, so a cancelled subscription still pays for the
        // read but receives nothing.
        if (emitter.isDisposed()) {
            return;
        }
        emitter.onNext(recipients);
        emitter.onComplete();
    }

    public RecipientQuery(final RecipientDao recipientDao, final OrderType orderType) {
        this.recipientDao = recipientDao;
        this.orderType = orderType;
    }
}
