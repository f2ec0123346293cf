/*
 * Function that passes every value it receives to one MediatorLiveData's r method. switchMap
 * attaches one per inner source to relay that source's values.
 */
package app.core;

import androidx.lifecycle.MediatorLiveData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SwitchMapForwarder extends Lambda implements Function1 {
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
