/*
 * Reads a property through the getter that PropertyReferenceBase provides, either with no receiver
 * or with a bound one. The third constructor derives the owner class and the flags from a
 * StateSource.
 */
package app.core;

import kotlin.SinceKotlin;

public class ReflectiveFieldAccessor extends PropertyReferenceBase {

    @SinceKotlin(version = "1.4")
    public ReflectiveFieldAccessor(
            Class<?> clazz, String name, String desc, int flags
    ) {
        super(CallableBase.NO_RECEIVER, clazz, name, desc, flags);
    }

    @SinceKotlin(version = "1.4")
    public ReflectiveFieldAccessor(
            Object receiver, Class<?> oOwner, String name, String desc, int flags
    ) {
        super(receiver, oOwner, name, desc, flags);
    }

    public ReflectiveFieldAccessor(StateSource receiver, String name, String desc) {
        // The receiver must be a ClassBasedContainer or the cast throws. Flags are 0 for a
        // ClassHandle and 1 otherwise.
        super(CallableBase.NO_RECEIVER, ((ClassBasedContainer) receiver).getJavaClass(), name, desc, !(receiver instanceof ClassHandle) ? 1 : 0);
    }

    @Override
    public Object get(Object receiver) {
        // The value comes from calling the base class's getter with the given receiver.
        return getGetter().call(receiver);
    }
}
