/*
 * Wraps one non-null Waiter in a public final field and prints it as WaiterEB(...).
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.JvmField;

final class WaiterEventBox {

    @NonNull
    @JvmField
    public final Waiter waiter;

    public WaiterEventBox(@NonNull Waiter waiter) {
        this.waiter = waiter;
    }

    @Override
    @NonNull
    public String toString() {
        return "WaiterEB(" + this.waiter + ')';
    }
}
