package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

@InternalApi
public final class ChannelCollector<T> implements FlowCollector<T> {

    @NonNull
    private final ChannelSink<T> channel;

    public ChannelCollector(@NonNull ChannelSink<? super T> channel) {
        this.channel = (ChannelSink<T>)channel;
    }

    @Override
    @Nullable
    public Object emit(T value, @NonNull Continuation<? super Unit> continuation) {
        Object result = this.channel.send(value, continuation);

        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
