package app.core;

/**
 * Hilt component-definition marker for the view-with-fragment component.
 */
@InstallTarget(
    component = "dagger.hilt.android.components.ViewWithFragmentComponent"
)
public class ViewWithFragmentModule {
}
