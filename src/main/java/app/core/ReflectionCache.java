/*
 * Holds two shared static values: a one-element parameter-type array containing Bundle and a map
 * from ClassRef keys to Method. The getters return those same objects on every call, so any change
 * made by one caller is seen by all callers.
 */
package app.core;

import androidx.annotation.NonNull;
import android.os.Bundle;

import java.lang.reflect.Method;

public final class ReflectionCache {
    @NonNull
    @SuppressWarnings("unchecked")
    private static final Class<Bundle>[] BUNDLE_ARGS = (Class<Bundle>[]) new Class[]{Bundle.class};
    @NonNull
    private static final SmallArrayMap<ClassRef<? extends NavArguments>, Method> methodCache = new SmallArrayMap<>();

    @NonNull
    public static final SmallArrayMap<ClassRef<? extends NavArguments>, Method> getMethodCache() {
        return methodCache;
    }

    @NonNull
    public static final Class<Bundle>[] getBundleArgs() {
        return BUNDLE_ARGS;
    }
}
