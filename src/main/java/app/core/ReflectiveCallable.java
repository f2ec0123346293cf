/*
 * Abstract two-argument mutable property reference without a bound receiver. getGetter, builder
 * and invokeBinary cast the result of getReflectedOrThrow and delegate to it; that object comes
 * from computeReflected, which asks ReflectionSupport.mutableProperty2 for it. invoke(p1, p2)
 * skips the reflected object and calls get(p1, p2) directly.
 */
package app.core;

import kotlin.SinceKotlin;

public abstract class ReflectiveCallable extends MutablePropertyRef implements MutableProperty2 {
    @SinceKotlin(version = "1.4")
    public ReflectiveCallable(Class<?> container, String name, String signature, int flags) {
        // NO_RECEIVER marks the reference as unbound, so both arguments are supplied at call time.
        super(CallableReferenceBase.NO_RECEIVER, container, name, signature, flags);
    }

    @Override
    public Property2.Getter getGetter() {
        return ((MutableProperty2) getReflectedOrThrow()).getGetter();
    }

    @Override
    public MutableProperty2.Accessor builder() {
        return ((MutableProperty2) getReflectedOrThrow()).builder();
    }

    @Override
    @SinceKotlin(version = "1.1")
    public Object invokeBinary(Object p1, Object p2) {
        return ((MutableProperty2) getReflectedOrThrow()).invokeBinary(p1, p2);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return get(p1, p2);
    }

    public ReflectiveCallable() {
    }

    @Override
    protected ReflectedCallable computeReflected() {
        return ReflectionSupport.mutableProperty2(this);
    }
}
