/*
 * Future completed by hand: create returns a new instance, and set, setException or setFuture
 * complete it by delegating to AbstractFuture. The private constructor leaves create as the only
 * way to obtain one.
 */
package app.core;

import com.google.common.util.concurrent.ListenableFuture;
import androidx.annotation.RestrictTo;
import androidx.annotation.NonNull;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class SettableFuture<V> extends AbstractFuture<V> {
   private SettableFuture() {
   }

   public static <V> SettableFuture<V> create() {
      return new SettableFuture<>();
   }

   @Override
   public boolean set(@NonNull V value) {
      return super.set(value);
   }

   @Override
   public boolean setException(Throwable throwable) {
      return super.setException(throwable);
   }

   @Override
   public boolean setFuture(ListenableFuture<? extends V> future) {
      return super.setFuture(future);
   }
}
