/*
 * Exposes a non-null collection of state flows of any value type.
 */
package app.core;

import androidx.annotation.NonNull;
import java.util.Collection;

public interface StateSource {
    @NonNull
    Collection<StateFlow<?>> getStateFlows();
}
