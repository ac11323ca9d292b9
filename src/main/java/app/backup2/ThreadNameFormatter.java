package app.backup2;

public class ThreadNameFormatter implements d.f.a.e.e.a<Thread> {
   public ThreadNameFormatter(LoggerConfig config) {
   }

   @Override
   public String a(Thread thread) {
      StringBuilder builder = new StringBuilder();
      builder.append("[");
      builder.append(thread.getName());
      builder.append("]");
      return builder.toString();
   }
}
