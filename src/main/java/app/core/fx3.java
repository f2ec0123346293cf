/*
 * Abstract f60 subclass that stores the arity given at construction and returns it from getArity;
 * the one-argument constructor passes a null continuation.
 */
package app.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ep3(version = "1.3")
public abstract class fx3 extends f60 implements wz0<Object>, dx3 {
    private final int arity;

    public fx3(int i) {
        this(i, null);
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    @NotNull
    public String toString() {
        // With no completion set, the text comes from h43.w(this) instead of the superclass.
        return getCompletion() == null ? h43.w(this) : super.toString();
    }

    public fx3(int i, @Nullable z50<Object> continuation) {
        super(continuation);
        this.arity = i;
    }
}
