package app.core;

import android.content.Context;
import android.content.Intent;
import kotlin.jvm.internal.Intrinsics;

/**
 * @param I type of the input required to execute the contract.
 * @param O type of the result that the contract produces.
 */
public abstract class IntentResultContract<I, O> {
    /** Gets the Intent for performing this request. */
    @NonNull2
    public abstract Intent createIntent(@NonNull2 Context context, I input);

    /** Gets the synchronous result for this request or null. */
    @Nullable2
    public ContractResult<O> getSynchronousResult(@NonNull2 Context context, I input) {
        Intrinsics.checkNotNullParameter(context, "context");
        // By default there is no synchronous result, so the intent is always launched.
        return null;
    }

    /** Gets the result from the request. */
    public abstract O parseResult(int resultCode, @Nullable2 Intent intent);

    /** A synchronous result type for this call. */
    public static final class ContractResult<T> {
        private final T value;

        /**
         * The value may be null.
         */
        public ContractResult(T value) {
            this.value = value;
        }

        public final T getValue() {
            return value;
        }
    }
}
