package app.core;

import android.os.Binder;

/**
 * The push service's binder: hands its clients the service's controller.
 */
public final class PushBinder extends Binder {
    private final PushController service;

    public PushBinder(PushController service) {
        this.service = service;
    }

    public final PushController getService() {
        return this.service;
    }
}
