/*
 * Abstract binder tied to a Fragment and an optional tag; it only adds constructors over its base.
 */
package app.core;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.annotation.NonNull;

public abstract class FragmentBaseBinder extends FragmentBinderBase {
   public FragmentBaseBinder(@NonNull Fragment fragment, @Nullable String tag) {
      super(fragment, tag);
   }

   public FragmentBaseBinder(Fragment fragment, String tag, int mask, DefaultConstructorMarker marker) {
      // When bit 2 of mask is set, tag was omitted and null is passed instead; marker is unused.
      this(fragment, (mask & 2) != 0 ? null : tag);
   }
}
