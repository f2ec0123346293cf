/*
 * Reads bytes ahead from a buffered upstream without consuming them. Each read asks the upstream
 * to buffer up to the peek position plus the requested count, then copies from the shared buffer
 * starting at this source's own position. The buffer's head segment and its start offset are
 * captured as a validity mark, and a read fails once upstream consumption has moved that head.
 * close only marks this source closed and leaves the upstream open.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;

final class PeekSource implements Source {
   private boolean closed;
   /**
    * Offset from the buffer's start of the next byte to peek; it only grows.
    */
   private long position;
   private final BufferedInput upstream;
   private final SegmentBuffer buffer;
   /**
    * Head segment and offset seen when peeking began; null and -1 if the buffer was empty at
    * construction, then filled on the first read that finds data.
    */
   private BufferSegment segment;
   private int segmentPos;

   PeekSource(BufferedInput upstream) {
      this.upstream = upstream;
      SegmentBuffer buffer = upstream.getBuffer();
      this.buffer = buffer;
      this.segment = buffer.head;
      BufferSegment head;
      if (buffer.head != null) {
         head = buffer.head;
         this.segmentPos = buffer.head.pos;
      } else {
         head = null;
         this.segmentPos = -1;
      }

      this.segment = head;
   }

   @Override
   public void close() throws IOException {
      this.closed = true;
   }

   @Override
   public long read(SegmentBuffer sink, long byteCount) throws IOException {
      if (!this.closed) {
         BufferSegment current = this.segment;
         if (current != null) {
            BufferSegment head = this.buffer.head;
            // A different head or a moved head offset means upstream bytes were consumed, so the
            // peek offsets no longer line up with the buffer.
            if (current != head || this.segmentPos != head.pos) {
               throw new IllegalStateException("Peek source is invalid because upstream source was used".toString());
            }
         }

         try {
            this.upstream.require(this.position + byteCount);
         } catch (EOFException e) {
            // Fewer bytes remain than requested; the clamp below copies what is buffered.
         }
         if (this.segment == null) {
            current = this.buffer.head;
            if (current != null) {
               this.segment = current;
               this.segmentPos = current.pos;
            }
         }

         // Example: 10 bytes buffered, position 8, request 5 gives min(5, 2), so 2 bytes are
         // copied and position becomes 10. The next read clamps to 0 and returns -1 for end of
         // data.
         byteCount = Math.min(byteCount, this.buffer.size - this.position);
         if (byteCount <= 0L) {
            byteCount = -1L;
         } else {
            this.buffer.copyTo(sink, this.position, byteCount);
            this.position += byteCount;
         }

         return byteCount;
      } else {
         throw new IllegalStateException("closed".toString());
      }
   }

   @Override
   public TimeoutPolicy timeout() {
      return this.upstream.timeout();
   }
}
