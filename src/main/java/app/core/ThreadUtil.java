/*
 * Wraps tile callbacks in proxies that turn each call into a pooled Message2 and run it later on
 * another thread. The background proxy drains its queue on AsyncTask.THREAD_POOL_EXECUTOR, and an
 * AtomicBoolean lets only one drain run at a time. The main-thread proxy posts its drain to the
 * main Looper. Each proxy owns a synchronized linked MessageQueue, and Message2 objects are taken
 * from and returned to one static pool shared by all queues.
 */
package app.core;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

class ThreadUtil<T> implements TileThreadUtil<T> {
   ThreadUtil() {
   }

   @Override
   public TileThreadUtil.BackgroundCallback<T> getBackgroundProxy(final TileThreadUtil.BackgroundCallback<T> callback) {
      return new TileThreadUtil.BackgroundCallback<T>() {
         // Messages are drained in order, but refresh and updateRange messages are pushed to the
         // front, so they run ahead of pending tile loads and recycles.
         final ThreadUtil.MessageQueue queue = new ThreadUtil.MessageQueue();
         private final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
         // True while a drain is submitted or running; the drain clears it when it finds the queue
         // empty.
         AtomicBoolean running = new AtomicBoolean(false);
         private Runnable backgroundRunnable = new Runnable() {
            @Override
            public void run() {
               while(true) {
                  ThreadUtil.Message2 message = queue.poll();
                  if(message == null) {
                     running.set(false);
                     return;
                  }

                  switch(message.what) {
                  case 1:
                     // Refreshes go to the front, so the one polled is the newest queued, and
                     // older pending refreshes are dropped.
                     queue.removeMessages(1);
                     callback.refresh(message.arg1);
                     break;
                  case 2:
                     queue.removeMessages(2);
                     // A new range drops pending range updates and the tile loads queued for the
                     // old range. For example, queue [load a, load b] becomes [update, load a,
                     // load b] after updateRange, and polling the update removes both loads.
                     queue.removeMessages(3);
                     callback.updateRange(message.arg1, message.arg2, message.arg3, message.arg4, message.arg5);
                     break;
                  case 3:
                     callback.loadTile(message.arg1, message.arg2);
                     break;
                  case 4:
                     TileList.Tile tile = (TileList.Tile)message.obj;
                     // removeMessages is never called with 4 here, so every queued tile reaches
                     // recycleTile.
                     callback.recycleTile(tile);
                     break;
                  default:
                     Log.e("ThreadUtil", "Unsupported message, what=" + message.what);
                  }
               }
            }
         };
         static final int MSG_REFRESH = 1;
         static final int MSG_UPDATE_RANGE = 2;
         static final int MSG_LOAD_TILE = 3;
         static final int MSG_RECYCLE_TILE = 4;

         private void startDrain() {
            // compareAndSet submits the drain only when none is active; calls made while a drain
            // runs just add to the queue it is already polling.
            if(this.running.compareAndSet(false, true)) {
               this.executor.execute(this.backgroundRunnable);
            }

         }

         private void enqueue(ThreadUtil.Message2 message) {
            this.queue.enqueue(message);
            this.startDrain();
         }

         private void enqueueFirst(ThreadUtil.Message2 message) {
            this.queue.enqueueFirst(message);
            this.startDrain();
         }

         @Override
         public void updateRange(int arg1, int arg2, int arg3, int arg4, int arg5) {
            // Carries all five range arguments, and obj stays null.
            this.enqueueFirst(ThreadUtil.Message2.obtainFull(2, arg1, arg2, arg3, arg4, arg5, null));
         }

         @Override
         public void loadTile(int arg1, int arg2) {
            this.enqueue(ThreadUtil.Message2.obtain(3, arg1, arg2));
         }

         @Override
         public void recycleTile(TileList.Tile<T> tile) {
            this.enqueue(ThreadUtil.Message2.obtainWithObject(4, 0, tile));
         }

         @Override
         public void refresh(int arg1) {
            // arg2 is 0 because refresh takes one argument.
            this.enqueueFirst(ThreadUtil.Message2.obtainWithObject(1, arg1, null));
         }
      };
   }

