package app.core;

/**
 * The head of one explorer frame: [type:1][length:4 LE]; the length bytes of the body follow.
 */
public class MessageHeader {
    public byte type;
    public int length;

    public void clear() {
        type = 0;
        length = 0;
    }
}
