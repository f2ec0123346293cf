/*
 * Adapts a b40 listener to java.util.function.Consumer by casting each accepted object to Location
 * and forwarding it.
 */
package app.core;

import android.location.Location;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class LocationConsumer implements Consumer {
    public final b40 listener;

    public LocationConsumer(b40 listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(Object obj) {
        // A non-Location argument fails here with ClassCastException before the listener is
        // called.
        this.listener.accept((Location) obj);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
