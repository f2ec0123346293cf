/*
 * Keeps a process-wide cache of heap ByteBuffers grouped by size, each wrapped in a pool object
 * whose synchronized methods forward reads and writes to its buffer. obtain hands out a cached
 * buffer whose capacity equals the request rounded up to a 1024-byte bucket, or allocates one, and
 * sets the limit to the exact requested size. release puts it back unless the cache would then
 * exceed MAX_POOL_BYTES. The static pool and pooledBytes are guarded by LOCK, and per-object state
 * by the object's own monitor. A released object may be handed to another caller by the next
 * obtain, so the releasing caller must stop using it.
 */
package app.core;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;

public class ByteBufferPool {
    private static final int BUCKET_SIZE = 1024;
    /**
     * Cap on the summed capacities of cached buffers, 2097152 bytes (2 MiB); release tests against
     * the same literal.
     */
    private static final int MAX_POOL_BYTES = 2097152;
    /**
     * Unleased cached objects. Null until the first obtain and again after clearPool; while it is
     * null, release caches nothing.
     */
    private static ArrayList<ByteBufferPool> pool = null;
    /**
     * Sum of capacity() over the objects currently in pool, raised by release and lowered by
     * obtain.
     */
    private static int pooledBytes = 0;
    private static Object LOCK = new Object();
    private ByteBuffer buffer = null;
    /**
     * Requested size; reset restores it as the limit, while capacity may be larger.
     */
    private int size = 0;

    /**
     * The casts call Buffer's own limit(int) and clear(), present on every runtime, rather than
     * ByteBuffer's covariant overrides. Capacity is the bucket and limit the exact size: size 1500
     * gives capacity 2048 and limit 1500.
     */
    private ByteBufferPool(int size) {
        ((Buffer) (this.buffer = ByteBuffer.allocate(roundUpCapacity(size)))).limit(size);
        this.size = size;
    }

    /**
     * Nulls the buffer of every cached object, so a stale reference to one throws
     * NullPointerException on its next use; the next obtain recreates the list.
     */
    public static void clearPool() {
        synchronized (LOCK) {
            if (pool != null) {
                Iterator<ByteBufferPool> it = pool.iterator();
                while (it.hasNext()) {
                    it.next().buffer = null;
                }
                pool.clear();
                pool = null;
                pooledBytes = 0;
            }
        }
    }

    // Capacities are rounded up to whole buckets so that pooled buffers can be reused for similar sizes.
    private static int roundUpCapacity(int requestedSize) {
        // Anything up to 1024, including 0, gets the smallest bucket.
        if (requestedSize <= BUCKET_SIZE) {
            return BUCKET_SIZE;
        }
        // Above 1024 the search starts at 2048 and steps by 1024 until it reaches the request:
        // 1025 gives 2048, 2049 gives 3072, and exactly 3072 gives 3072.
        int growingSize = 1024 + BUCKET_SIZE;
        while (growingSize < requestedSize) {
            growingSize += BUCKET_SIZE;
        }
        return growingSize;
    }

    public static ByteBufferPool obtain(int requestedSize) {
        synchronized (LOCK) {
            if (requestedSize < 0) {
                throw new IllegalArgumentException("requestedSize was less than 0");
            }
            if (pool == null) {
                pool = new ArrayList<>(20);
            }
            // First fit by exact bucket capacity: obtain(1500) reuses a cached 2048-byte buffer
            // last used for 1800 bytes. clear() only moves position and limit, so old contents and
            // byte order carry over.
            for (int index = 0; index < pool.size(); index++) {
                ByteBufferPool target = pool.get(index);
                if (target.buffer.capacity() == roundUpCapacity(requestedSize)) {
                    ((Buffer) target.buffer).clear();
                    ((Buffer) target.buffer).limit(requestedSize);
                    target.size = requestedSize;
                    // Removed from the list before returning, so a leased object is never handed
                    // out twice.
                    pooledBytes -= target.buffer.capacity();
                    pool.remove(index);
                    return target;
                }
            }
            return new ByteBufferPool(requestedSize);
        }
    }

    /**
     * Backing array of full capacity, which may be longer than the requested size.
     */
    public synchronized byte[] array() {
        return this.buffer.array();
    }

    /**
     * Back to position 0 with the limit at the requested size, undoing any flip.
     */
    public synchronized void reset() {
        ((Buffer) this.buffer).clear();
        ((Buffer) this.buffer).limit(this.size);
    }

    /**
     * Limit becomes the current position and position becomes 0, so reads cover exactly what was
     * written.
     */
    public synchronized Buffer flip2() {
        return ((Buffer) this.buffer).flip();
    }

