package app.core;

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

        return result == CoroutineIntrinsics.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
