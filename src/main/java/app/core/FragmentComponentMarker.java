/*
 * Empty class; its annotation registers Hilt's fragment component definition.
 */
package app.core;

import dagger.hilt.internal.definecomponent.DefineComponentClasses;

@DefineComponentClasses(component = "dagger.hilt.android.components.FragmentComponent")
public class FragmentComponentMarker {
}
