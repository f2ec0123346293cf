package app.core;

import kotlin.jvm.JvmField;

/**
 * Holds one Waiter, which toString prints as WaiterEB(...).
 */
final class WaiterEventBox {

    @NonNull2
    @JvmField
    public final Waiter waiter;

    public WaiterEventBox(@NonNull2 Waiter waiter) {
        this.waiter = waiter;
    }

    @Override
    @NonNull2
    public String toString() {
        return "WaiterEB(" + this.waiter + ')';
    }
}
