/*
 * Acts as the global RxJava error handler installed in FaxApplication.onCreate. It ignores IO and
 * interrupt errors, forwards NullPointerException, IllegalArgumentException and
 * IllegalStateException to the current thread's uncaught-exception handler, and logs anything
 * else.
 */
package app.startup;

import com.elvishew.xlog.XLog;

import io.reactivex.functions.Consumer;
import io.reactivex.exceptions.UndeliverableException;

import java.io.IOException;

public final class UndeliverableErrorHandler implements Consumer<Throwable> {

  public static final UndeliverableErrorHandler instance = new UndeliverableErrorHandler();

  @Override
  public final void accept(Throwable error) {

    String logString = FaxApplication.packageName;
    // A wrapped error is judged by its cause, and a null cause reaches the final logging branch.
    if (error instanceof UndeliverableException)
      error = error.getCause();

    if ((error instanceof IOException) || (error instanceof InterruptedException)) {
      // ignored
    } else if ((error instanceof NullPointerException) || (error instanceof IllegalArgumentException)) {
      Thread thread = Thread.currentThread();
      thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
    } else if (error instanceof IllegalStateException) {
      Thread thread = Thread.currentThread();
      thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
    } else {
      XLog.e("Undeliverable exception received, not sure what to do", error);
    }
  }

}
