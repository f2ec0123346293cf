/*
 * Weak reference that stores the referent's hash at creation, so the hash stays usable after the
 * referent is cleared. A null referent yields 0.
 */
package app.core;

import androidx.annotation.Nullable;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import kotlin.jvm.JvmField;

public final class HashedWeakReference<T> extends WeakReference<T> {
    @JvmField
    public final int hash;

    public HashedWeakReference(T t, @Nullable ReferenceQueue<T> referenceQueue) {
        super(t, referenceQueue);
        this.hash = t instanceof Object ? t.hashCode() : 0;
    }
}
