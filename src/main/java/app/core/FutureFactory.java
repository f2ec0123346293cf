/*
 * Creates a new, not yet completed raw-typed CompletableFuture on each call.
 */
package app.core;

import java.util.concurrent.CompletableFuture;

public final class FutureFactory {

  public static CompletableFuture create() {
    return new CompletableFuture();
  }
}
