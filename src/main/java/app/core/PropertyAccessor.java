package app.core;

import androidx.annotation.NonNull;
public interface PropertyAccessor<T, V> extends PropertyReader<T, V> {
    @Override
    V getValue(T t, @NonNull KProperty<?> kProperty);

    void setValue(T t, @NonNull KProperty<?> kProperty, V v);
}
