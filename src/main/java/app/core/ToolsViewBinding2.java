/*
 * Binds a canvas screen layout whose root RelativeLayout holds a GL surface view, a transparency
 * background view, a packet-size text view and an included tools-view layout. A dirty mask records
 * when a rebind is due: invalidation and change notices from the included binding set it, and
 * executeBindings clears it. Each of these steps also forwards its work to the included tools
 * binding. The constructor maps the root views into slots, then invalidates so the first bind is
 * scheduled.
 */
package app.core;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.remoteview.view.ScreenCanvasGLSurfaceViewHX;
import androidx.lifecycle.LifecycleOwner;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;

public class ToolsViewBinding2 extends CanvasScreenBinding {
   @NonNull
   private static final ViewDataBinding.IncludedLayouts sIncludes;
   @NonNull
   private static final SparseIntArray sViewsWithIds;
   private long mDirtyFlags;

   public ToolsViewBinding2(@NonNull DataBindingComponent bindingComponent, @Nullable View[] root) {
      // mapBindings fills 5 slots: index 0 is the root, 1 the included tools binding, and 2 to 4
      // the views listed in sViewsWithIds.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
   }

   /**
    * Only field id 0 sets dirty bit 1. Other ids report no change, so no rebind follows.
    */
   private boolean onChangeToolsView(ToolsViewBinding binding, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
            return true;
         }
      } else {
         return false;
      }
   }

   @Override
   public void setLifecycleOwner(@NonNull LifecycleOwner lifecycleOwner) {
      super.setLifecycleOwner(lifecycleOwner);
      this.toolsView.setLifecycleOwner(lifecycleOwner);
   }

   @Override
   public boolean hasPendingBindings() {
      // Work is pending if this binding's own mask is nonzero or the included binding has pending
      // work. The lock is released before the included binding is asked.
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
      }

      if (this.toolsView.hasPendingBindings()) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public boolean setVariable(int variableId, @NonNull Object variable) {
      return true;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Sets the mask to 2, distinct from the field-change bit 1, then invalidates the included
         // binding and schedules a rebind.
         this.mDirtyFlags = 2L;
      }

      this.toolsView.invalidateAll();
      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Only local field 0, the included tools binding, is observed. Changes to other fields are
      // ignored.
      if (localFieldId != 0) {
         return false;
      } else {
         return this.onChangeToolsView((ToolsViewBinding)object, fieldId);
      }
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         // The mask is cleared under the lock before binding, so a change that arrives during the
         // bind can mark the binding dirty again.
         this.mDirtyFlags = 0L;
      }

      ViewDataBinding.executeBindingsOn(this.toolsView);
   }

   static {
      // Slot 0, the root, includes the hyoja_toolsview layout at binding index 1.
      sIncludes = new ViewDataBinding.IncludedLayouts(5);
      sIncludes.setIncludes(0, new String[]{"hyoja_toolsview"}, new int[]{1}, new int[]{R.layout.hyoja_toolsview});
      sViewsWithIds = new SparseIntArray();
      // Views found by id go to binding indexes 2, 3 and 4, which the constructor casts to the
      // surface view, the background View and the TextView.
      sViewsWithIds.put(R.id.canvas_surface_hx, 2);
      sViewsWithIds.put(R.id.bg_transparency, 3);
      sViewsWithIds.put(R.id.txt_packet_size, 4);
   }

   private ToolsViewBinding2(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
      super(bindingComponent, root[0], 1, (View)bindings[3], (RelativeLayout)bindings[0], (ScreenCanvasGLSurfaceViewHX)bindings[2], (ToolsViewBinding)bindings[1], (TextView)bindings[4]);
      // All bits are set here until invalidateAll below replaces the mask with 2 and requests the
      // first rebind.
      this.mDirtyFlags = -1L;
      this.rootLayout.setTag(null);
      // Registering the included binding ties its lifecycle owner and pending state to this
      // binding; setRootTag then tags the root views with this binding.
      this.setContainedBinding(this.toolsView);
      this.setRootTag(root);
      this.invalidateAll();
   }
}
