/*
 * A two-argument function that gives every entry a size of 1 after checking both arguments are not
 * null. A cache built with it counts entries against maxSize.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DefaultSizeOfFunction
  extends Lambda<Integer>
  implements BinaryFunction<Object, Object, Integer> {
    public static final DefaultSizeOfFunction INSTANCE = new DefaultSizeOfFunction();

    public DefaultSizeOfFunction() {
        // The arity 2 matches the two parameters of invoke.
        super(2);
    }

    @Override
    @NonNull
    public final Integer invoke(@NonNull Object obj, @NonNull Object obj2) {
        Intrinsics.checkNotNullParameter(obj, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(obj2, "<anonymous parameter 1>");
        // The value is boxed to Integer; FunctionalLruCache.sizeOf unboxes it with
        // Number.intValue.
        return 1;
    }
}
