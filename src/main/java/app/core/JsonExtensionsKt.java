/*
 * Turns any non-null object into a JSON string, creating a new Gson- or Moshi-backed serializer on
 * each call. toGsonJson and toGsonJsonAlt take the same path.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.internal.Intrinsics;

public final class JsonExtensionsKt {
    @NonNull
    public static final String toGsonJson(@NonNull Object obj) {
        // Throws NullPointerException on a null receiver before any serializing starts.
        Intrinsics.checkNotNullParameter(obj, "<this>");
        return new GsonSerializer().toJson(obj);
    }

    @NonNull
    public static final String toMoshiJson(@NonNull Object obj) {
        Intrinsics.checkNotNullParameter(obj, "<this>");
        return new MoshiSerializer().toJson(obj);
    }

    @NonNull
    public static final String toGsonJsonAlt(@NonNull Object obj) {
        Intrinsics.checkNotNullParameter(obj, "<this>");
        return new GsonSerializer().toJson(obj);
    }
}
