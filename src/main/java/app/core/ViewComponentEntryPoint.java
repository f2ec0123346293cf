package app.core;

/**
 * Empty marker type bound to Hilt's ViewComponent; it declares no members.
 */
@xf0(component = "dagger.hilt.android.components.ViewComponent")
public class ViewComponentEntryPoint {
}
