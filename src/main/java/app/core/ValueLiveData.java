package app.core;

import androidx.lifecycle.LiveData;

/**
 * Public overrides of o and r that only delegate to LiveData.
 */
public class ValueLiveData<T> extends LiveData<T> {
    public ValueLiveData() {
    }

    public ValueLiveData(T value) {
        super(value);
    }

    @Override
    public void o(T value) {
        super.o(value);
    }

    @Override
    public void r(T value) {
        super.r(value);
    }
}
