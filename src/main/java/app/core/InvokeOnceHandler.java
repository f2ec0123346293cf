/*
 * Wraps a callback that takes a Throwable so that it runs at most once, however many times or from
 * however many threads it is triggered. invoke casts its argument and delegates to handle. handle
 * flips an int flag from 0 to 1 with compare-and-set, and only the caller that wins the flip runs
 * the callback.
 */
package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import org.jetbrains.annotations.NotNull;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class InvokeOnceHandler extends CancellingNode {
    @AtomicField
    private volatile int _invoked;
    @NotNull
    private final Function1<Throwable, Unit> handler;

    @NotNull
    private static final AtomicIntegerFieldUpdater invokedUpdater;

    public InvokeOnceHandler(@NotNull Function1<? super Throwable, Unit> handler) {
        super();
        this.handler = (Function1<Throwable, Unit>) handler;
    }

    @Override
    public Object invoke(Object cause) {
        handle((Throwable) cause);
        return Unit.INSTANCE;
    }

    static {
        // The updater binds to the volatile int field by its name, so renaming _invoked makes
        // class initialization fail.
        invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(InvokeOnceHandler.class, "_invoked");
    }

    @Override
    public void handle(@Nullable Throwable cause) {
        // Only the first call reaches the handler
        if(InvokeOnceHandler.invokedUpdater.compareAndSet(this, 0, 1)) {
            this.handler.invoke(cause);
        }
    }
}
