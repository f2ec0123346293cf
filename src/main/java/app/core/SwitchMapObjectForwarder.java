/*
 * Relay used by the Transformer switchMap overload. Each invocation passes the value to its
 * MediatorLiveData via r and returns Unit.
 */
package app.core;

import androidx.lifecycle.MediatorLiveData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SwitchMapObjectForwarder extends Lambda implements Function1 {
    final MediatorLiveData<Object> result;

    SwitchMapObjectForwarder(MediatorLiveData<Object> p1) {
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
