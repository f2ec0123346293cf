/*
 * Tracks whether a request has been aborted and holds at most one pending cancel handle, so that
 * aborting cancels whatever operation is currently registered. abort flips the flag once and takes
 * the stored handle to cancel it. setCancellable stores a handle only while the request is not
 * aborted, then re-checks the flag, so a handle registered while abort runs is still cancelled
 * exactly once. The deprecated setters wrap release triggers and connection requests as handles.
 * cancelAndReset cancels any handle and clears the flag so the request can be reused. clone gives
 * the copy its own headers and params.
 */
package app.core;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class AbortableRequest extends AbstractMessage implements ExecutionAware, Abortable, Cloneable, HttpContext2 {

    private final AtomicBoolean aborted;
    private final AtomicReference<CancelHandle> pendingCancel;

    protected AbortableRequest() {
        super();
        this.aborted = new AtomicBoolean(false);
        this.pendingCancel = new AtomicReference<>(null);
    }

    @Override
    public void abort() {
        // compareAndSet lets only the first abort call run a cancel; later calls do nothing.
        if (this.aborted.compareAndSet(false, true)) {
            // getAndSet(null) hands the handle to one caller only, so abort and setCancellable
            // never both cancel it.
            final CancelHandle cancellableRef = this.pendingCancel.getAndSet(null);
            if (cancellableRef != null) {
                cancellableRef.cancel();
            }
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        final AbortableRequest clone = (AbortableRequest)super.clone();
        clone.headers = CloneHelper.cloneObject(this.headers);
        clone.params = CloneHelper.cloneObject(this.params);
        return clone;
    }

    @Override
    @Deprecated
    public void setReleaseTrigger(final ReleaseTrigger releaseTrigger) {
        setCancellable(new CancelHandle() {

            @Override
            public boolean cancel() {
                try {
                    // An IOException here is reported as a false result instead of being thrown.
                    releaseTrigger.abortConnection();
                    return true;
                } catch (IOException ex) {
                    return false;
                }
            }

        });
    }

    @Override
    public boolean isAborted() {
        return aborted.get();
    }

    @Override
    @Deprecated
    public void setConnectionRequest(final ConnectionRequest cancellable) {
        setCancellable(new CancelHandle() {

            @Override
            public boolean cancel() {
                cancellable.abortRequest();
                return true;
            }

        });
    }

    @Override
    public void setCancellable(final CancelHandle cancellableRef) {
        if (!aborted.get()) {
            pendingCancel.set(cancellableRef);
            // abort may run between the first check and the set. If the flag is now true and the
            // slot still holds this handle, compareAndSet claims it and cancels it here. If abort
            // already took it, compareAndSet fails and nothing runs twice.
            if (cancellableRef != null && aborted.get() && pendingCancel.compareAndSet(cancellableRef, null)) {
                cancellableRef.cancel();
            }
        }
    }

    public void discardCancellable() {
        // Drops the handle without cancelling it.
        pendingCancel.set(null);
    }

    public void cancelAndReset() {
        final CancelHandle cancellableRef = pendingCancel.getAndSet(null);
        if (cancellableRef != null) {
            cancellableRef.cancel();
        }
        // The flag is cleared only after the cancel, so a later setCancellable is accepted again.
        this.aborted.set(false);
    }
}
