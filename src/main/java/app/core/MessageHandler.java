package app.core;

import android.os.Message;

/**
 * Takes the explorers' and the transfer channel's messages for the screen.
 */
public interface MessageHandler {
    void handleMessage2(Message msg);
}
