/*
 * Runs a background thread that, on each check interval, asks the connection manager to close
 * expired connections, and also closes connections idle longer than the limit when that limit is
 * positive. The thread is created in the constructor but runs only after start(). shutdown()
 * interrupts it, which ends the loop, and awaitTermination waits for it. An exception inside the
 * loop stops the thread and is kept in the volatile exception field.
 */
package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class IdleConnectionEvictor {
   private final n71 connectionManager;
   private final ThreadFactory threadFactory;
   private final Thread thread;
   private final long checkIntervalMillis;
   private final long maxIdleMillis;
   private volatile Exception exception;

   public IdleConnectionEvictor(n71 connectionManager, long maxIdleTime, TimeUnit maxIdleTimeUnit) {
      // A non-positive maxIdleTime makes the check interval 5, and a null unit makes the interval
      // unit seconds; the idle limit keeps the raw values. For example, (cm, 0, null) checks every
      // 5000 ms and closes no idle connections, because maxIdleMillis is 0.
      this(connectionManager, maxIdleTime > 0L ? maxIdleTime : 5L, maxIdleTimeUnit != null ? maxIdleTimeUnit : TimeUnit.SECONDS, maxIdleTime, maxIdleTimeUnit);
   }

   public IdleConnectionEvictor(n71 connectionManager, long sleepTime, TimeUnit sleepTimeUnit, long maxIdleTime, TimeUnit maxIdleTimeUnit) {
      this(connectionManager, null, sleepTime, sleepTimeUnit, maxIdleTime, maxIdleTimeUnit);
   }

   public IdleConnectionEvictor(n71 connectionManager, ThreadFactory threadFactory, long sleepTime, TimeUnit sleepTimeUnit, long maxIdleTime, TimeUnit maxIdleTimeUnit) {
      this.connectionManager = xd.j(connectionManager, "Connection manager");
      this.threadFactory = threadFactory != null ? threadFactory : new IdleConnectionEvictor.DaemonThreadFactory();
      // A null unit means the raw value is taken as milliseconds.
      this.checkIntervalMillis = sleepTimeUnit != null ? sleepTimeUnit.toMillis(sleepTime) : sleepTime;
      this.maxIdleMillis = maxIdleTimeUnit != null ? maxIdleTimeUnit.toMillis(maxIdleTime) : maxIdleTime;
      this.thread = this.threadFactory.newThread(new Runnable() {
         @Override
         public void run() {
            try {
               while(!Thread.currentThread().isInterrupted()) {
                  // Interrupting the thread while it sleeps throws InterruptedException, which the
                  // catch stores, so a shutdown also leaves an exception recorded.
                  Thread.sleep(IdleConnectionEvictor.this.checkIntervalMillis);
                  connectionManager.closeExpiredConnections();
                  if (IdleConnectionEvictor.this.maxIdleMillis > 0L) {
                     connectionManager.closeIdleConnections(IdleConnectionEvictor.this.maxIdleMillis, TimeUnit.MILLISECONDS);
                  }
               }
            } catch (Exception ex) {
               IdleConnectionEvictor.this.exception = ex;
            }

         }
      });
   }

   public void start() {
      this.thread.start();
   }

   public void shutdown() {
      this.thread.interrupt();
   }

   public boolean isRunning() {
      return this.thread.isAlive();
   }

   public void awaitTermination(long time, TimeUnit tunit) throws InterruptedException {
      if (tunit == null) {
         tunit = TimeUnit.MILLISECONDS;
      }

      // A null unit is read as milliseconds, and a time of 0 makes join wait without limit.
      this.thread.join(tunit.toMillis(time));
   }

   static class DaemonThreadFactory implements ThreadFactory {
      @Override
      public Thread newThread(Runnable r) {
         Thread t = new Thread(r, "Connection evictor");
         // A daemon thread does not keep the JVM alive, so exit is not blocked if shutdown() is
         // never called.
         t.setDaemon(true);
         return t;
      }
   }
}
