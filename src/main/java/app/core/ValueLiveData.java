package app.core;

import android.os.Looper;

import androidx.lifecycle.LiveData;

/**
 * Public overrides of postValue and setValue that only delegate to LiveData.
 */
public class ValueLiveData<T> extends LiveData<T> {
    public ValueLiveData() {
    }

    public ValueLiveData(T value) {
        super(value);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    public T get() {
        return getValue();
    }

    public void set(T value) {
        setValue(value);
    }

    /** Sets the value on the main thread, posts it from any other. */
    public void update(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }
}
