/*
 * Holds a navigation back stack as a list state flow and a set of visible entries as a second
 * state flow, each exposed through a StateFlow built from it. Subclasses create entries via
 * createEntry. navigateTo and popWithTransition first update the visible set, then change the list
 * through addToBackStack or popBackStack, which replace the list while holding a fair lock. The
 * isRestoring flag is stored for callers, and none of these methods consults it.
 */
package app.core;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import androidx.annotation.RestrictTo;
import androidx.annotation.CallSuper;

public abstract class NavigationState {
    @NotNull
    private final MutableStateFlow<List<BackStackEntry>> backStackState = StateFlowKt.a(CollectionsKt.E());
    @NotNull
    private final StateFlow<List<BackStackEntry>> backStackFlow = FlowKt.m(backStackState);
    @NotNull
    private final MutableStateFlow<Set<BackStackEntry>> visibleState = StateFlowKt.a(SetsKt.k());
    @NotNull
    private final StateFlow<Set<BackStackEntry>> visibleFlow = FlowKt.m(visibleState);
    /**
     * The lock is fair, so waiting threads acquire it in arrival order; it serialises the
     * read-modify-write of the list in popBackStack and addToBackStack.
     */
    @NotNull
    private final ReentrantLock lock = new ReentrantLock(true);
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    private boolean isRestoring;

    @NotNull
    public abstract BackStackEntry createEntry(@NotNull Destination request, @Nullable Bundle bundle);

    @NotNull
    public final StateFlow<List<BackStackEntry>> getBackStack() {
        return this.backStackFlow;
    }

    @NotNull
    public final StateFlow<Set<BackStackEntry>> getVisibleEntries() {
        return this.visibleFlow;
    }

    public final boolean isRestoring() {
        return this.isRestoring;
    }


    public void addToVisible(@NotNull BackStackEntry entry) {
        Intrinsics.checkNotNullParameter(entry, "entry");
        MutableStateFlow<Set<BackStackEntry>> state = this.visibleState;
        // Sets the value to SetsKt.y applied to the current set and the entry; this runs outside
        // the lock.
        state.setValue(SetsKt.y(state.getValue(), entry));
    }

    @CallSuper
    public void pushBackStack(@NotNull BackStackEntry backStackEntry) {
        Intrinsics.checkNotNullParameter(backStackEntry, "backStackEntry");
        MutableStateFlow<List<BackStackEntry>> backStack = this.backStackState;
        backStack.setValue(CollectionsKt.z4(CollectionsKt.l4(backStack.getValue(), CollectionsKt.k3(this.backStackState.getValue())), backStackEntry));
    }

    public void popBackStack(@NotNull BackStackEntry popUpTo, boolean saveState) {
        Intrinsics.checkNotNullParameter(popUpTo, "popUpTo");
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            MutableStateFlow<List<BackStackEntry>> state = this.backStackState;
            Iterable entries = state.getValue();
            List result = new ArrayList();
            // Copies entries from the bottom until the first one equal to popUpTo, so that entry
            // and everything above it are dropped. For example, [A, B, C, D] with popUpTo C
            // becomes [A, B]; if popUpTo is absent, every entry is kept.
            for (Object element : entries) {
                BackStackEntry entry = (BackStackEntry) element;
                if (!Intrinsics.areEqual(entry, popUpTo)) {
                    result.add(element);
                } else {
                    break;
                }
            }
            state.setValue(result);
        } finally {
            lock.unlock();
        }
    }

    public void popWithTransition(@NotNull final BackStackEntry popUpTo, final boolean saveState) {
        Intrinsics.checkNotNullParameter(popUpTo, "popUpTo");
        MutableStateFlow<Set<BackStackEntry>> state = this.visibleState;
        state.setValue(SetsKt.D(state.getValue(), popUpTo));
        List<BackStackEntry> entries = this.backStackFlow.getValue();
        // Starts past the last element so that previous() walks from the top down.
        ListIterator<BackStackEntry> iterator = entries.listIterator(entries.size());
        // nearest entry from the top that lies below popUpTo
        BackStackEntry entryToVisible = null;
        while (iterator.hasPrevious()) {
            BackStackEntry candidate = iterator.previous();
            // If popUpTo is not in the list, its lastIndexOf is -1, no candidate qualifies and
            // entryToVisible stays null.
            if (!Intrinsics.areEqual(candidate, popUpTo) && this.backStackFlow.getValue().lastIndexOf(candidate) < this.backStackFlow.getValue().lastIndexOf(popUpTo)) {
                entryToVisible = candidate;
                break;
            }
        }
        if (entryToVisible != null) {
            MutableStateFlow<Set<BackStackEntry>> state2 = this.visibleState;
            state2.setValue(SetsKt.D(state2.getValue(), entryToVisible));
        }
        // Runs after the search, because the search needs popUpTo still on the stack to find the
        // entry below it.
        popBackStack(popUpTo, saveState);
    }

    public void addToBackStack(@NotNull BackStackEntry backStackEntry) {
        Intrinsics.checkNotNullParameter(backStackEntry, "backStackEntry");
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            MutableStateFlow<List<BackStackEntry>> state = this.backStackState;
            state.setValue(CollectionsKt.z4(state.getValue(), backStackEntry));
        } finally {
            lock.unlock();
        }

    }

    public void navigateTo(@NotNull BackStackEntry backStackEntry) {
        Intrinsics.checkNotNullParameter(backStackEntry, "backStackEntry");
        // currentTop is null-checked, so when there is no current top only the new entry goes
        // through SetsKt.D.
        BackStackEntry currentTop = (BackStackEntry) CollectionsKt.q3(this.backStackFlow.getValue());
        if (currentTop != null) {
            MutableStateFlow<Set<BackStackEntry>> state = this.visibleState;
            state.setValue(SetsKt.D(state.getValue(), currentTop));
        }
        MutableStateFlow<Set<BackStackEntry>> state2 = this.visibleState;
        state2.setValue(SetsKt.D(state2.getValue(), backStackEntry));
        addToBackStack(backStackEntry);
    }

    public final void setRestoring(boolean z) {
        // Only stores the flag; neither state flow changes.
        this.isRestoring = z;
    }



}