    public synchronized byte get() {
        return this.buffer.get();
    }

    public synchronized byte get(int index) {
        return this.buffer.get(index);
    }

    /**
     * Moves position to the offset and then reads len bytes, leaving position just past them; it
     * throws if this would cross the limit.
     */
    public synchronized void getBytes(int position, byte[] dest, int destPosition, int len) {
        ((Buffer) this.buffer).position(position);
        this.buffer.get(dest, destPosition, len);
    }

    public synchronized void getBytes(byte[] dest) {
        ((Buffer) this.buffer).position(0);
        this.buffer.get(dest);
    }

    /**
     * Returns the live buffer, so changes made through it affect this object without taking its
     * lock.
     */
    public synchronized ByteBuffer nioBuffer() {
        return this.buffer;
    }

    public synchronized char getChar() {
        return this.buffer.getChar();
    }

    public synchronized char getChar(int index) {
        return this.buffer.getChar(index);
    }

    public synchronized double getDouble() {
        return this.buffer.getDouble();
    }

    public synchronized double getDouble(int index) {
        return this.buffer.getDouble(index);
    }

    public synchronized float getFloat() {
        return this.buffer.getFloat();
    }

    public synchronized float getFloat(int index) {
        return this.buffer.getFloat(index);
    }

    public synchronized int getInt() {
        return this.buffer.getInt();
    }

    public synchronized int getInt(int index) {
        return this.buffer.getInt(index);
    }

    public synchronized long getLong() {
        return this.buffer.getLong();
    }

    public synchronized long getLong(int index) {
        return this.buffer.getLong(index);
    }

    public synchronized short getShort() {
        return this.buffer.getShort();
    }

    public synchronized short getShort(int index) {
        return this.buffer.getShort(index);
    }

    /**
     * Affects every later multi-byte get and put, and survives release and reuse.
     */
    public synchronized void setByteOrder(ByteOrder byteOrder) {
        this.buffer.order(byteOrder);
    }

    public synchronized void put(byte value) {
        this.buffer.put(value);
    }

    /**
     * Unlike the indexed putChar through putShort variants, this leaves position at dstIndex + 1;
     * the putBytes variant below leaves it at dstIndex + length.
     */
    public synchronized void put(int dstIndex, byte value) {
        ((Buffer) this.buffer).position(dstIndex);
        this.buffer.put(value);
    }

    public synchronized void putBytes(byte[] src) {
        this.buffer.put(src);
    }

    public synchronized void putBytes(byte[] src, int dstIndex, int srcIndex, int length) {
        ((Buffer) this.buffer).position(dstIndex);
        this.buffer.put(src, srcIndex, length);
    }

    public synchronized void putChar(char value) {
        this.buffer.putChar(value);
    }

    public synchronized void putChar(int dstIndex, char value) {
        this.buffer.putChar(dstIndex, value);
    }

    public synchronized void putDouble(double value) {
        this.buffer.putDouble(value);
    }

    public synchronized void putDouble(int dstIndex, double value) {
        this.buffer.putDouble(dstIndex, value);
    }

    public synchronized void putFloat(int dstIndex, float value) {
        this.buffer.putFloat(dstIndex, value);
    }

    public synchronized void putFloat(float value) {
        this.buffer.putFloat(value);
    }

    public synchronized void putInt(int value) {
        this.buffer.putInt(value);
    }

    public synchronized void putInt(int dstIndex, int value) {
        this.buffer.putInt(dstIndex, value);
    }

    public synchronized void putLong(int dstIndex, long value) {
        this.buffer.putLong(dstIndex, value);
    }

    public synchronized void putLong(long value) {
        this.buffer.putLong(value);
    }

    public synchronized void putShort(int dstIndex, short value) {
        this.buffer.putShort(dstIndex, value);
    }

    public synchronized void putShort(short value) {
        this.buffer.putShort(value);
    }

    /**
     * Takes this object's lock and then LOCK. It does nothing when the list is null or already
     * holds this object, so a second release is harmless. When the cap would be exceeded, the
     * buffer is nulled instead and this object becomes unusable.
     */
    public synchronized void release() {
        synchronized (LOCK) {
            if (pool != null && !pool.contains(this)) {
                if (pooledBytes + this.buffer.capacity() > 2097152) {
                    ((Buffer) this.buffer).clear();
                    this.buffer = null;
                } else if (pool.add(this)) {
                    pooledBytes += this.buffer.capacity();
                }
            }
        }
    }

    public synchronized int limit2() {
        return this.buffer.limit();
    }
}
