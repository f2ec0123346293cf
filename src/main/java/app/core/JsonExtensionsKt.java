package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class JsonExtensionsKt {
    /**
     * Each call creates a new serializer.
     */
    @NonNull2
    public static final String toGsonJson(@NonNull2 Object obj) {
        Intrinsics.checkNotNullParameter(obj, "<this>");
        return new GsonSerializer().toJson(obj);
    }

    @NonNull2
    public static final String toMoshiJson(@NonNull2 Object obj) {
        Intrinsics.checkNotNullParameter(obj, "<this>");
        return new MoshiSerializer().toJson(obj);
    }

    /**
     * Produces the same output as toGsonJson, through a new GsonSerializer.
     */
    @NonNull2
    public static final String toGsonJsonAlt(@NonNull2 Object obj) {
        Intrinsics.checkNotNullParameter(obj, "<this>");
        return new GsonSerializer().toJson(obj);
    }
}
