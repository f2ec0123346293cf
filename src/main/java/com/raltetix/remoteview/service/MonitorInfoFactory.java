/*
 * Supplies a new, empty MonitorState on each invoke. MonitorSwitchController passes the shared
 * INSTANCE to lazy, so its state is created on first access.
 */
package com.raltetix.remoteview.service;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.core.MonitorState;

final class MonitorInfoFactory extends Lambda<MonitorState> implements Function0<MonitorState> {
    public static final MonitorInfoFactory INSTANCE = new MonitorInfoFactory();

    @Override
    public final MonitorState invoke() {
        return new MonitorState();
    }

    MonitorInfoFactory() {
        super(0);
    }
}
