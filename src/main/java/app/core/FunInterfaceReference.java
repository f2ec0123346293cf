/*
 * Function reference standing for a fun interface constructor, whose identity is just the
 * interface class it wraps.
 */
package app.core;

import java.io.Serializable;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KCallable;

@SinceKotlin(version = "1.7")
public class FunInterfaceReference extends FunctionReference implements Serializable {
    private final Class functionClass;

    public FunInterfaceReference(Class klass) {
        // Arity passed to FunctionReference is fixed at one.
        super(1);
        this.functionClass = klass;
    }

    @Override
    protected KCallable computeReflected() {
        // Reflection is refused outright, so any code calling reflect on this reference gets an
        // exception.
        throw new UnsupportedOperationException("Functional interface constructor does not support reflection");
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FunInterfaceReference)) {
            return false;
        }
        FunInterfaceReference that = (FunInterfaceReference) other;
        // Equality rests only on the wrapped class, and hashCode uses the same value, so two
        // references to one interface are interchangeable as map keys.
        return this.functionClass.equals(that.functionClass);
    }

    @Override
    public int hashCode() {
        return this.functionClass.hashCode();
    }

    @Override
    public String toString() {
        // For example, wrapping java.lang.Runnable yields "fun interface java.lang.Runnable".
        return "fun interface " + this.functionClass.getName();
    }
}
