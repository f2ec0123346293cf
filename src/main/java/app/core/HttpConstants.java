package app.core;

public final class HttpConstants {
}
