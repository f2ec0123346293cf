/*
 * Tells Hilt's component definition which builder class creates the service component.
 */
package app.core;

import dagger.hilt.internal.definecomponent.DefineComponentClasses;

@DefineComponentClasses(
        builder = "dagger.hilt.android.internal.builders.ServiceComponentBuilder"
)
public class ServiceBuilderConfig {
}
