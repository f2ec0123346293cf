/*
 * A single shared context element that serves as its own key, with every context operation
 * delegated to helpers in f80.b.a.
 */
package app.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Context element that serves as its own key.
final class EmptyContext2 implements f80.b, f80.c<EmptyContext2> {
   @NotNull
   public static final EmptyContext2 INSTANCE = new EmptyContext2();

   /**
    * The constructor is private, so INSTANCE is the only object of this class.
    */
   private EmptyContext2() {
   }

   @Override
   @NotNull
   public f80 e(@NotNull f80.c<?> key) {
      return f80.b.a.c(this, key);
   }

   @Override
   @Nullable
   public <E extends f80.b> E g(@NotNull f80.c<E> key) {
      return f80.b.a.b(this, key);
   }

   @Override
   @NotNull
   public f80.c<?> getKey() {
      return this;
   }

   @Override
   public <R> R l(R initial, @NotNull mz0<? super R, ? super f80.b, ? extends R> operation) {
      return f80.b.a.a(this, initial, operation);
   }

   @Override
   @NotNull
   public f80 p0(@NotNull f80 context) {
      return f80.b.a.d(this, context);
   }
}
