package app.core;

public final class EmptyShell {
}
