package com.raltetix.remoteview.service;

import app.core.ActionCallback;
import app.core.LambdaBase;
import app.core.MonitorState;

/**
 * Supplies a new, empty MonitorState for the lazy holder in MonitorSwitchController.
 */
final class MonitorInfoFactory extends LambdaBase<MonitorState> implements ActionCallback<MonitorState> {
    public static final MonitorInfoFactory INSTANCE = new MonitorInfoFactory();

    @Override
    public final MonitorState invoke() {
        return new MonitorState();
    }

    MonitorInfoFactory() {
        super(0);
    }
}
