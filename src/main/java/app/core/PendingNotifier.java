/*
 * Records that a pending event was dispatched, so a listener registered later is notified as soon
 * as it is set.
 */
package app.core;

@Deprecated
public class PendingNotifier {
    private boolean pending;
    private PendingListener listener;

    public void dispatchPending() {
        pending = true;
        if(listener != null) listener.onPending();
    }

    public void setListener(PendingListener listener) {
        this.listener = listener;
        if(pending) this.listener.onPending();
    }
}
