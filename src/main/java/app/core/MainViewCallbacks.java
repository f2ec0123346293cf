package app.core;

import kotlin.jvm.functions.Function0;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.raltetix.remoteview.RemoteCommandType;

import decorder.model.AgentInfo;
import kotlin.Unit;

/**
 * Every reference parameter, and the returned activity, is marked non-null.
 */
public interface MainViewCallbacks {
    @NonNull2
    AppCompatActivity getActivity();

    void handleStartIntent(@NonNull2 Intent intent);

    void handleNewIntent(@NonNull2 Intent intent);

    /** The agent is not active: ask to activate it. */
    void onAgentInactive(@NonNull2 AgentInfo agent);

    /** The launcher waits for the remote user's agreement to the command. */
    void onCommandStarted(@NonNull2 RemoteCommandType commandType);

    /** A one-shot command (e.g. Wake-on-LAN) was sent. */
    void onCommandFinished(@NonNull2 RemoteCommandType commandType);

    /**
     * The error is reported together with the command type it belongs to.
     */
    void handleCommandError(@NonNull2 RemoteCommandType commandType, @NonNull2 CodedException error);

    /**
     * The dialog message is passed as a string resource id, not as text.
     */
    void showConfirmDialog(@NonNull2 Function0<Unit> onConfirm, 
                          @NonNull2 Function0<Unit> onCancel, 
                          int confirmMessageResId);

    /** Logged in to the agent for a one-shot command: an auth screen returns RESULT_OK, other screens run it. */
    void onReadyForCommand();

    void hideLoading();

    /** Work starts: show the progress. */
    void finishView();
}
