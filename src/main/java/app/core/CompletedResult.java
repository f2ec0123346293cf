/*
 * Immutable value that holds a continuation's result together with the cancellation handlers and
 * cause tied to it. copy and copy$default build altered instances, equals and hashCode cover all
 * five fields, and invokeHandlers runs both handlers against a given continuation with a cause.
 */
package app.core;

import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.JvmField;
import kotlin.jvm.internal.SourceDebugExtension;

@SourceDebugExtension("SMAP\nCancellableContinuationImpl.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CancellableContinuationImpl.kt\nkotlinx/coroutines/CompletedContinuation\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,662:1\n1#2:663\n*E\n")
final class CompletedResult {

    /**
     * Non-null once cancellation has a cause; hasCancelCause tests exactly this.
     */
    @Nullable
    @JvmField
    public final Throwable cancelCause;

    @Nullable
    @JvmField
    public final CancelHandler cancelHandler;

    @Nullable
    @JvmField
    public final Object idempotentResume;

    @Nullable
    @JvmField
    public final Function1<Throwable, Unit> onCancellation;

    @Nullable
    @JvmField
    public final Object result;

    public CompletedResult(@Nullable Object obj, @Nullable CancelHandler cancelHandler, @Nullable Function1<? super Throwable, Unit> function1, @Nullable Object obj2, @Nullable Throwable th) {
        this.result = obj;
        this.cancelHandler = cancelHandler;
        // The cast holds in use, because a function that accepts any supertype of Throwable also
        // accepts a Throwable.
        this.onCancellation = (Function1<Throwable, Unit>) function1;
        this.idempotentResume = obj2;
        this.cancelCause = th;
    }

    /**
     * Kotlin default-argument helper: each set bit of i keeps the current field instead of the
     * passed value (1 result, 2 cancelHandler, 4 onCancellation, 8 idempotentResume, 16
     * cancelCause). For i = 17 the result and the cause are kept, and the other three come from
     * the arguments.
     */
    public static CompletedResult copy$default(CompletedResult completedResult, Object obj, CancelHandler cancelHandler, Function1 function1, Object obj2, Throwable th, int i, Object obj3) {
        if ((i & 1) != 0) {
            obj = completedResult.result;
        }
        if ((i & 2) != 0) {
            cancelHandler = completedResult.cancelHandler;
        }
        if ((i & 4) != 0) {
            function1 = completedResult.onCancellation;
        }
        if ((i & 8) != 0) {
            obj2 = completedResult.idempotentResume;
        }
        if ((i & 16) != 0) {
            th = completedResult.cancelCause;
        }
        Throwable th2 = th;
        Function1 function12 = function1;
        return completedResult.copy(obj, cancelHandler, function12, obj2, th2);
    }

    @Nullable
    public final Object component1() {
        return this.result;
    }

    @Nullable
    public final CancelHandler component2() {
        return this.cancelHandler;
    }

    @Nullable
    public final Function1<Throwable, Unit> component3() {
        return this.onCancellation;
    }

    @Nullable
    public final Object component4() {
        return this.idempotentResume;
    }

    @Nullable
    public final Throwable component5() {
        return this.cancelCause;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompletedResult)) {
            return false;
        }
        CompletedResult completedResult = (CompletedResult) obj;
        // Fields are compared with null-aware equality, so two nulls match; any single difference
        // makes the objects unequal.
        if (!Intrinsics.areEqual(this.result, completedResult.result) || !Intrinsics.areEqual(this.cancelHandler, completedResult.cancelHandler) || !Intrinsics.areEqual(this.onCancellation, completedResult.onCancellation) || !Intrinsics.areEqual(this.idempotentResume, completedResult.idempotentResume) || !Intrinsics.areEqual(this.cancelCause, completedResult.cancelCause)) {
            return false;
        }
        return true;
    }

    @KtNotNull
    public final CompletedResult copy(@Nullable Object obj, @Nullable CancelHandler cancelHandler, @Nullable Function1<? super Throwable, Unit> function1, @Nullable Object obj2, @Nullable Throwable th) {
        return new CompletedResult(obj, cancelHandler, function1, obj2, th);
    }

    public final boolean hasCancelCause() {
        return this.cancelCause != null;
    }

    @Override
    public int hashCode() {
        Object obj = this.result;
        // Each field adds its hash, or 0 for null, and the running total is multiplied by 31
        // before the next field, in the same field order that equals uses.
        int hash = (obj == null ? 0 : obj.hashCode()) * 31;
        CancelHandler cancelHandler = this.cancelHandler;
        int hash2 = (hash + (cancelHandler == null ? 0 : cancelHandler.hashCode())) * 31;
        Function1<Throwable, Unit> function1 = this.onCancellation;
        int hash3 = (hash2 + (function1 == null ? 0 : function1.hashCode())) * 31;
        Object obj2 = this.idempotentResume;
        int hash4 = (hash3 + (obj2 == null ? 0 : obj2.hashCode())) * 31;
        Throwable th = this.cancelCause;
        return hash4 + (th != null ? th.hashCode() : 0);
    }

    /**
     * The cancel handler runs before onCancellation; each is skipped when null, and both receive
     * the same throwable through the continuation's own call methods.
     */
    public final void invokeHandlers(@KtNotNull CancellableContinuationImpl<?> continuation, @KtNotNull Throwable th) {
        CancelHandler cancelHandler = this.cancelHandler;
        if (cancelHandler != null) {
            continuation.callCancelHandler(cancelHandler, th);
        }
        Function1<Throwable, Unit> function1 = this.onCancellation;
        if (function1 != null) {
            continuation.callOnCancellation(function1, th);
        }
    }

    @Override
    @KtNotNull
    public String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ')';
    }

    public CompletedResult(Object obj, CancelHandler cancelHandler, Function1 function1, Object obj2, Throwable th, int i, NoInstances noInstanceHolder) {
        // Bits 2, 4, 8 and 16 of i replace the matching argument with null, while bit 1 is not
        // tested, so the result always comes from obj. For i = 6, only cancelHandler and
        // onCancellation become null.
        this(obj, (i & 2) != 0 ? null : cancelHandler, (i & 4) != 0 ? null : function1, (i & 8) != 0 ? null : obj2, (i & 16) != 0 ? null : th);
    }
}
