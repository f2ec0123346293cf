package app.core;

import java.util.Collection;
import kotlin.jvm.internal.markers.KMappedMarker;

public interface DataList extends Collection<Item>, KMappedMarker {
   @Nullable2
   Item get(int index);
}
