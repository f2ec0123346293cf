/*
 * Hilt component builder: bind an Activity with attachActivity, then call build to get the
 * ActivityComponent.
 */
package app.core;

import android.app.Activity;

import dagger.hilt.DefineComponent;
import dagger.hilt.android.components.ActivityComponent;

@DefineComponent.Builder
public interface ComponentBuilder2 {
    ComponentBuilder2 attachActivity(@TargetMarker Activity activity);

    ActivityComponent build();
}
