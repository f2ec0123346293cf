/*
 * A four-argument callback that does nothing except check that its second and third arguments are
 * not null. invoke unboxes the Boolean, delegates to onEntryRemoved and returns Unit.INSTANCE.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class DefaultEntryRemovedFunction
  extends Lambda<Unit>
  implements Function4<Boolean, Object, Object, Object, Unit> {
    public static final DefaultEntryRemovedFunction INSTANCE = new DefaultEntryRemovedFunction();

    public DefaultEntryRemovedFunction() {
        super(4);
    }

    @Override
    public Unit invoke(Boolean bool, Object obj, Object obj2, Object obj3) {
        // Unboxing with booleanValue throws NullPointerException if bool is null.
        onEntryRemoved(bool.booleanValue(), obj, obj2, obj3);
        return Unit.INSTANCE;
    }

    /**
     * The fourth argument is left unchecked and may be null. From FunctionalLruCache.entryRemoved
     * it carries newValue, which that method also leaves unchecked.
     */
    public final void onEntryRemoved(boolean z, @NonNull Object obj, @NonNull Object obj2, @Nullable Object obj3) {
        Intrinsics.checkNotNullParameter(obj, "<anonymous parameter 1>");
        Intrinsics.checkNotNullParameter(obj2, "<anonymous parameter 2>");
    }
}
