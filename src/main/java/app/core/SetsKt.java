/*
 * A static facade over Kotlin set helpers. Each method passes its arguments to a method of the
 * same name in SetsKt___SetsKt, SetsKt__SetsKt or SetsKt__SetsJVMKt and returns that result
 * unchanged. The private constructor stops anyone creating instances, so only the static methods
 * can be called.
 */
package app.core;

import java.util.Set;
import org.jetbrains.annotations.NotNull;
import kotlin.SinceKotlin;
import kotlin.PublishedApi;

public final class SetsKt extends SetsKt___SetsKt {
    /**
     * These Kotlin annotations carry metadata only and add no runtime check, so the body is a
     * plain forward.
     */
    @SinceKotlin(version = "1.3")
    @NotNull
    @PublishedApi
    public static Set createSetBuilder(int capacity) {
        return SetsKt__SetsJVMKt.createSetBuilder(capacity);
    }

    @SinceKotlin(version = "1.3")
    @NotNull
    @PublishedApi
    public static Set build(@NotNull Set builder) {
        return SetsKt__SetsJVMKt.build(builder);
    }

    private SetsKt() {
    }

    @NotNull
    public static Set C(@NotNull Set set, @NotNull Iterable iterable) {
        return SetsKt___SetsKt.C(set, iterable);
    }

    @NotNull
    public static Set D(@NotNull Set set, Object element) {
        return SetsKt___SetsKt.D(set, element);
    }

    @NotNull
    public static Set emptySet() {
        return SetsKt__SetsKt.emptySet();
    }

    @NotNull
    public static Set setOf(Object element) {
        return SetsKt__SetsJVMKt.setOf(element);
    }

    @NotNull
    public static Set optimizeReadOnlySet(@NotNull Set builder) {
        return SetsKt__SetsKt.optimizeReadOnlySet(builder);
    }

    @NotNull
    public static Set x(@NotNull Set set, @NotNull Iterable iterable) {
        return SetsKt___SetsKt.x(set, iterable);
    }

    @NotNull
    public static Set y(@NotNull Set set, Object element) {
        return SetsKt___SetsKt.y(set, element);
    }
}
