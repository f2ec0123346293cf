package app.core;

public interface PropertyAccessor<T, V> extends PropertyReader<T, V> {
    @Override
    V getValue(T t, @NonNull2 KProperty<?> kProperty);

    void setValue(T t, @NonNull2 KProperty<?> kProperty, V v);
}
