package app.core;

import java.util.Collection;

/**
 * Exposes the StateFlow instances that this object publishes.
 */
public interface StateSource {
    @NonNull2
    Collection<StateFlow<?>> getStateFlows();
}
