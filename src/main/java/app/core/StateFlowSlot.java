/*
 * Tracks one collector's wake-up state in a single atomically updated field. The field holds null
 * when the slot is free, a pending marker, a taken marker once a wake-up has arrived, or a parked
 * continuation. allocate claims a free slot and takeWaiters frees it. wakeUp turns pending into
 * taken or resumes a parked continuation. takeSignal consumes a wake-up, and await parks until one
 * comes.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.Volatile;

@SourceDebugExtension("SMAP\nStateFlow.kt\nKotlin\n*S Kotlin\n*F\n+ 1 StateFlow.kt\nkotlinx/coroutines/flow/StateFlowSlot\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n+ 3 CancellableContinuation.kt\nkotlinx/coroutines/CancellableContinuationKt\n*L\n1#1,428:1\n1#2:429\n314#3,11:430\n*S KotlinDebug\n*F\n+ 1 StateFlow.kt\nkotlinx/coroutines/flow/StateFlowSlot\n*L\n298#1:430,11\n*E\n")
final class StateFlowSlot extends AbstractSlot<SlotToken<?>> {
   @Volatile
   @Nullable
   private volatile Object _state;
   /**
    * The updater names _state by string, so that field must keep its name and stay volatile, or
    * newUpdater throws when the class initializes.
    */
   @NonNull
   private static final AtomicReferenceFieldUpdater STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(StateFlowSlot.class, Object.class, "_state");

   public StateFlowSlot() {
   }

   public static final AtomicReferenceFieldUpdater getStateUpdater() {
      return STATE_UPDATER;
   }

   private final void collectLoop(AtomicReferenceFieldUpdater updater, Function1<Object, Unit> action, Object target) {
      while(true) {
         Object state = updater.get(target);
         action.invoke(state);
      }
   }

   @Override
   public boolean allocate(@NonNull SlotToken<?> token) {
      // A non-null state means the slot is already held, so nothing changes and false is returned.
      if (STATE_UPDATER.get(this) != null) {
         return false;
      }
      STATE_UPDATER.set(this, SlotStates.pendingMarker());
      return true;
   }

   @Nullable
   public final Object await(@NonNull Continuation<? super Unit> completion) {
      CancellableContinuationImpl cancellable = new CancellableContinuationImpl(IntrinsicsKt.intercepted(completion), 1);
      cancellable.prepare();
      CancellableContinuationImpl cont = cancellable;
      // Parking succeeds only if the state is still pending. Any other state, such as taken after
      // a wake-up, resumes the continuation at once.
      if (!getStateUpdater().compareAndSet(this, SlotStates.pendingMarker(), cont)) {
         KotlinResult.Companion companion = KotlinResult.COMPANION;
         cont.resumeWith(KotlinResult.constructorImpl(Unit.INSTANCE));
      }

      Object result = cont.getResult();
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         CoroutineDebug.probeSuspended(completion);
      }

      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   @NonNull
   public Continuation<Unit>[] takeWaiters(@NonNull SlotToken<?> token) {
      // Setting null frees the slot; no waiters are returned because resumption happens in wakeUp.
      STATE_UPDATER.set(this, null);
      return EmptyContinuations.EMPTY_ARRAY;
   }

   public final void wakeUp() {
      while(true) {
         Object state = STATE_UPDATER.get(this);
         if (state == null) {
            return;
         }

         // Already taken means a wake-up is waiting to be consumed, so further wake-ups collapse
         // into it.
         if (state != SlotStates.takenMarker()) {
            if (state == SlotStates.pendingMarker()) {
               if (STATE_UPDATER.compareAndSet(this, state, SlotStates.takenMarker())) {
                  return;
               }
               continue;
            }

            // Swapping the continuation back to pending first lets only one waker resume it. The
            // cast holds because await is the only writer of non-marker values.
            if (STATE_UPDATER.compareAndSet(this, state, SlotStates.pendingMarker())) {
               CancellableContinuationImpl cont = (CancellableContinuationImpl)state;
               KotlinResult.Companion companion = KotlinResult.COMPANION;
               cont.resumeWith(KotlinResult.constructorImpl(Unit.INSTANCE));
               return;
            }
            continue;
         }

         return;
      }
   }

   public final boolean takeSignal() {
      Object previous = STATE_UPDATER.getAndSet(this, SlotStates.pendingMarker());
      // A null previous state throws here, so takeSignal needs an allocated slot.
      Intrinsics.checkNotNull(previous);
      // For example, the state is pending, then wakeUp sets taken, then this returns true and
      // resets to pending; without a wake-up it returns false.
      return previous == SlotStates.takenMarker();
   }
}
