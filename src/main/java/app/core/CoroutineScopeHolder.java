/*
 * Wraps a fixed CoroutineContext and exposes it as the ConfigProvider value. The context cannot be
 * replaced after construction.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.coroutines.CoroutineContext;

public final class CoroutineScopeHolder implements ConfigProvider {
    @NonNull
    private final CoroutineContext coroutineContext;

    public CoroutineScopeHolder(@NonNull CoroutineContext coroutineContext) {
        this.coroutineContext = coroutineContext;
    }

    @Override
    @NonNull
    public CoroutineContext getConfig() {
        return this.coroutineContext;
    }

    @Override
    @NonNull
    public String toString() {
        // Prints the context through getConfig, as CoroutineScope(coroutineContext=...).
        return "CoroutineScope(coroutineContext=" + getConfig() + ")";
    }
}
