package app.core;

import java.util.NoSuchElementException;

public final class EmptyElementException extends NoSuchElementException {
   public EmptyElementException(@Nullable2 String message) {
      super(message);
   }
}
