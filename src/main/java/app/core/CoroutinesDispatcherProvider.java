/*
 * Holds three task dispatchers, for main, default and IO work, as an immutable value with Kotlin
 * data-class members: component accessors, copy, equals, hashCode and toString. The no-argument
 * constructor goes through the mask constructor, which substitutes Dispatchers defaults for each
 * masked slot, and copy$default does the same for copy using the receiver's current dispatchers.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;

@ClassMarker
public class CoroutinesDispatcherProvider {
   @NonNull
   private final TaskDispatcher main;
   @NonNull
   private final TaskDispatcher defaultDispatcher;
   @NonNull
   private final TaskDispatcher io;

   public CoroutinesDispatcherProvider() {
      // Mask 7 sets bits 1, 2 and 4, so all three slots take the Dispatchers defaults and the null
      // arguments are never used.
      this(null, null, null, 7, null);
   }

   public CoroutinesDispatcherProvider(@NonNull TaskDispatcher main, @NonNull TaskDispatcher defaultDispatcher, @NonNull TaskDispatcher io) {
      Intrinsics.checkNotNullParameter(main, "main");
      Intrinsics.checkNotNullParameter(defaultDispatcher, "default");
      Intrinsics.checkNotNullParameter(io, "io");
      this.main = main;
      this.defaultDispatcher = defaultDispatcher;
      this.io = io;
   }

   /**
    * Fills in the arguments the caller left out of copy: each set bit of mask keeps the provider's
    * own dispatcher for that slot. For example mask 5 keeps main and io and uses the given default
    * dispatcher.
    */
   public static CoroutinesDispatcherProvider copy$default(CoroutinesDispatcherProvider provider, TaskDispatcher main, TaskDispatcher defaultDispatcher, TaskDispatcher io, int mask, Object marker) {
      // A non-null marker means a super call with default arguments, which is refused.
      if (marker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: copy");
      }

      if ((mask & 1) != 0) {
         main = provider.getMainDispatcher();
      }

      if ((mask & 2) != 0) {
         defaultDispatcher = provider.getDefaultDispatcher();
      }

      if ((mask & 4) != 0) {
         io = provider.getIoDispatcher();
      }

      return provider.copy(main, defaultDispatcher, io);
   }

   /**
    * Bit 1 selects the main default, bit 2 the default one and bit 4 the IO one; unmasked
    * arguments are passed on and must be non-null to pass the checked constructor.
    */
   public CoroutinesDispatcherProvider(TaskDispatcher main, TaskDispatcher defaultDispatcher, TaskDispatcher io, int mask, NoInstances marker) {
      this((mask & 1) != 0 ? Dispatchers.getMain() : main,
              (mask & 2) != 0 ? Dispatchers.getDefault() : defaultDispatcher,
              (mask & 4) != 0 ? Dispatchers.getIO() : io);
   }

   @NonNull
   public TaskDispatcher getMainDispatcher() {
      return this.main;
   }

   @NonNull
   public TaskDispatcher getDefaultDispatcher() {
      return this.defaultDispatcher;
   }

   @NonNull
   public TaskDispatcher getIoDispatcher() {
      return this.io;
   }

   @NonNull
   public final TaskDispatcher component1() {
      return this.getMainDispatcher();
   }

   @NonNull
   public final TaskDispatcher component2() {
      return this.getDefaultDispatcher();
   }

   @NonNull
   public final TaskDispatcher component3() {
      return this.getIoDispatcher();
   }

   @NonNull
   public final CoroutinesDispatcherProvider copy(@NonNull TaskDispatcher main, @NonNull TaskDispatcher defaultDispatcher, @NonNull TaskDispatcher io) {
      Intrinsics.checkNotNullParameter(main, "main");
      Intrinsics.checkNotNullParameter(defaultDispatcher, "default");
      Intrinsics.checkNotNullParameter(io, "io");
      return new CoroutinesDispatcherProvider(main, defaultDispatcher, io);
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CoroutinesDispatcherProvider)) {
         return false;
      } else {
         CoroutinesDispatcherProvider provider = (CoroutinesDispatcherProvider)other;
         if (!Intrinsics.areEqual(this.getMainDispatcher(), provider.getMainDispatcher())) {
            return false;
         } else if (!Intrinsics.areEqual(this.getDefaultDispatcher(), provider.getDefaultDispatcher())) {
            return false;
         } else {
            return Intrinsics.areEqual(this.getIoDispatcher(), provider.getIoDispatcher());
         }
      }
   }

   @Override
   public int hashCode() {
      int mainHash = this.getMainDispatcher().hashCode();
      int defaultHash = this.getDefaultDispatcher().hashCode();
      // Combines the three hashes with multiplier 31 in the order main, default, io, the same
      // fields that equals compares.
      return (mainHash * 31 + defaultHash) * 31 + this.getIoDispatcher().hashCode();
   }

   @Override
   @NonNull
   public String toString() {
      return "CoroutinesDispatcherProvider(main=" + this.getMainDispatcher() + ", default=" + this.getDefaultDispatcher() + ", io=" + this.getIoDispatcher() + ')';
   }
}
