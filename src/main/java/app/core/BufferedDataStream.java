/*
 * Adapts a NetSocket to the DataStream interface: packets arriving on the socket's receive
 * callback are copied into a bounded queue, and read calls drain that queue one packet at a time.
 * A packet is split over several reads when the caller's buffer is smaller. Writes skip the queue
 * and go straight to the subclass's sendBinary or sendVideo with a copied byte range. The queue
 * object is also the lock that guards the closed flag and the two thread fields, so close() can
 * interrupt whichever thread is blocked in put or take.
 */
package app.core;

import com.raltetix.commons.net.socket.DataStream;

import java.io.ByteArrayInputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import androidx.annotation.NonNull;
import kotlin.collections.ArraysKt;

public abstract class BufferedDataStream implements DataStream {
  /**
   * Capacity 10 with fair ordering: once ten packets are unread, the receive callback blocks in
   * put until a reader takes one, so the socket's thread is held back and packets are not dropped.
   */
  @NonNull
  private final ArrayBlockingQueue<DataPacket> queue;
  /**
   * Unread remainder of the last packet taken from the queue, shared by both read overloads.
   */
  @Nullable
  private ByteArrayInputStream pendingStream;
  /**
   * Last thread to enter a read; close() interrupts it so a take() waiting on an empty queue ends
   * and read returns -1.
   */
  @Nullable
  private Thread readerThread;
  /**
   * Thread currently inside the receive callback, possibly blocked in put.
   */
  @Nullable
  private Thread writerThread;
  @NonNull
  private final NetSocket socket;
  private final int channelType;
  /**
   * Once close() sets it, it stays set: reads then return -1, writes return false and incoming
   * packets are ignored.
   */
  @NonNull
  private final AtomicBoolean closed;

  public BufferedDataStream(int channelType, @NonNull NetSocket rsNetSocket) {
    Intrinsics.checkNotNullParameter(rsNetSocket, "rsNetSocket");
    this.channelType = channelType;
    this.socket = rsNetSocket;
    this.queue = new ArrayBlockingQueue<>(10, true);
    this.closed = new AtomicBoolean(false);
    // Incoming packets are handed over to the reading side through the queue
    this.socket.setReceiveListener((timestamp, type, flags, data, offset, length) -> {
      // Checking closed and recording the thread under one lock means either close() sees this
      // thread and interrupts it, or this callback sees closed and returns.
      synchronized (this.queue) {
        if (this.closed.get()) {
          return;
        }
        this.writerThread = Thread.currentThread();
        Unit unit = Unit.INSTANCE;
      }

      try {
        // The slice is copied, so later changes to data do not reach the queued packet; the
        // timestamp travels with it.
        this.queue.put(new DataPacket(ArraysKt.copyOfRange(data, offset, offset + length), timestamp));
      } catch (Exception e) {
        Logger2.error(e);
      } finally {
        synchronized (this.queue) {
          // The identity check stops a callback from clearing the field after another thread has
          // taken the slot.
          if (this.writerThread == Thread.currentThread()) {
            this.writerThread = null;
          }
        }
      }
    });
  }

  @Override
  public void close() {
    Object object = this.queue;
    synchronized (object) {
      // The flag is set before the interrupts, so a woken thread or any later call already sees
      // the stream as closed.
      this.closed.set(true);
      Thread thread = this.writerThread;
      if (thread != null) {
        thread.interrupt();
      }

      this.writerThread = null;
      thread = this.readerThread;
      if (thread != null) {
        thread.interrupt();
      }

      this.readerThread = null;
      Unit unit = Unit.INSTANCE;
    }
  }

