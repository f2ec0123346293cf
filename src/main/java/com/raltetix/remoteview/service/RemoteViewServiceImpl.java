package com.raltetix.remoteview.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.RemoteViewBinder;

/**
 * The bound service that holds the classic session for the screens.
 */
public final class RemoteViewServiceImpl extends Service {
    private final ScreenSettings screenSettings = new ScreenSettings();

    @Override
    public IBinder onBind(Intent intent) {
        return new RemoteViewBinder(screenSettings);
    }
}
