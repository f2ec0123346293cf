package app.core;

import androidx.annotation.NonNull;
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
    @NonNull
    AppCompatActivity getActivity();

    void handleStartIntent(@NonNull Intent intent);

    void handleNewIntent(@NonNull Intent intent);

    /** The agent is not active: ask to activate it. */
    void onAgentInactive(@NonNull AgentInfo agent);

    /** The launcher waits for the remote user's agreement to the command. */
    void onCommandStarted(@NonNull RemoteCommandType commandType);

    /** A one-shot command (e.g. Wake-on-LAN) was sent. */
    void onCommandFinished(@NonNull RemoteCommandType commandType);

    /**
     * The error is reported together with the command type it belongs to.
     */
    void handleCommandError(@NonNull RemoteCommandType commandType, @NonNull CodedException error);

    /**
     * The dialog message is passed as a string resource id, not as text.
     */
    void showConfirmDialog(@NonNull Function0<Unit> onConfirm, 
                          @NonNull Function0<Unit> onCancel, 
                          int confirmMessageResId);

    /** Logged in to the agent for a one-shot command: an auth screen returns RESULT_OK, other screens run it. */
    void onReadyForCommand();

    void hideLoading();

    /** Work starts: show the progress. */
    void finishView();
}