  @Override
  public int read(@NonNull DataPacket dst, int off, int len) {
    Intrinsics.checkNotNullParameter(dst, "dst");

    try {
      Object object = this.queue;
      synchronized (object) {
        if (this.closed.get()) {
          return -1;
        } else {
          this.readerThread = Thread.currentThread();
          Unit unit = Unit.INSTANCE;
        }
      }

      // Serve what is left of the previous packet before taking the next one
      ByteArrayInputStream stream = this.pendingStream;
      if (stream != null && stream.available() > 0) {
        // Example: a 1500-byte packet read with len 1024 returns 1024, and the next call returns
        // 476 from here without taking a packet; dst's timestamp is not set on this path.
        return this.pendingStream.read(dst.getData(), off, len);
      }

      // Blocks while the queue is empty; an interrupt from close() raises InterruptedException,
      // which the catch turns into -1.
      DataPacket data = this.queue.take();
      this.pendingStream = new ByteArrayInputStream(data.getData());
      dst.setTimestamp(data.getTimestamp());
      // A zero-length packet makes ByteArrayInputStream.read return -1, the same value a closed
      // stream gives.
      return this.pendingStream.read(dst.getData(), off, len);
    } catch (Exception e) {
      Logger2.error(e);
      return -1;
    }
  }

  @Override
  public boolean writeBinary(@NonNull byte[] src, int start, int end) {
    Intrinsics.checkNotNullParameter(src, "src");
    Object lock = this.queue;
    synchronized (lock) {
      if (this.closed.get()) {
        return false;
      } else {
        Unit unit = Unit.INSTANCE;
      }
    }

    boolean sent;
    try {
      // end is exclusive, as in copyOfRange; this form passes null userTags, and any exception
      // from the subclass becomes false.
      sent = this.sendBinary(this.socket, this.channelType, ArraysKt.copyOfRange(src, start, end), null);
    } catch (Exception e) {
      sent = false;
    }

    return sent;
  }

  @Override
  public int read(@NonNull byte[] dst, int off, int len) {
    Intrinsics.checkNotNullParameter(dst, "dst");

    try {
      Object object = this.queue;
      synchronized (object) {
        if (this.closed.get()) {
          return -1;
        }

        this.readerThread = Thread.currentThread();
        Unit unit = Unit.INSTANCE;
      }

      // Serve what is left of the previous packet before taking the next one
      ByteArrayInputStream stream = this.pendingStream;
      if (stream != null && stream.available() > 0) {
        return this.pendingStream.read(dst, off, len);
      }

      DataPacket data = this.queue.take();
      this.pendingStream = new ByteArrayInputStream(data.getData());
      return this.pendingStream.read(dst, off, len);
    } catch (Exception e) {
      Logger2.error(e);
      return -1;
    }
  }

  @Override
  public boolean writeBinary(@NonNull byte[] src, int start, int end, @NonNull long[] userTags) {
    Intrinsics.checkNotNullParameter(src, "src");
    Intrinsics.checkNotNullParameter(userTags, "userTags");
    Object lock = this.queue;
    synchronized (lock) {
      if (this.closed.get()) {
        return false;
      } else {
        Unit unit = Unit.INSTANCE;
      }
    }

    boolean sent;
    try {
      sent = this.sendBinary(this.socket, this.channelType, ArraysKt.copyOfRange(src, start, end), userTags);
    } catch (Exception e) {
      sent = false;
    }

    return sent;
  }

  /**
   * Subclass hook that transmits one copied payload on the given channel; its result becomes
   * writeVideo's return value.
   */
  protected abstract boolean sendVideo(@NonNull NetSocket socket, int channelType, @NonNull byte[] data, @Nullable long[] userTags);

  @Override
  public boolean writeVideo(@NonNull byte[] src, int start, int end) {
    Intrinsics.checkNotNullParameter(src, "src");
    Object lock = this.queue;
    synchronized (lock) {
      if (this.closed.get()) {
        return false;
      } else {
        Unit unit = Unit.INSTANCE;
      }
    }

    boolean sent;
    try {
      sent = this.sendVideo(this.socket, this.channelType, ArraysKt.copyOfRange(src, start, end), null);
    } catch (Exception e) {
      sent = false;
    }

    return sent;
  }

  /**
   * Subclass hook behind both writeBinary overloads; userTags is null when the three-argument form
   * is used.
   */
  protected abstract boolean sendBinary(@NonNull NetSocket socket, int channelType, @NonNull byte[] data, @Nullable long[] userTags);
}
