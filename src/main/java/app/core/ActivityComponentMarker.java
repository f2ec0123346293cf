package app.core;

/**
 * Empty marker carrying only the annotation listing the Hilt activity component and entry point.
 */
@o9(components = {"dagger.hilt.android.components.ActivityComponent"}, entryPoints = {"dagger.hilt.android.internal.managers.ViewComponentManager.ViewComponentBuilderEntryPoint"})
public class ActivityComponentMarker {
}
