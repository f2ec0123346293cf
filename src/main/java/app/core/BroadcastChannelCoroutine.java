/*
 * Runs a broadcast channel as a coroutine job by forwarding every send, receive and close to the
 * wrapped channel while tying the channel to the job's lifecycle. Closing the channel starts the
 * coroutine, a job failure closes the channel with that exception, and cancellation cancels the
 * channel before the coroutine itself. Because getChannel returns this wrapper, producer code
 * sends through these overrides.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.concurrent.CancellationException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.ReplaceWith;

@SourceDebugExtension("SMAP\nBroadcast.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Broadcast.kt\nkotlinx/coroutines/channels/BroadcastCoroutine\n+ 2 JobSupport.kt\nkotlinx/coroutines/JobSupport\n*L\n1#1,202:1\n706#2,2:203\n706#2,2:205\n*S KotlinDebug\n*F\n+ 1 Broadcast.kt\nkotlinx/coroutines/channels/BroadcastCoroutine\n*L\n152#1:203,2\n157#1:205,2\n*E\n")
class BroadcastChannelCoroutine<E> extends AbstractCoroutine<Unit> implements ProducerScope<E>, BroadcastChannel<E> {

    @NonNull
    private final BroadcastChannel<E> channel;

    public BroadcastChannelCoroutine(@NonNull CoroutineContext parentContext, @NonNull BroadcastChannel<E> channel, boolean active) {
        super(parentContext, false, active);
        this.channel = channel;
        // The parent job is attached only after channel is assigned, so cancellation arriving from
        // an already cancelled parent finds the channel set.
        initParentJob(parentContext.get(Job.KEY));
    }

    @NonNull
    @Override
    public SelectClause2<E, SendChannel<E>> getOnSend() {
        return this.channel.getOnSend();
    }

    @Override
    public boolean closeChannel(@Nullable Throwable th) {
        boolean closed = this.channel.closeChannel(th);
        // Starts the coroutine if it was created inactive, so closing the channel still runs its
        // body; the result reflects only the delegate's close.
        start();
        return closed;
    }

    @Override
    public void invokeOnClose(@NonNull Function1<? super Throwable, Unit> handler) {
        this.channel.invokeOnClose(handler);
    }

    @NonNull
    @Override
    public ReceiveChannel<E> getOnReceive() {
        return this.channel.getOnReceive();
    }

    @Override
    protected void handleJobException(@NonNull Throwable exception, boolean handled) {
        // The failure is first used to close the channel, and it goes to the context's exception
        // handler only when that close is refused and no one else handled it.
        if (!this.channel.closeChannel(exception) && !handled) {
            CoroutineExceptionHandlers.handleCoroutineException(getContext(), exception);
        }
    }

    @Nullable
    @Override
    public Object sendSuspend(E value, @NonNull Continuation<? super Unit> continuation) {
        return this.channel.sendSuspend(value, continuation);
    }

    @NonNull
    @Override
    public Object sendValue(E value) {
        return this.channel.sendValue(value);
    }

    @NonNull
    protected final BroadcastChannel<E> getDelegate() {
        return this.channel;
    }

    @Override
    protected void onCancelling(@NonNull Unit cause) {
        // Closes the channel with no cause, using default arguments, once the job starts
        // cancelling.
        SendChannel.DefaultImpls.closeDefault(this.channel, null, 1, null);
    }

    @Override
    public boolean isClosedForSend() {
        return this.channel.isClosedForSend();
    }

    @DeprecatedApi(message = "Deprecated in the favour of 'trySend' method", replaceWith = @ReplaceWith(expression = "trySend(element).isSuccess", imports = {}), level = Severity.ERROR)
    @Override
    public boolean offerValue(E value) {
        return this.channel.offerValue(value);
    }

    @Override
    public boolean isCompleted() {
        return super.isCompleted();
    }

    @DeprecatedApi(message = "Since 1.2.0, binary compatibility with versions <= 1.1.x", level = Severity.HIDDEN)
    @Override
    public final boolean cancelWith(Throwable cause) {
        // Always returns true; a null cause is replaced by a JobCancellationException naming this
        // job.
        cancelImpl(cause != null ? cause : new JobCancellationException(JobSupport.cancellationExceptionMessage(this), null, this));
        return true;
    }

    @Override
    public final void cancelInternal(@Nullable CancellationException cause) {
        cancelImpl(cause != null ? cause : new JobCancellationException(JobSupport.cancellationExceptionMessage(this), null, this));
    }

    @Override
    public void cancelImpl(@NonNull Throwable cause) {
        // Converts the cause once and hands that same exception to the channel and then to the
        // coroutine.
        CancellationException exception = JobSupport.toCancellationException(this, cause, null, 1, null);
        this.channel.cancelInternal(exception);
        cancelCoroutine(exception);
    }

    @NonNull
    @Override
    public SendChannel<E> getChannel() {
        // Returns the wrapper rather than the delegate, so sends through the scope pass through
        // this class.
        return this;
    }
}
