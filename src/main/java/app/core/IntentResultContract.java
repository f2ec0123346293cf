package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.content.Context;
import android.content.Intent;
import kotlin.jvm.internal.Intrinsics;

/**
 * @param I type of the input required to execute the contract.
 * @param O type of the result that the contract produces.
 */
public abstract class IntentResultContract<I, O> {
    /** Gets the Intent for performing this request. */
    @NonNull
    public abstract Intent createIntent(@NonNull Context context, I input);

    /** Gets the synchronous result for this request or null. */
    @Nullable
    public ContractResult<O> getSynchronousResult(@NonNull Context context, I input) {
        Intrinsics.checkNotNullParameter(context, "context");
        // By default there is no synchronous result, so the intent is always launched.
        return null;
    }

    /** Gets the result from the request. */
    public abstract O parseResult(int resultCode, @Nullable Intent intent);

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
