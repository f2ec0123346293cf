/*
 * A Collection of Item values that also offers lookup by index, which may return null.
 */
package app.core;

import androidx.annotation.Nullable;
import java.util.Collection;
import kotlin.jvm.internal.markers.KMappedMarker;

public interface DataList extends Collection<Item>, KMappedMarker {
   @Nullable
   Item get(int index);
}
