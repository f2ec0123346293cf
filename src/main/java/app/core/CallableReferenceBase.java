/*
 * Base for a callable reference that keeps its bound receiver and naming metadata in its own
 * fields and hands every reflective query to a ReflectCallable computed on first use. Subclasses
 * supply computeReflected, and getReflected caches its result in a transient field, so the result
 * is recomputed after deserialization. Every delegating method goes through getReflectedOrThrow.
 * That method treats a reflected object identical to this reference as meaning reflection is
 * unavailable. Name, signature and owner come from constructor fields without any reflective
 * lookup.
 */
package app.core;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;
import kotlin.SinceKotlin;

public abstract class CallableReferenceBase implements ReflectCallable, Serializable {

    @SinceKotlin(version = "1.1")
    protected final Object receiver;

    /**
     * Not serialized, so it is null until the first getReflected call and null again after
     * deserialization.
     */
    private transient ReflectCallable reflected;

    @SinceKotlin(version = "1.4")
    private final Class ownerClass;

    @SinceKotlin(version = "1.4")
    private final String name;

    @SinceKotlin(version = "1.4")
    private final String signature;

    @SinceKotlin(version = "1.4")
    private final boolean isTopLevel;

    /**
     * Marker for an unbound reference; readResolve swaps any deserialized copy for INSTANCE, so
     * identity checks against NO_RECEIVER still hold after a serialization round trip.
     */
    @SinceKotlin(version = "1.2")
    private static class NoReceiver implements Serializable {
        private static final NoReceiver INSTANCE = new NoReceiver();

        private Object resolveInstance() throws ObjectStreamException {
            return INSTANCE;
        }

        private Object readResolve() throws ObjectStreamException {
            return resolveInstance();
        }
    }

    @SinceKotlin(version = "1.1")
    public static final Object NO_RECEIVER = NoReceiver.INSTANCE;

    /**
     * Unbound reference with no owner class, name or signature, so getName, getSignature and
     * getOwner all return null.
     */
    public CallableReferenceBase() {
        this(NO_RECEIVER);
    }

    @SinceKotlin(version = "1.1")
    protected CallableReferenceBase(Object receiver) {
        this(receiver, null, null, null, false);
    }

    @SinceKotlin(version = "1.4")
    protected CallableReferenceBase(Object receiver, Class ownerClass, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.ownerClass = ownerClass;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    @Override
    @SinceKotlin(version = "1.1")
    public Visibility getVisibility() {
        return getReflectedOrThrow().getVisibility();
    }

    @Override
    @SinceKotlin(version = "1.1")
    public boolean isFinal() {
        return getReflectedOrThrow().isFinal();
    }

    @Override
    @SinceKotlin(version = "1.1")
    public boolean isOpen() {
        return getReflectedOrThrow().isOpen();
    }

    @Override
    @SinceKotlin(version = "1.1")
    public boolean isSuspend() {
        return getReflectedOrThrow().isSuspend();
    }

    /**
     * A subclass may return this to signal that it has no reflective form; getReflectedOrThrow
     * checks for exactly that.
     */
    protected abstract ReflectCallable computeReflected();

    @SinceKotlin(version = "1.1")
    public ReflectCallable getReflected() {
        ReflectCallable result = reflected;
        // Only a null cache triggers computation, so a computeReflected that returns null is
        // called again on every access.
        if (result == null) {
            result = computeReflected();
            reflected = result;
        }
        return result;
    }

    @SinceKotlin(version = "1.1")
    protected ReflectCallable getReflectedOrThrow() {
        ReflectCallable result = getReflected();
        // Identity check: delegating to itself would make each forwarding method call itself again
        // without end.
        if (result == this) {
            throw new ReflectionNotSupportedError();
        }
        return result;
    }

    @SinceKotlin(version = "1.1")
    public Object getBoundReceiver() {
        return receiver;
    }

    @Override
    public String getName() {
        return name;
    }

    public DeclarationContainer getOwner() {
        Class owner = ownerClass;
        // With no owner class there is no container; otherwise a top-level declaration resolves to
        // a package container and any other to a class container.
        if (owner == null) return null;
        return isTopLevel ? ReflectionSupport.packageOf(owner) : ReflectionSupport.classOf(owner);
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public List<Parameter> getParameters() {
        return getReflectedOrThrow().getParameters();
    }

    @Override
    public TypeInfo getReturnType() {
        return getReflectedOrThrow().getReturnType();
    }

    @SinceKotlin(version = "1.1")
    @Override
    public List<TypeParameter> getTypeParameters() {
        return getReflectedOrThrow().getTypeParameters();
    }

    @Override
    @SinceKotlin(version = "1.3")
    public boolean isInline() {
        return getReflectedOrThrow().isInline();
    }

    @Override
    public Object call(Object... args) {
        return getReflectedOrThrow().call(args);
    }

    @Override
    public Object callBy(Map map) {
        return getReflectedOrThrow().callBy(map);
    }

    @Override
    public List<Annotation> getAnnotations() {
        return getReflectedOrThrow().getAnnotations();
    }
}
