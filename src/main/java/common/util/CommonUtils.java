/*
 * Static helpers shared across the app. showError needs init to have stored the application
 * context first. Dates are formatted and parsed with one fixed pattern and the German locale, and
 * day comparisons use the device's default calendar. A billing price comes from the one-time offer
 * when there is one, otherwise from the first pricing phase of the first subscription offer.
 */
package common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.ProductDetails;
import com.elvishew.xlog.XLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The app's static helpers: logging, text, dates, keyboard and message dialogs. */
public final class CommonUtils {
    /** The app's version name, written into every log line (set at start-up). */
    public static String threadName = "";

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Null until init runs. showError reads it.
     */
    private static Context appContext;

    private CommonUtils() {}

    /** Keeps the application context for messages shown without a screen (called at start-up). */
    public static void init(Context context) {
        // Keeping the application context, not the activity, avoids holding on to a screen after
        // it closes.
        appContext = context.getApplicationContext();
    }

    public static void logInfo(String message) { XLog.i(message); }

    public static void logWarning(String message) { XLog.w(message); }

    public static void logError(String message) { XLog.e(message); }

    /**
     * Joins the two parts with one space, so ("Upload failed", "timeout") logs "Upload failed
     * timeout".
     */
    public static void logError(String message, String detail) { XLog.e(message + " " + detail); }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean startsWith(String text, String prefix) {
        return text != null && prefix != null && text.startsWith(prefix);
    }

    public static String processText(String text) { return text; }

    /** Reads the whole stream as UTF-8 text; a read error is rethrown unchecked. */
    public static String readStream(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the stream in 8 KB chunks until read returns -1. The stream is not closed
            // here, so the caller still owns it.
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String spanToString(SpannableString text) {
        // Each line of the spanned text is wrapped in its own paragraph element in the HTML.
        return text == null ? null : Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
    }

    public static SpannableString spanFromString(String text) {
        // Trailing whitespace that fromHtml leaves after block elements is cut off before wrapping
        // the result.
        return text == null ? null : new SpannableString(trimEnd(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)));
    }

    private static CharSequence trimEnd(CharSequence s) {
        // Walks back from the end past whitespace, so "Hi \n\n" gives "Hi"; text made only of
        // whitespace gives an empty sequence.
        int end = s.length();
        while (end > 0 && Character.isWhitespace(s.charAt(end - 1))) end--;
        return s.subSequence(0, end);
    }

    public static String formatDate(Date date) {
        // A new SimpleDateFormat is made on each call because that class is not thread-safe. A
        // null date gives an empty string.
        return date == null ? "" : new SimpleDateFormat(DATE_FORMAT, Locale.GERMANY).format(date);
    }

    public static Date parseDateTime(String text) { return parseDate(text, DATE_FORMAT); }

    public static Date parseDate(String text, String pattern) {
        // Null or empty text gives null, and so does text that does not match the pattern.
        if (TextUtils.isEmpty(text)) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.GERMANY).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean isToday(Date date) { return compareDays(date, new Date()) == 0; }

    /** Compares the calendar days of two dates: negative when a lies on an earlier day than b. */
    public static int compareDays(Date a, Date b) {
        Calendar ca = Calendar.getInstance(), cb = Calendar.getInstance();
        ca.setTime(a);
        cb.setTime(b);
        // Compares the year first, then the day of year. A date on the last day of one year
        // against the first day of the next year gives -1 from the year, even though its day of
        // year is larger.
        int years = Integer.compare(ca.get(Calendar.YEAR), cb.get(Calendar.YEAR));
        return years != 0 ? years : Integer.compare(ca.get(Calendar.DAY_OF_YEAR), cb.get(Calendar.DAY_OF_YEAR));
    }

    public static Date addDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add rolls over into the next month or year as needed, and a negative count
        // moves back.
        c.add(Calendar.DAY_OF_YEAR, days);
        return c.getTime();
    }

    public static boolean isContentUri(Uri uri) { return uri != null && "content".equals(uri.getScheme()); }

    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showMessage(Activity activity, String title, String message) {
        // A finishing activity can no longer show a dialog, so nothing is shown then.
        if (activity == null || activity.isFinishing()) return;
        // An empty title becomes null, so the dialog shows no title.
        new AlertDialog.Builder(activity).setTitle(TextUtils.isEmpty(title) ? null : title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showError(String message) {
        Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
    }

    /** The point where the line through a1 and a2 crosses the line through b1 and b2, or null when parallel. */
    public static Point intersect(Point a1, Point a2, Point b1, Point b2) {
        // d is the cross product of the two direction vectors; zero means the lines are parallel
        // or the same line. The long products keep the multiplications from overflowing int.
        long d = (long) (a1.x - a2.x) * (b1.y - b2.y) - (long) (a1.y - a2.y) * (b1.x - b2.x);
        if (d == 0) return null;
        // Example: a runs from (0,0) to (2,2) and b from (0,2) to (2,0). Then d = -8, pa = 0 and
        // pb = -4, so x = (0 - (-2)(-4)) / -8 = 1 and likewise y = 1, giving (1,1). Integer
        // division truncates toward zero.
        long pa = (long) a1.x * a2.y - (long) a1.y * a2.x, pb = (long) b1.x * b2.y - (long) b1.y * b2.x;
        return new Point((int) ((pa * (b1.x - b2.x) - (a1.x - a2.x) * pb) / d),
                (int) ((pa * (b1.y - b2.y) - (a1.y - a2.y) * pb) / d));
    }

    /** The old app version's mobile id file is not decrypted: this throws, and the caller logs the error. */
    public static String decryptLegacy(String seed, String encrypted) {
        throw new UnsupportedOperationException("Legacy mobile id cipher is not available.");
    }

    public static String getPriceText(ProductDetails product) {
        ProductDetails.OneTimePurchaseOfferDetails offer = product.getOneTimePurchaseOfferDetails();
        return offer != null ? offer.getFormattedPrice() : firstPhase(product).getFormattedPrice();
    }

    public static long getPriceMicros(ProductDetails product) {
        ProductDetails.OneTimePurchaseOfferDetails offer = product.getOneTimePurchaseOfferDetails();
        return offer != null ? offer.getPriceAmountMicros() : firstPhase(product).getPriceAmountMicros();
    }

    private static ProductDetails.PricingPhase firstPhase(ProductDetails product) {
        // Needs at least one subscription offer that has at least one pricing phase.
        return product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
    }
}
