/*
 * Empty marker class; its annotation gives Hilt the builder class name for the activity component.
 */
package app.core;

import dagger.hilt.internal.definecomponent.DefineComponentClasses;

@DefineComponentClasses(builder = "dagger.hilt.android.internal.builders.ActivityComponentBuilder")
public class ActivityComponentEntry {
}
