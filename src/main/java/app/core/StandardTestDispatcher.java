/*
 * Test dispatcher that never runs blocks itself. dispatch registers each block on its Scheduler
 * with zero delay, passing NeverRunnableFilter as the filter. The scheduler and optional display
 * name are fixed at construction.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;
import androidx.annotation.NonNull;

final class StandardTestDispatcher extends TestDispatcherBase {

    @NonNull private final Scheduler scheduler;
    @Nullable private final String name;
    @Override
    @NonNull
    public Scheduler getScheduler() {
        return scheduler;
    }

    @Override
    public void dispatch(@NonNull CoroutineContext context, @NonNull Runnable block) {
        getScheduler().registerEvent(this, 0L,
                block,
                context,
                NeverRunnableFilter.instance);
    }

    @Override
    @NonNull
    public String toString() {
        // A null name falls back to the class's own label.
        String displayName = this.name;
        if (displayName == null) {
            displayName = "StandardTestDispatcher";
        }

        return displayName + "[scheduler=" + this.getScheduler() + ']';
    }

    public StandardTestDispatcher(@NonNull Scheduler scheduler, @Nullable String name) {
        this.scheduler = scheduler;
        this.name = name;
    }

    public StandardTestDispatcher() {
        this(null, null, 3, null);
    }

    // Fills in defaults for the arguments flagged in mask.
    public StandardTestDispatcher(Scheduler scheduler, String name, int mask, NoInstances marker) {
        // The no-argument constructor passes mask 3, which yields a new Scheduler and a null name,
        // so toString shows "StandardTestDispatcher[scheduler=…]".
        this((mask & 1) != 0 ? new Scheduler() : scheduler, (mask & 2) != 0 ? null : name);
    }
}
