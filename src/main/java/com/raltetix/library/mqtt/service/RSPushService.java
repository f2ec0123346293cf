package com.raltetix.library.mqtt.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.PushBinder;
import app.core.PushController;

/**
 * The bound push service: one controller holds the push server connections for all its clients
 * and closes them when the last client has gone.
 */
public final class RSPushService extends Service {
    private final PushController controller = new PushController();

    @Override
    public IBinder onBind(Intent intent) {
        return new PushBinder(controller);
    }

    @Override
    public void onDestroy() {
        controller.close();
        super.onDestroy();
    }
}
