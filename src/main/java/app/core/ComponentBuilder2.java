package app.core;

import android.app.Activity;

/**
 * Builder whose activity passed to attachActivity goes into the built ParentBound.
 */
@ComponentDefinition.Builder
public interface ComponentBuilder2 {
    ComponentBuilder2 attachActivity(@TargetMarker Activity activity);

    ParentBound build();
}
