package app.core;

import java.util.Collection;

public interface DataList extends Collection<Item>, EmptyMarkerC {
   @Nullable2
   Item get(int index);
}
