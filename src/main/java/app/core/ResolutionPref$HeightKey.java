/*
 * Supplies the constant base key for stored heights; ResolutionPref reads it through the shared
 * INSTANCE and joins it with a per-item suffix.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ResolutionPref$HeightKey extends Lambda<String> implements Function0<String> {
    public static final ResolutionPref$HeightKey INSTANCE = new ResolutionPref$HeightKey();

    ResolutionPref$HeightKey() {
        super(0);
    }

    @Override
    @NonNull
    public final String invoke() {
        return "resolution_heigth";
    }
}
