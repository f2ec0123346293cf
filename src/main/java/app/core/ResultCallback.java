package app.core;

import java.util.List;

import app.core.BindingLibrary.BindingLibraryType;

/**
 * Every callback defaults to doing nothing, so subclasses override only the events they handle.
 */
@BindingLibrary(BindingLibraryType.LIBRARY_GROUP_PREFIX)
public abstract class ResultCallback {
    @Keep2
    public void onReset() {
    }

    @Keep2
    public void onItemsAdded(@NotNullable final List<RemoteItem> addedItem) {
    }

    @Keep2
    public void onNamesAdded(@NotNullable final List<String> addedItem) {
    }

    @Keep2
    public void onItemsRemoved(@NotNullable final List<RemoteItem> removedItem) {
    }

    @Keep2
    public void onNamesRemoved(@NotNullable final List<String> removedItem) {
    }
}
