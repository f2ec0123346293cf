package app.core;

public final class EmptyMarker6 {
}
