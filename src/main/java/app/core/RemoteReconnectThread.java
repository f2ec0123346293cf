/*
 * Runs a reconnect loop on its own thread: after a short delay it counts down from ten seconds,
 * reporting each step to the listener, then registers the device with the agent service and starts
 * the remote session. A failed attempt reports the error and restarts the countdown, while success
 * or an interrupt that clears the running flag ends the loop. The listener hears onStart first and
 * onFinished last, also when a sleep is interrupted.
 */
package app.core;

import android.content.Context;

import com.raltetix.data.AppProperty;
import com.raltetix.remoteview.service.RemoteViewSession;

import decorder.model.AgentInfo;

import org.jetbrains.annotations.NotNull;

/**
 * 리모트 재접속 쓰레드.
 */
public class RemoteReconnectThread extends Thread {
    /**
     * 리스너.
     */
    private ReconnectListener listener;
    /**
     * 재접속을 수행할 서비스.
     */
    private RemoteViewSession viewService;

    private Context context;

    /**
     * serviceKey
     */
    private String sessionKey;

    /**
     * agent info
     */
    private AgentInfo agentInfo;

    /**
     * view only mode.
     */
    private boolean viewOnly;

    /**
     * 쓰레드 동작 상태.
     */
    private boolean running = true;

    public RemoteReconnectThread(@NotNull final Context _context,
                                 @NotNull final RemoteViewSession _viewService, @NotNull final AgentInfo _agentInfo,
                                 @NotNull final String _serviceKey, final boolean _viewOnly,
                                 @NotNull final ReconnectListener _listener) {
        this.context = _context;
        this.viewService = _viewService;
        this.agentInfo = _agentInfo;
        this.sessionKey = _serviceKey;
        this.viewOnly = _viewOnly;
        this.listener = _listener;
    }

    @Override
    public void interrupt() {
        // Clearing the flag first stops the loop at its next check even when no sleep is in
        // progress to be interrupted.
        running = false;
        super.interrupt();
    }

    @Override
    public void run() {
        listener.onStart();

        try {
            // An InterruptedException from any sleep below skips straight to onFinished.
            Thread.sleep(500);

            outSide:
            while(running) {
                // Eleven steps per round: i from 10 down to 1 sleeps one second each, and i equal
                // to 0 makes the attempt, so each attempt follows a ten-second countdown.
                for(int i=10; i >= 0; i--) {
                    if(!running) {
                        break outSide;
                    }

                    if(i == 0) {
                        Logger2.info("Start reconnect...");
                        listener.onReconnecting();

                        AgentService.INSTANCE.setServerInfo(sessionKey, AgentHolder.getInstance().getSession().remoteIp);

                        Logger2.debug("Determine logkey...");
                        AppSession session = AppSession.getInstance();

                        AppProperty prop = session.appProperty;
                        // The service type gets an OTP suffix when the agent uses OTP, giving
                        // REMOTECONTROL or REMOTECONTROLOTP.
                        String serviceType = "REMOTECONTROL" +
                                (agentInfo.usesOtp() ? "OTP" : "");

                        try {
                            if(AgentService.INSTANCE.registerDevice(sessionKey,
                                    session.userInfo.userId,
                                    session.appProperty.getUserKey(),
                                    serviceType,
                                    prop.getServerUrl(),
                                    prop.getServerPort(),
                                    "3",
                                    AppConfig.deviceId,
                                    AppConfig.localIp,
                                    null,
                                    agentInfo.accessAuthType)) {

                                Logger2.debug("Start remote....");
                                // The flag is cleared before starting, so the wait below ends only
                                // once the session signals a fresh start.
                                AppConfig.remoteStarted = false;

                                viewService.startRemote(new RemoteKeyEvent(true,
                                        !viewOnly, false));

                                // Polls every half second until the flag is set; an interrupt here
                                // ends the thread through the outer catch.
                                while(!AppConfig.remoteStarted) {
                                    Thread.sleep(500);
                                }

                                listener.onConnected();
                                running = false;
                                break outSide;
                            }
                            else {
                                listener.onFailed(AppConfig.getErrorMessage(context));
                            }
                        }
                        catch (CodedException e) {
                            // Agent response errors store their code and result text in AppConfig
                            // so getErrorMessage can report them; other coded errors leave those
                            // fields as they are.
                            if(e instanceof AgentResponseException) {
                                AgentResponseException exception = (AgentResponseException)e;
                                AppConfig.errorCode = exception.getErrorCode();
                                AppConfig.errorMessage = exception.getResponse().result;
                            }

                            // Failed 발행
                            listener.onFailed(AppConfig.getErrorMessage(context));
                        }

                        // Restart the countdown after a failed attempt.
                        break;
                    } else {
                        if(i == 10) {
                            // At the start of each countdown the session is prepared for the next
                            // attempt.
                            viewService.prepareReconnect();
                        }

                        listener.onCountdown(i);
                        Thread.sleep(1000);
                    }
                }
            }
        } catch (InterruptedException e) {
            Logger2.exception(e);
        }

        listener.onFinished();
    }
}
