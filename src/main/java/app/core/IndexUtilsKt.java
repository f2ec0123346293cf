/*
 * checkIndexOverflow throws ArithmeticException for a negative index; checkOwner rethrows the
 * exception unless its b is the given owner.
 */
package app.core;

import androidx.annotation.NonNull;
public final class IndexUtilsKt {
    @zr2
    public static final int checkIndexOverflow(int index) {
        if (index < 0) {
            throw new ArithmeticException("Index overflow has happened");
        }
        return index;
    }

    public static final void checkOwner(@NonNull f exception, @NonNull FlowCollector<?> owner) {
        // Compared by identity, not equals.
        if (exception.b != owner) {
            throw exception;
        }
    }
}
