/*
 * Supplies empty default hooks for a reset and for added or removed items and names. Subclasses
 * override only the hooks they need. @Keep keeps each hook from being removed by code shrinking.
 */
package app.core;

import androidx.annotation.NonNull;
import java.util.List;

import androidx.annotation.RestrictTo;
import androidx.annotation.Keep;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public abstract class ResultCallback {
    @Keep
    public void onReset() {
    }

    @Keep
    public void onItemsAdded(@NonNull final List<RemoteItem> addedItem) {
    }

    @Keep
    public void onNamesAdded(@NonNull final List<String> addedItem) {
    }

    @Keep
    public void onItemsRemoved(@NonNull final List<RemoteItem> removedItem) {
    }

    @Keep
    public void onNamesRemoved(@NonNull final List<String> removedItem) {
    }
}
