package app.core;

import kotlin.jvm.JvmField;

/**
 * Holds one payload, and toString renders it as Removed[payload].
 */
final class RemovedResult {

    @NonNull2
    @JvmField
    public final RemovedPayload value;

    public RemovedResult(@NonNull2 RemovedPayload value) {
        this.value = value;
    }

    @Override
    @NonNull2
    public String toString() {
        return "Removed[" + this.value + ']';
    }
}