   @Override
   public TileThreadUtil.MainThreadCallback<T> getMainThreadProxy(final TileThreadUtil.MainThreadCallback<T> callback) {
      return new TileThreadUtil.MainThreadCallback<T>() {
         final ThreadUtil.MessageQueue queue = new ThreadUtil.MessageQueue();
         private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
         // Each run drains everything queued, so runs posted for messages already handled find the
         // queue empty and return. Calls are handled in arrival order and none are dropped.
         private Runnable mainThreadRunnable = new Runnable() {
            @Override
            public void run() {
               while(true) {
                  ThreadUtil.Message2 message = queue.poll();
                  if(message == null) {
                     return;
                  }

                  switch(message.what) {
                  case 1:
                     callback.refresh(message.arg1, message.arg2);
                     break;
                  case 2:
                     TileList.Tile tile = (TileList.Tile)message.obj;
                     callback.updateTile(message.arg1, tile);
                     break;
                  case 3:
                     callback.loadTile(message.arg1, message.arg2);
                     break;
                  default:
                     Log.e("ThreadUtil", "Unsupported message, what=" + message.what);
                  }
               }
            }
         };
         static final int MSG_REFRESH = 1;
         static final int MSG_UPDATE_TILE = 2;
         static final int MSG_LOAD_TILE = 3;

         private void enqueueMessage(ThreadUtil.Message2 message) {
            this.queue.enqueue(message);
            // Posts the same runnable once per message, and Handler runs each posting on the main
            // thread.
            this.mainThreadHandler.post(this.mainThreadRunnable);
         }

         @Override
         public void updateTile(int arg1, TileList.Tile<T> tile) {
            this.enqueueMessage(ThreadUtil.Message2.obtainWithObject(2, arg1, tile));
         }

         @Override
         public void loadTile(int arg1, int arg2) {
            this.enqueueMessage(ThreadUtil.Message2.obtain(3, arg1, arg2));
         }

         @Override
         public void refresh(int arg1, int arg2) {
            this.enqueueMessage(ThreadUtil.Message2.obtain(1, arg1, arg2));
         }
      };
   }

   /**
    * Singly linked list of Message2 starting at head. Every method synchronizes on the queue, so
    * the producers and the draining thread can share it.
    */
   static class MessageQueue {
      private ThreadUtil.Message2 head;

      MessageQueue() {
      }

      synchronized ThreadUtil.Message2 poll() {
         ThreadUtil.Message2 first = this.head;
         if(first == null) {
            return null;
         } else {
            this.head = first.next;
            return first;
         }
      }

      /**
       * First strips matching messages from the head, then unlinks matches further along,
       * recycling each one it removes. For example, [3, 3, 2, 3] with what 3 becomes [2].
       */
      synchronized void removeMessages(int what) {
         while(true) {
            ThreadUtil.Message2 previous = this.head;
            if(previous == null || previous.what != what) {
               ThreadUtil.Message2 following;
               if(previous != null) {
                  for(ThreadUtil.Message2 current = previous.next; current != null; current = following) {
                     following = current.next;
                     if(current.what == what) {
                        previous.next = following;
                        current.recycle();
                     } else {
                        previous = current;
                     }
                  }
               }
               break;
            }

            this.head = previous.next;
            previous.recycle();
         }

      }

      synchronized void enqueue(ThreadUtil.Message2 message) {
         // Walks to the tail on each call, so appending takes time linear in the queue length.
         ThreadUtil.Message2 last = this.head;
         if(last == null) {
            this.head = message;
         } else {
            while(true) {
               ThreadUtil.Message2 next = last.next;
               if(next == null) {
                  last.next = message;
                  break;
               }

               last = next;
            }

         }
      }

      /**
       * Front insertion is last-in first-out: two front messages queued in a row run newest first.
       */
      synchronized void enqueueFirst(ThreadUtil.Message2 message) {
         message.next = this.head;
         this.head = message;
      }
   }

   /**
    * Reusable message whose next field links it both in a MessageQueue and in the free pool, so a
    * message must not be in both at once.
    */
   static class Message2 {
      public int what;
      public int arg1;
      public int arg2;
      public int arg3;
      public int arg4;
      public int arg5;
      public Object obj;
      ThreadUtil.Message2 next;
      /**
       * Guards sPool, the static free list shared across all queues and threads.
       */
      private static final Object sPoolLock = new Object();
      private static ThreadUtil.Message2 sPool;

      Message2() {
      }

      static ThreadUtil.Message2 obtain(int what, int arg1, int arg2) {
         return obtainFull(what, arg1, arg2, 0, 0, 0, null);
      }

      static ThreadUtil.Message2 obtainFull(int what, int arg1, int arg2, int arg3, int arg4, int arg5, Object obj) {
         ThreadUtil.Message2 message;
         synchronized(sPoolLock) {
            if(sPool == null) {
               message = new ThreadUtil.Message2();
            } else {
               message = sPool;
               sPool = sPool.next;
               // Clears the link so the reused message does not drag the rest of the pool into a
               // queue.
               message.next = null;
            }
         }

         message.what = what;
         message.arg1 = arg1;
         message.arg2 = arg2;
         message.arg3 = arg3;
         message.arg4 = arg4;
         message.arg5 = arg5;
         message.obj = obj;
         return message;
      }

      static ThreadUtil.Message2 obtainWithObject(int what, int arg1, Object obj) {
         return obtainFull(what, arg1, 0, 0, 0, 0, obj);
      }

      /**
       * Resets every field, so no tile stays referenced, then pushes the message onto the head of
       * the pool.
       */
      void recycle() {
         this.next = null;
         this.arg5 = 0;
         this.arg4 = 0;
         this.arg3 = 0;
         this.arg2 = 0;
         this.arg1 = 0;
         this.what = 0;
         this.obj = null;
         synchronized(sPoolLock) {
            if(sPool != null) {
               this.next = sPool;
            }

            sPool = this;
         }
      }
   }
}
