/*
 * A one-argument function that returns null for any non-null argument. Used as the create hook of
 * FunctionalLruCache, it means a missing key gets no value built for it.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DefaultCreateFunction
  extends Lambda<Object>
  implements Function1<Object, Object> {
    public static final DefaultCreateFunction INSTANCE = new DefaultCreateFunction();

    public DefaultCreateFunction() {
        // The arity 1 given to Lambda matches the single parameter of invoke.
        super(1);
    }

    @Override
    @Nullable
    public final Object invoke(@NonNull Object obj) {
        // Throws at once on a null argument, naming it "it", before the null result is returned.
        Intrinsics.checkNotNullParameter(obj, "it");
        return null;
    }
}
