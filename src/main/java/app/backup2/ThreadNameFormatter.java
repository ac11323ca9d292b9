/*
 * Renders a thread for log output as its name in square brackets, for example "[main]"; the
 * LoggerConfig argument is ignored.
 */
package app.backup2;

public class ThreadNameFormatter implements com.elvishew.xlog.formatter.thread.ThreadFormatter {
   public ThreadNameFormatter(LoggerConfig config) {
   }

   @Override
   public String format(Thread thread) {
      StringBuilder builder = new StringBuilder();
      builder.append("[");
      builder.append(thread.getName());
      builder.append("]");
      return builder.toString();
   }
}
