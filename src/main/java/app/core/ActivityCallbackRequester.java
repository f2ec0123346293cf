/*
 * Contract for registering a callback tied to an Activity and run through an Executor, then
 * unregistering that same callback.
 */
package app.core;

import android.app.Activity;

import java.util.concurrent.Executor;
import org.jetbrains.annotations.NotNull;

public interface ActivityCallbackRequester {
    void register(@NotNull Activity activity, @NotNull Executor executor, @NotNull b40<bn4> callback);

    void unregister(@NotNull b40<bn4> callback);
}
