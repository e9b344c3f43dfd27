/*
 * Makes unstarted threads that all carry the same fixed name, with the daemon flag set before each
 * thread is returned. A daemon thread does not keep the JVM alive.
 */
package app.threads;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
   public final boolean daemon;
   public final String name;

   public NamedThreadFactory(String name, boolean daemon) {
      this.name = name;
      this.daemon = daemon;
   }

   @Override
   public final Thread newThread(Runnable r) {
      Thread thread = new Thread(r, this.name);
      thread.setDaemon(this.daemon);
      return thread;
   }
}
