package app.core;

import dagger.hilt.internal.definecomponent.DefineComponentClasses;

/**
 * Hilt component-definition marker for the view-with-fragment component.
 */
@DefineComponentClasses(
    component = "dagger.hilt.android.components.ViewWithFragmentComponent"
)
public class ViewWithFragmentModule {
}
