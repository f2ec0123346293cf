/*
 * Forwards session lifecycle callbacks to one SessionEventListener as SessionEvent objects and
 * runs the permission handshake. requestPermission starts a request only once: it moves the state
 * from UNDEFINED to WAITING and hands the listener accept and deny callbacks. It returns the
 * current state on every call, so the caller sees WAITING until one of the callbacks runs.
 */
package com.raltetix.remoteview.service;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import app.core.CodedException;
import app.core.SessionControl;
import app.core.SessionManager;
import kotlin.Unit;

/**
 * セッションのコールバックをリスナーへ通知する.
 */
public final class SessionControllerListener implements SessionControl {
    private final Context context;
    private final RemoteViewSession.SessionEventListener onSessionListener;
    private SessionManager.PermissionState permissionState;

    public SessionControllerListener(Context context, RemoteViewSession.SessionEventListener onSessionListener) {
        this.context = context;
        this.onSessionListener = onSessionListener;
        permissionState = SessionManager.PermissionState.UNDEFINED;
    }

    @Override
    public void onReady() {
        onSessionListener.onChangeStatus(RemoteViewSession.SessionEvent.ReadyEvent.INSTANCE);
    }

    @Override
    public void onStop() {
        onSessionListener.onChangeStatus(RemoteViewSession.SessionEvent.StopEvent.INSTANCE);
    }

    @Override
    public void onTimeout(CodedException ex) {
        // A null exception is replaced with a CodedException built with code 60000, so
        // TimeoutEvent always carries one.
        onSessionListener.onChangeStatus(new RemoteViewSession.SessionEvent.TimeoutEvent(ex == null ? new CodedException(60000) : ex));
    }

    @Override
    public void onError() {
        onSessionListener.onChangeStatus(RemoteViewSession.SessionEvent.ErrorEvent.INSTANCE);
    }

    @Override
    public void onExit() {
        onSessionListener.onChangeStatus(RemoteViewSession.SessionEvent.ExitEvent.INSTANCE);
    }

    @Override
    public SessionManager.PermissionState requestPermission() {
        // Only the first call emits a PermissionRequestEvent. Later calls, including those after
        // ACCEPTED or DENIED, return the stored state without asking again.
        if (permissionState == SessionManager.PermissionState.UNDEFINED) {
            permissionState = SessionManager.PermissionState.WAITING;
            // Each callback overwrites the state on whatever thread calls it. If both are called,
            // whichever ran last decides the state.
            Function0<Unit> acceptAction = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    permissionState = SessionManager.PermissionState.ACCEPTED;
                    return Unit.INSTANCE;
                }
            };
            Function0<Unit> denyAction = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    permissionState = SessionManager.PermissionState.DENIED;
                    return Unit.INSTANCE;
                }
            };
            onSessionListener.onChangeStatus(new RemoteViewSession.SessionEvent.PermissionRequestEvent(acceptAction, denyAction));
        }
        return permissionState;
    }
}
