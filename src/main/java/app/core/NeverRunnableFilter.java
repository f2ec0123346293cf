/*
 * Kotlin one-argument function object that returns false for every Runnable, shared through one
 * instance as a predicate that never matches.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import androidx.annotation.NonNull;

final class NeverRunnableFilter extends Lambda<Boolean> implements Function1<Runnable, Boolean> {

    public static final NeverRunnableFilter instance = new NeverRunnableFilter();

    NeverRunnableFilter() {
        // Passes arity 1 to the Kotlin Lambda base.
        super(1);
    }


    @Override
    @NonNull
    public final Boolean invoke(@NonNull Runnable x) {
        return false;
    }
}
