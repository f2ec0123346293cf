package app.core;

public final class ProtocolConstants {
    /** The newest agent protocol version the viewer reads (ScreenCanvasSurface accepts 17 and 18). */
    public static final int protocolVersion = 18;
}
