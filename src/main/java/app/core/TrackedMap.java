package app.core;

import java.util.Map;

/**
 * A mutable map that also offers the DefaultValueMap members, with toMap narrowed to non-null.
 */
interface TrackedMap<K, V> extends Map<K, V>, DefaultValueMap<K, V>, MutableMapMarker {

  @Override
  @NonNull
  Map<K, V> toMap();

}
