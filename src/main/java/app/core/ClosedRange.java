/*
 * Range with inclusive ends, compared through a supplied lessThanOrEqual. The nested helpers build
 * containment and emptiness from that one comparison.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.SinceKotlin;
import kotlin.jvm.internal.Intrinsics;

@SinceKotlin(version = "1.1")
public interface ClosedRange<T extends Comparable<? super T>> extends BoundedRange<T> {

    @Override
    public boolean contains(@NonNull final T value);

    @Override
    boolean isEmpty();

    public final class ClosedRangeKt {
        public static <T extends Comparable<? super T>> boolean contains(@NonNull ClosedRange<T> receiver, @NonNull T value) {
            Intrinsics.checkNotNull(value, "value");
            // Both ends are inclusive: start 1 and end 3 contain 1 and 3 but not 4.
            return receiver.lessThanOrEqual(receiver.getStart(), value) && receiver.lessThanOrEqual(value, receiver.getEnd());
        }

        public static <T extends Comparable<? super T>> boolean isEmptyRange(@NonNull ClosedRange<T> receiver) {
            // Empty only when start is greater than end, so start equal to end holds one value.
            return !receiver.lessThanOrEqual(receiver.getStart(), receiver.getEnd());
        }
    }

    public boolean lessThanOrEqual(@NonNull final T value1, @NonNull final T value2);
}
