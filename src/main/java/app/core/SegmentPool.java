/*
 * Keeps a process-wide, singly linked stack of spare segments guarded by the class lock, and
 * counts each pooled segment as 8192 bytes against MAX_SIZE. recycle pushes a segment and take
 * pops one, or allocates a new one when the stack is empty.
 */
package app.core;

final class SegmentPool {
    static final long MAX_SIZE = 65536;

    @NullabilityUnknown
    static Segment head;
    static long byteCount;

    private SegmentPool() {
    }

    static void recycle(Segment segment) {
        // A segment that is still linked elsewhere is rejected, and shared segments are never
        // pooled.
        if (segment.next != null || segment.prev != null) throw new IllegalArgumentException();
        if (segment.shared) return;

        synchronized (SegmentPool.class) {
            // With MAX_SIZE at 65536 the pool holds at most eight segments, and any further
            // recycled segment is dropped.
            if (byteCount + 8192L > MAX_SIZE) return; // Pool is full.
            byteCount += 8192L;
            segment.next = head;
            segment.pos = segment.limit = 0;
            head = segment;
        }
    }

    static Segment take() {
        synchronized (SegmentPool.class) {
            if (head != null) {
                Segment result = head;
                head = result.next;
                result.next = null;
                byteCount -= 8192L;
                return result;
            }
        }
        return new Segment(); // Pool is empty.
    }
}
