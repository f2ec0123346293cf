/*
 * A split rule that pairs a set of SplitFilter values with the Intent for the placeholder, and
 * passes ratio, layout direction, minimum ratio and minimum width to SplitRuleBase. Both fields
 * are final; withFilter builds a new rule from this one's values instead of changing it. equals
 * and hashCode combine the base class's result with the filter set and the intent.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Split rule that holds a set of activity filters and the intent started in the placeholder
 * container.
 */
@ExperimentalApi
public final class SplitPlaceholderRule extends SplitRuleBase {

    @NonNull
    private final Set<SplitFilter> filters;

    @NonNull
    private final Intent placeholderIntent;

    public SplitPlaceholderRule(@NonNull Set<SplitFilter> filters, @NonNull Intent placeholderIntent, int splitRatio, int layoutDirection, float minSplitRatio, int minWidthDp) {
        super(splitRatio, layoutDirection, minSplitRatio, minWidthDp);
        Intrinsics.checkNotNullParameter(filters, "filters");
        Intrinsics.checkNotNullParameter(placeholderIntent, "placeholderIntent");
        this.placeholderIntent = placeholderIntent;
        // The incoming set is passed through CollectionsKt.V5 before being stored, and withFilter
        // passes its new set through the same call.
        this.filters = CollectionsKt.V5(filters);
    }

    /**
     * Uses the default value for every argument whose bit is set in defaultsMask
     * (4, 8, 0x10 and 0x20 for the four numeric arguments).
     */
    public SplitPlaceholderRule(Set filters, Intent placeholderIntent, int splitRatio, int layoutDirection, float minSplitRatio, int minWidthDp, int defaultsMask, DefaultConstructorMarker marker) {
        // Only bits 4, 8, 0x10 and 0x20 are read, and filters and placeholderIntent are always
        // used as given. For example, defaultsMask 0x14 (4 plus 0x10) makes splitRatio 0 and
        // minSplitRatio 0.5F, while layoutDirection and minWidthDp keep the passed values.
        this(filters, placeholderIntent, (defaultsMask & 4) != 0 ? 0 : splitRatio, (defaultsMask & 8) != 0 ? 0 : layoutDirection,
                (defaultsMask & 0x10) != 0 ? 0.5F : minSplitRatio, (defaultsMask & 0x20) != 0 ? 3 : minWidthDp);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof test also returns false for null, so the casts below cannot fail.
        if (!(o instanceof SplitPlaceholderRule)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        // Intrinsics.areEqual is null-safe and compares with equals, so the two filter sets match
        // on contents as their Set equals defines it.
        if (!Intrinsics.areEqual(filters, ((SplitPlaceholderRule) o).filters)) {
            return false;
        }
        if (!Intrinsics.areEqual(placeholderIntent, ((SplitPlaceholderRule) o).placeholderIntent)) {
            return false;
        }
        return true;
    }

    @NonNull
    public final Set<SplitFilter> getFilters() {
        return filters;
    }

    @NonNull
    public final Intent getPlaceholderIntent() {
        return placeholderIntent;
    }

    @NonNull
    public final SplitPlaceholderRule withFilter(@NonNull SplitFilter filter) {
        Intrinsics.checkNotNullParameter(filter, "filter");
        // LinkedHashSet keeps the current filters in their order and appends the new one last. A
        // filter that is already present, by equals, leaves the contents unchanged.
        Set newFilterSet = new LinkedHashSet();
        newFilterSet.addAll(filters);
        newFilterSet.add(filter);
        // The four base settings are copied through the getters, so the returned rule differs from
        // this one only in its filter set.
        return new SplitPlaceholderRule(CollectionsKt.V5(newFilterSet), placeholderIntent, getSplitRatio(), getLayoutDirection(), getMinSplitRatio(), getMinWidthDp());
    }

    @Override
    public int hashCode() {
        // The usual 31-multiplier mix of the base hash, the filters and the intent covers the same
        // parts equals compares, so equal rules give equal hashes.
        return ((super.hashCode() * 31) + filters.hashCode()) * 31 + placeholderIntent.hashCode();
    }
}
