package app.core;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineScopeHolder implements ConfigProvider {
    @NonNull2
    private final CoroutineContext coroutineContext;

    public CoroutineScopeHolder(@NonNull2 CoroutineContext coroutineContext) {
        this.coroutineContext = coroutineContext;
    }

    @Override
    @NonNull2
    public CoroutineContext getConfig() {
        return this.coroutineContext;
    }

    @Override
    @NonNull2
    public String toString() {
        // Prints as, for example, "CoroutineScope(coroutineContext=X)", where X is the context's
        // own toString.
        return "CoroutineScope(coroutineContext=" + getConfig() + ")";
    }
}
