package app.core;

public final class ReservedConstants {
}
