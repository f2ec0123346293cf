/*
 * NoSuchElementException subtype that only passes an optional message to its parent.
 */
package app.core;

import androidx.annotation.Nullable;
import java.util.NoSuchElementException;

public final class EmptyElementException extends NoSuchElementException {
   public EmptyElementException(@Nullable String message) {
      super(message);
   }
}
