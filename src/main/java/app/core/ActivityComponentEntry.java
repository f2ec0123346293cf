package app.core;

/**
 * Names the builder type used to create the activity component.
 */
@BuilderSpec(builder = "dagger.hilt.android.internal.builders.ActivityComponentBuilder")
public class ActivityComponentEntry {
}
