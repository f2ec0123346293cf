/*
 * Carries the close code of a leave (disconnect) message as an immutable int. The no-argument
 * constructor and Companion.create both build it, the former with code 0.
 */
package com.raltetix.protocol.data;

/**
 * 接続解除
 */
public class MessageDataLeave extends BaseMessage {
    public static final Companion Companion = new Companion();
    private final int closeCode;

    public MessageDataLeave() {
        this(0);
    }

    public MessageDataLeave(int closeCode) {
        this.closeCode = closeCode;
    }

    public final int getCloseCode() {
        return closeCode;
    }

    public static final class Companion {
        private Companion() {}

        public final MessageDataLeave create(int closeCode) {
            return new MessageDataLeave(closeCode);
        }
    }
}
