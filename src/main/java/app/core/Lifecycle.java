/*
 * Declares start, stop, resume, pause and release, and sets no call order.
 */
package app.core;

public interface Lifecycle {
   void start();

   void stop();

   void resume();

   void pause();

   void release();
}
