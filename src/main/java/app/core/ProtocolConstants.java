package app.core;

public final class ProtocolConstants {
}
