/*
 * Builder contract that takes a module and a lifecycle value through chained setters, then builds
 * a ScopedComponent.
 */
package app.core;

/**
 * Builder for the component.
 */
@ComponentDefinition.Builder
public interface ComponentBuilder {
    ComponentBuilder setModule(@TargetMarker ComponentModule module);

    ComponentBuilder setLifecycleOwner(@TargetMarker androidx.lifecycle.u lifecycleOwner);

    ScopedComponent build();
}
