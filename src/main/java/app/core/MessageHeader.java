package app.core;

/**
 * The head of one explorer frame: [type:1][length:4 LE] (type 0..255); the length bytes of the body follow.
 */
public class MessageHeader {
    public int type;
    public int length;

    public void clear() {
        type = 0;
        length = 0;
    }
}
