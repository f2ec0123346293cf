/*
 * Holds three shared MarkerSymbol constants named NULL, UNINITIALIZED and DONE, each created once
 * as a static final field.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.JvmField;

public final class StateMarkers {

    @NonNull
    @JvmField
    public static final MarkerSymbol NULL_MARKER = new MarkerSymbol("NULL");

    @NonNull
    @JvmField
    public static final MarkerSymbol UNINITIALIZED_MARKER = new MarkerSymbol("UNINITIALIZED");

    @NonNull
    @JvmField
    public static final MarkerSymbol DONE_MARKER = new MarkerSymbol("DONE");

}
