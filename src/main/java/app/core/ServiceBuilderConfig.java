package app.core;

/**
 * Names the builder class used to create the service component.
 */
@DefineComponentClasses(
        builder = "dagger.hilt.android.internal.builders.ServiceComponentBuilder"
)
public class ServiceBuilderConfig {
}
