package app.core;

import androidx.annotation.NonNull;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface MutableValueHolder<V> extends ReadableValue<V>, Subscribable<V> {

    @NonNull
    MutableValueHolder.ValueObserver<V> builder();

    void set(V value);

    public interface ValueObserver<V> extends Subscribable.Builder<V>, Function1<V, Unit> {
    }
}
