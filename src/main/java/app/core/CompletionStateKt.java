/*
 * Converts between Kotlin Result values and the objects kept as coroutine completion states. A
 * failed Result is stored as a CoroutineException carrying its throwable. A success is stored as
 * is, or wrapped with a cancellation handler. unwrapCompletionResult turns a stored state back
 * into a Result.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

@SourceDebugExtension("SMAP\nCompletionState.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CompletionState.kt\nkotlinx/coroutines/CompletionStateKt\n+ 2 StackTraceRecovery.kt\nkotlinx/coroutines/internal/StackTraceRecoveryKt\n*L\n1#1,67:1\n61#2,2:68\n61#2,2:70\n*S KotlinDebug\n*F\n+ 1 CompletionState.kt\nkotlinx/coroutines/CompletionStateKt\n*L\n21#1:68,2\n27#1:70,2\n*E\n")
public final class CompletionStateKt {
    @NonNull
    public static final <T> Object unwrapCompletionResult(@Nullable Object obj, @NonNull Continuation<? super T> continuation) {
        Object objCreateFailure = obj;
        // A CoroutineException becomes a failure Result holding its cause; any other value is
        // treated as a success and boxed unchanged.
        if (objCreateFailure instanceof CoroutineException) {
            KotlinResult.Companion companion = KotlinResult.Companion;
            objCreateFailure = ResultKt.createFailure(((CoroutineException) obj).cause);
        } else {
            KotlinResult.Companion companion2 = KotlinResult.Companion;
        }
        return KotlinResult.box(objCreateFailure);
    }

    @Nullable
    public static final <T> Object toCompletionState(@NonNull Object obj, @NonNull CancellableContinuation<?> continuationBase) {
        Throwable thExceptionOrNull = KotlinResult.exceptionOrNull(obj);
        return thExceptionOrNull == null ? obj : new CoroutineException(thExceptionOrNull, false, 2, null);
    }

    @Nullable
    public static final <T> Object toCompletionStateWithHandler(@NonNull Object obj, @Nullable Function1<? super Throwable, Unit> function1) {
        Throwable thExceptionOrNull = KotlinResult.exceptionOrNull(obj);
        // A failure becomes a CoroutineException. On success, a non-null handler is paired with
        // the value in a CancellableResult; otherwise the value itself is returned.
        return thExceptionOrNull == null ? function1 != null ? new CancellableResult(obj, function1) : obj : new CoroutineException(thExceptionOrNull, false, 2, null);
    }

    public static Object toCompletionStateWithHandler$default(Object obj, Function1 function1, int i, Object obj2) {
        // Bit 1 of the mask selects the default null handler; for example, a mask of 1 makes a
        // success come back without a CancellableResult wrapper.
        if ((i & 1) != 0) {
            function1 = null;
        }
        return toCompletionStateWithHandler(obj, function1);
    }
}
