/*
 * Empty class whose annotation names Hilt's ViewComponent as the component it defines.
 */
package app.core;

import dagger.hilt.internal.definecomponent.DefineComponentClasses;

@DefineComponentClasses(component = "dagger.hilt.android.components.ViewComponent")
public class ViewComponentEntryPoint {
}
