package app.core;

import androidx.lifecycle.MediatorLiveData;

/**
 * One per attached inner source in switchMap. Each value goes to result.r, and invoke returns
 * Unit.
 */
final class SwitchMapForwarder extends LambdaBase implements Function1 {
    final MediatorLiveData result;

    SwitchMapForwarder(MediatorLiveData p1) {
        super(1);
        this.result = p1;
    }

    public final void forwardValue(Object value) {
        result.r(value);
    }

    @Override
    public Object invoke(Object o) {
        forwardValue(o);
        return Unit.INSTANCE;
    }
}
