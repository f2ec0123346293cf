/*
 * Builds EnumEntries lists over enum constants. enumEntries wraps a caller-supplied array
 * provider, while enumEntriesOf wraps a fixed array in a provider that returns that array on every
 * call. Both reject a null argument through Intrinsics before constructing the EnumEntriesList.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.SinceKotlin;

public final class EnumEntriesKt {
    @SinceKotlin(version = "1.8")
    @NonNull
    @InlineApi
    @HiddenMarker
    public static final <E extends Enum<E>> EnumEntries<E> enumEntries(@NonNull Function0<E[]> entriesProvider) {
        Intrinsics.checkNotNullParameter(entriesProvider, "entriesProvider");
        return new EnumEntriesList<>(entriesProvider);
    }

    @SinceKotlin(version = "1.8")
    @NonNull
    @InlineApi
    @HiddenMarker
    public static final <E extends Enum<E>> EnumEntries<E> enumEntriesOf(@NonNull final E[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        EnumEntriesList enumEntriesList = new EnumEntriesList<>(new Function0<E[]>() {
            @Override // kotlin.jvm.functions.Function0
            @NonNull
            public final E[] invoke() {
                // Returns the captured array itself, not a copy, on each call.
                return entries;
            }
        });
        enumEntriesList.size();
        return enumEntriesList;
    }
}
