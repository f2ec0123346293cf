/*
 * Immutable wrapper around a RemovedPayload; its toString prints the payload as Removed[payload].
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.JvmField;

final class RemovedResult {

    @NonNull
    @JvmField
    public final RemovedPayload value;

    public RemovedResult(@NonNull RemovedPayload value) {
        this.value = value;
    }

    @Override
    @NonNull
    public String toString() {
        return "Removed[" + this.value + ']';
    }
}
