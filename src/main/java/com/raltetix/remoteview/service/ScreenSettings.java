/*
 * Holds the remote screen's width, height and orientation in static fields shared by every
 * instance. The static read/write methods and the Accessor object read and write those same
 * fields, and MonitorSwitchController fills them from incoming monitor data. Each instance also
 * creates its RemoteViewSession on the first getController call, using the application context,
 * and reuses it afterwards.
 */
package com.raltetix.remoteview.service;

import android.content.Context;

import com.raltetix.RemoteViewApp;

/**
 * モニタに関する設定.
 */
public final class ScreenSettings {
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Filled by MonitorSwitchController from the first monitor entry's primary value.
     */
    private static int screenOrientation;
    public static final ScreenSettingsAccessor Accessor = new ScreenSettingsAccessor();
    private RemoteViewSession controller;

    public static final int readScreenOrientation() {
        return Accessor.getScreenOrientation();
    }

    public static final int readScreenHeight() {
        return Accessor.getScreenHeight();
    }

    public static final int readScreenWidth() {
        return Accessor.getScreenWidth();
    }

    public static final void writeScreenOrientation(int value) {
        Accessor.setScreenOrientation(value);
    }

    public static final void writeScreenHeight(int value) {
        Accessor.setScreenHeight(value);
    }

    public static final void writeScreenWidth(int value) {
        Accessor.setScreenWidth(value);
    }

    /**
     * Created on the first call and cached per instance, so separate ScreenSettings instances each
     * get their own session.
     */
    public final RemoteViewSession getController() {
        RemoteViewSession controller1 = controller;
        if (controller1 == null) {
            Context context = RemoteViewApp.getAppContext();
            controller1 = new RemoteViewSession(context);
            controller = controller1;
        }
        return controller1;
    }

    /**
     * Its private constructor means Accessor is the only instance. It keeps no state of its own
     * and works on the outer class's static fields.
     */
    public static final class ScreenSettingsAccessor {
        private ScreenSettingsAccessor() {}

        public final int getScreenOrientation() {
            return screenOrientation;
        }

        public final int getScreenHeight() {
            return screenHeight;
        }

        public final int getScreenWidth() {
            return screenWidth;
        }

        public final void setScreenOrientation(int value) {
            screenOrientation = value;
        }

        public final void setScreenHeight(int value) {
            screenHeight = value;
        }

        public final void setScreenWidth(int value) {
            screenWidth = value;
        }
    }
}
