package app.core;

import kotlin.jvm.JvmField;

/**
 * Named sentinel symbols, created once and shared through static fields.
 */
public final class StateMarkers {

    @NonNull2
    @JvmField
    public static final MarkerSymbol NULL_MARKER = new MarkerSymbol("NULL");

    @NonNull2
    @JvmField
    public static final MarkerSymbol UNINITIALIZED_MARKER = new MarkerSymbol("UNINITIALIZED");

    @NonNull2
    @JvmField
    public static final MarkerSymbol DONE_MARKER = new MarkerSymbol("DONE");

}
