/*
 * Exposes an ActivityResultRegistry, and the @NonNull contract forbids returning null.
 */
package app.core;

import androidx.activity.result.ActivityResultRegistry;
import androidx.annotation.NonNull;

public interface ActivityResultOwner {
    @NonNull
    ActivityResultRegistry getActivityResultRegistry();
}
