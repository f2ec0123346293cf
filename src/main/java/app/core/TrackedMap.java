/*
 * Mutable Map that also extends DefaultValueMap and declares a non-null toMap result.
 */
package app.core;

import java.util.Map;
import androidx.annotation.NonNull;
import kotlin.jvm.internal.markers.KMutableMap;

interface TrackedMap<K, V> extends Map<K, V>, DefaultValueMap<K, V>, KMutableMap {

  @Override
  @NonNull
  Map<K, V> toMap();

}
