/*
 * Static helpers used around ksoap2 requests and RxJava emitters, plus small string, paint and
 * drawing shortcuts. The property builders name a PropertyInfo and can also set its value and
 * type. The error helpers end an emitter with an IllegalArgumentException that carries the
 * message. Many methods are plain aliases that delegate to one implementation.
 */
package support;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.widget.EditText;

import de.pridalin.faxdelib.model.FaxCover;
import io.reactivex.CompletableEmitter;
import io.reactivex.SingleEmitter;
import org.ksoap2.serialization.PropertyInfo;

/** SOAP request properties, request argument errors and small shared pieces. */
public final class SoapPropertyHelper {
    private SoapPropertyHelper() {}

    /**
     * Sets the name, then the value, then the type on a new PropertyInfo.
     */
    public static PropertyInfo createProperty(String name, Object value, Class<?> type) {
        PropertyInfo info = createEmptyProperty(name);
        info.setValue(value);
        info.setType(type);
        return info;
    }

    /**
     * Only the name is set; value and type keep the defaults of PropertyInfo.
     */
    public static PropertyInfo createEmptyProperty(String name) {
        PropertyInfo info = new PropertyInfo();
        info.setName(name);
        return info;
    }

    /**
     * Alias of createEmptyProperty, as is namedProperty.
     */
    public static PropertyInfo createNamedProperty(String name) { return createEmptyProperty(name); }

    public static PropertyInfo namedProperty(String name) { return createEmptyProperty(name); }

    /**
     * Ends the Completable with an IllegalArgumentException holding the message; the three methods
     * below delegate here.
     */
    public static void failCompletable(String message, CompletableEmitter emitter) {
        emitter.onError(new IllegalArgumentException(message));
    }

    public static void emitCompletableError(String message, CompletableEmitter emitter) { failCompletable(message, emitter); }

    public static void sendCompletableError(String message, CompletableEmitter emitter) { failCompletable(message, emitter); }

    public static void signalCompletableError(String message, CompletableEmitter emitter) { failCompletable(message, emitter); }

    /**
     * Single counterpart of failCompletable; the four methods below delegate here.
     */
    public static void failSingle(String message, SingleEmitter<?> emitter) {
        emitter.onError(new IllegalArgumentException(message));
    }

    public static void emitSingleError(String message, SingleEmitter<?> emitter) { failSingle(message, emitter); }

    public static void emitError(String message, SingleEmitter<?> emitter) { failSingle(message, emitter); }

    public static void sendSingleError(String message, SingleEmitter<?> emitter) { failSingle(message, emitter); }

    public static void signalSingleError(String message, SingleEmitter<?> emitter) { failSingle(message, emitter); }

    public static String concat(String a, String b) { return a + b; }

    public static String concat(String a, String b, String c) { return a + b + c; }

    /**
     * Appends to the given builder, so the builder keeps the added text and the result includes
     * anything it already held.
     */
    public static String concat(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    public static StringBuilder newStringBuilder(String s) { return new StringBuilder(s); }

    /**
     * Current text of the field as a String.
     */
    public static String getText(EditText editText) { return editText.getText().toString(); }

    public static Paint newPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    /**
     * Wraps x and y in a Point and lets the cover draw its signature at that point on the canvas.
     */
    public static void drawSignature(int x, int y, FaxCover faxCover, Canvas canvas) {
        faxCover.drawSignature(new Point(x, y), canvas);
    }
}
