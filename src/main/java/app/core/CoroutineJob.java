/*
 * Declares a job type that adds access to its cancellation exception, and is marked internal and
 * deprecated at error severity. Its nested holder offers static default methods, and each one
 * forwards to Job.Defaults with the job passed as the first argument.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.concurrent.CancellationException;
import kotlin.coroutines.CoroutineContext;

@DeprecatedApi(message = "This is internal API and may be removed in the future releases", level = Severity.ERROR)
@InternalApi
public interface CoroutineJob extends Job {
    @NonNull
    @InternalApi
    CancellationException getCancellationException();

    public final class CoroutineJobDefaults {
        @DeprecatedApi(level = Severity.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
        public static void cancelInternal(CoroutineJob coroutineJob) {
            Job.Defaults.cancelInternal(coroutineJob);
        }

        /**
         * Passes initial and operation through unchanged, so the fold result is whatever
         * Job.Defaults.fold produces for this job.
         */
        public static <R> R fold(@NonNull CoroutineJob coroutineJob, R initial, @NonNull BinaryFunction<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
            return Job.Defaults.fold(coroutineJob, initial, operation);
        }

        @Nullable
        public static <E extends CoroutineContext.Element> E get(@NonNull CoroutineJob coroutineJob, @NonNull CoroutineContext.Key<E> key) {
            return Job.Defaults.get(coroutineJob, key);
        }

        @NonNull
        public static CoroutineContext minusKey(@NonNull CoroutineJob coroutineJob, @NonNull CoroutineContext.Key<?> key) {
            return Job.Defaults.minusKey(coroutineJob, key);
        }

        @NonNull
        public static CoroutineContext plus(@NonNull CoroutineJob coroutineJob, @NonNull CoroutineContext coroutineContext) {
            return Job.Defaults.plus(coroutineJob, coroutineContext);
        }

        @DeprecatedApi(level = Severity.ERROR, message = "Operator '+' on two Job objects is meaningless. Job is a coroutine context element and `+` is a set-sum operator for coroutine contexts. The job to the right of `+` just replaces the job the left of `+`.")
        @NonNull
        public static Job plus(@NonNull CoroutineJob coroutineJob, @NonNull Job job) {
            return Job.Defaults.plus(coroutineJob, job);
        }
    }
}
