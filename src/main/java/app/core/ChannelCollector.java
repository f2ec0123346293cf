package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

@InternalApi
public final class ChannelCollector<T> implements FlowCollector<T> {

    @NonNull2
    private final ChannelSink<T> channel;

    public ChannelCollector(@NonNull2 ChannelSink<? super T> channel) {
        this.channel = (ChannelSink<T>)channel;
    }

    @Override
    @Nullable2
    public Object emit(T value, @NonNull2 Continuation<? super Unit> continuation) {
        Object result = this.channel.send(value, continuation);

        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
