/*
 * Reads every stored status text from the application database inside an RxJava Single for the
 * send fragment. A non-null list becomes the result. A null list emits nothing and clears the
 * fragment's restored flag directly, and a failure is logged and emitted as an error.
 */
package app.send.fragment;

import com.elvishew.xlog.XLog;
import app.startup.FaxApplication;

import de.pridalin.faxdelib.db.StatusText;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;
import java.util.Objects;

public final class StatusTextFetcher implements SingleOnSubscribe {

    public final SendFragment fragment;

    public StatusTextFetcher(SendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        SendFragment fragment = this.fragment;
        Objects.requireNonNull(fragment);

        try {
            List<StatusText> statusTexts = FaxApplication.instance.getDatabase().statusTexts.getAll();
            // Once the subscriber has disposed, nothing is delivered and the flag is left alone.
            if (!emitter.isDisposed()) {
                if (statusTexts != null) {
                    emitter.onSuccess(statusTexts);
                } else {
                    fragment.restored = false;
                }
            }
        } catch (Exception e) {
            XLog.e("Fetching status texts from the database failed.", e);
            if (!emitter.isDisposed()) {
                emitter.onError(e);
            }
        }
    }
}
