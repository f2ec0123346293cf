/*
 * Adapts a DelegateObserver to EventObserver, handing each event source and state unchanged to the
 * stored delegate.
 */
package app.core;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

/** Forwards events to the wrapped delegate. */
final class ForwardingObserver<E> implements EventObserver {
    @NotNull
    @JvmField
    public final DelegateObserver<ValueHolder<? extends E>> delegate;

    public ForwardingObserver(@NotNull DelegateObserver<? super ValueHolder<? extends E>> delegate) {
        // Casting through the raw type stores a supertype-bound delegate under the exact field
        // type, unchecked at runtime.
        this.delegate = (DelegateObserver<ValueHolder<? extends E>>) (DelegateObserver) delegate;
    }

    @Override
    public void onEvent(@NotNull EventSource<?> entry, int state) {
        this.delegate.onEvent(entry, state);
    }
}
