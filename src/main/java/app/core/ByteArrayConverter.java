/*
 * Reinterprets byte arrays as big-endian 32-bit integers through a singleton that holds no state.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public final class ByteArrayConverter {
  @NonNull
  public static final ByteArrayConverter INSTANCE = new ByteArrayConverter();

  private ByteArrayConverter() {
  }

  @NonNull
  public final int[] toIntArray(@Nullable final byte[] input) {
    final IntBuffer intBuf = ByteBuffer.wrap(input).order(ByteOrder.BIG_ENDIAN).asIntBuffer();
    // remaining() is the byte length divided by four, so 1 to 3 trailing bytes are dropped; bytes
    // {0,0,0,1,0,0,1,0} give [1, 256].
    final int[] array = new int[intBuf.remaining()];
    intBuf.get(array);
    return array;
  }
}
