/*
 * Static reporting entry points for progress, success and failure whose bodies are empty, so each
 * call returns without touching the listener or the bundle.
 */
package app.core;

import android.os.Bundle;
import androidx.annotation.IntRange;

public final class ResultReporter {

    public static void reportProgress(ResultListener listener, @IntRange(from = 1, to = 100) int id, @Nullable Bundle data) {
    }

    public static void reportSuccess(ResultListener listener, boolean finished, @Nullable Bundle extras) {
    }

    public static void reportFailure(ResultListener listener, boolean success, @Nullable Bundle extras) {
    }
}
