/*
 * A MutableLiveData that hands each set value to at most one observer call. setValue raises a
 * shared pending flag, and observe registers a wrapper around each observer. The wrapper forwards
 * a change only if it can atomically clear that flag. The first wrapped observer reached takes the
 * value, and others on the same instance get nothing for it. A value already taken is not
 * delivered again when a lifecycle becomes active.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import androidx.annotation.MainThread;

public final class SingleEventLiveData<T> extends MutableLiveData<T> {

    public interface Marker {
    }

    @NotNull
    private final AtomicBoolean pending = new AtomicBoolean(false);

    // Delivers the value only once per setValue call.
    private static final void dispatchIfPending(SingleEventLiveData singleEventLiveData, Observer observer, Object obj) {
        Intrinsics.checkNotNullParameter(singleEventLiveData, "this$0");
        Intrinsics.checkNotNullParameter(observer, "$observer");
        if (singleEventLiveData.pending.compareAndSet(true, false)) {
            observer.onChanged(obj);
        }
    }

    @Override
    @MainThread
    public void observe(@NotNull LifecycleOwner lifecycleOwnerRef, @NotNull final Observer<? super T> observer) {
        Intrinsics.checkNotNullParameter(lifecycleOwnerRef, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        final SingleEventLiveData<T> singleEventLiveData = this;
        super.observe(lifecycleOwnerRef, new Observer() {
            public final void onChanged(Object obj) {
                SingleEventLiveData.dispatchIfPending(singleEventLiveData, observer, obj);
            }
        });
    }

    @Override
    @MainThread
    public void setValue(@Nullable T t) {
        // The flag must be raised before super.setValue, because that call dispatches at once to
        // active observers; set afterwards, the wrappers would find it false and drop the value.
        this.pending.set(true);
        super.setValue(t);
    }
}
