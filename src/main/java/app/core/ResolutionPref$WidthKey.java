/*
 * Supplies the constant base key for stored widths; ResolutionPref reads it through the shared
 * INSTANCE and joins it with a per-item suffix.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ResolutionPref$WidthKey extends Lambda<String> implements Function0<String> {
    public static final ResolutionPref$WidthKey INSTANCE = new ResolutionPref$WidthKey();

    ResolutionPref$WidthKey() {
        super(0);
    }

    @Override
    @NonNull
    public final String invoke() {
        return "resolution_width";
    }
}
