/*
 * Single shared flow whose collect returns Unit at once without touching the collector. The
 * private constructor leaves INSTANCE as the only instance.
 */
package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;

final class NoOpFlow implements Flow {
    @NotNull
    public static final NoOpFlow INSTANCE = new NoOpFlow();

    @Override
    @Nullable
    public Object collect(@NotNull FlowCollector<?> collector, @NotNull Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    private NoOpFlow() {
    }
}
