/*
 * Two static methods that do the same thing: each sends the message and the throwable to XLog at
 * error level.
 */
package logging;

import com.elvishew.xlog.XLog;

/** Error log lines, written through XLog. */
public final class ErrorLogger {
    private ErrorLogger() {}

    public static void log(String message, Throwable t) {
        XLog.e(message, t);
    }

    public static void logError(String message, Throwable t) {
        XLog.e(message, t);
    }
}
