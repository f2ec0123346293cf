/*
 * Data binding for a keyboard layout that captures 37 views from the inflated hierarchy and
 * toggles two indicator images from a boolean LiveData held by the bound KeyCombineViewModel.
 * Setting the model, a change in that LiveData, or a full invalidation each set bits in a shared
 * dirty mask under the instance lock and ask for a rebind. executeBindings later takes and clears
 * the mask. When any of the low three bits is set, it re-registers the LiveData observer and sets
 * both indicators' visibility. A true value shows idleIndicatorA and hides readyIndicatorB; false,
 * null or no model does the reverse.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.common.BoundedLinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;

public class KeyboardLayoutBinding extends KeyboardLandscapeBinding {
   @Nullable
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   @Nullable
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   // bit 0: pending event changed, bit 1: model changed, bit 2: invalidate all
   private long mDirtyFlags = -1L;
   /**
    * The root layout, captured from slot 0 of the bindings array.
    */
   @NonNull
   private final BoundedLinearLayout mboundView0;

   public KeyboardLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // mapBindings walks the root and returns an array of 37 views, placed by tag or by the id
      // table above.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
   }

   private KeyboardLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The 1 is the count of observed local fields; only the pendingEvent LiveData, as field 0,
      // is observed.
      super(bindingComponent, root, 1, (ImageView)bindings[29], (ImageView)bindings[2], (ImageView)bindings[30], (ImageView)bindings[1], (RelativeLayout)bindings[28], (RelativeLayout)bindings[26], (RelativeLayout)bindings[32], (RelativeLayout)bindings[11], (RelativeLayout)bindings[34], (RelativeLayout)bindings[22], (RelativeLayout)bindings[20], (RelativeLayout)bindings[3], (RelativeLayout)bindings[4], (RelativeLayout)bindings[17], (RelativeLayout)bindings[18], (RelativeLayout)bindings[19], (RelativeLayout)bindings[5], (RelativeLayout)bindings[6], (RelativeLayout)bindings[7], (RelativeLayout)bindings[8], (RelativeLayout)bindings[9], (RelativeLayout)bindings[14], (RelativeLayout)bindings[15], (RelativeLayout)bindings[16], (RelativeLayout)bindings[12], (RelativeLayout)bindings[10], (RelativeLayout)bindings[33], (RelativeLayout)bindings[23], (RelativeLayout)bindings[13], (RelativeLayout)bindings[36], (RelativeLayout)bindings[35], (RelativeLayout)bindings[31], (RelativeLayout)bindings[25], (RelativeLayout)bindings[24], (RelativeLayout)bindings[21], (RelativeLayout)bindings[27]);
      // Tags that let the mapper find these views are cleared once the views are captured.
      this.idleIndicatorA.setTag(null);
      this.readyIndicatorB.setTag(null);
      this.mboundView0 = (BoundedLinearLayout)bindings[0];
      this.mboundView0.setTag(null);
      this.setRootTag(root);
      // Sets the full-invalidation bit so the first binding pass runs.
      this.invalidateAll();
   }

   /**
    * Only fieldId 0 sets dirty bit 0 and reports a change; any other id leaves the mask untouched.
    */
   private boolean onChangeModelLiveData(LiveData<Boolean> pendingEvent, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 1L;
            return true;
         }
      } else {
         return false;
      }
   }

    @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         // Pending while any dirty bit is set, which includes the state right after construction.
         if (this.mDirtyFlags == 0L) {
            return false;
         }
      }

      return true;
   }

    @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean handled;
      // Only variable id 19, the same id setModel announces, is accepted; any other id is reported
      // unhandled.
      if (19 == variableId) {
         this.setModel((KeyCombineViewModel)variable);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }

    @Override
   public void invalidateAll() {
      synchronized (this) {
         // Assigns bit 2 outright instead of OR-ing it in; bit 2 alone is enough to make
         // executeBindings run its full pass.
         this.mDirtyFlags = 4L;
      }

      this.requestRebind();
   }

    @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed;
      // Local field 0 is the LiveData registered in executeBindings; changes on other fields are
      // ignored.
      if (localFieldId != 0) {
         changed = false;
      } else {
         changed = this.onChangeModelLiveData((LiveData)object, fieldId);
      }

      return changed;
   }

    @Override
   public void setModel(@Nullable KeyCombineViewModel model) {
      this.mModel = model;
      synchronized (this) {
         // Bit 1 marks the model as changed; the rebind then re-reads its LiveData.
         this.mDirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(19);
      super.requestRebind();
   }

    @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized (this) {
         // Snapshotting and clearing under the lock means changes that arrive during this pass set
         // fresh bits and schedule another one.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      KeyCombineViewModel model = this.mModel;
      int onVisibility = 0;
      int offVisibility;
      // Mask 7 covers bits 0 to 2. For example, after setModel alone the flags are 2, and 2 & 7 is
      // nonzero, so this branch runs.
      if ((7L & dirtyFlags) != 0L) {
         LiveData<Boolean> pendingEvent;
         if (model != null) {
            pendingEvent = model.getPendingEvent();
         } else {
            pendingEvent = null;
         }

         // Moves the observer for field 0 to the current LiveData, or drops it when there is none,
         // so later value changes reach onFieldChange.
         this.updateLiveDataRegistration(0, pendingEvent);
         Boolean value;
         if (pendingEvent != null) {
            value = pendingEvent.getValue();
         } else {
            value = null;
         }

         // safeUnbox turns null into false, so a missing model or an unset value counts as
         // inactive.
         boolean active = safeUnbox(value);
         if ((dirtyFlags & 7L) != 0L) {
            if (active) {
               dirtyFlags |= 80L;
            } else {
               dirtyFlags |= 40L;
            }
         }

         // 8 is View.GONE and 0 is View.VISIBLE. For example, a true value leaves idleIndicatorA
         // at 0 and sets readyIndicatorB to 8.
         if (active) {
            offVisibility = 8;
         } else {
            offVisibility = 0;
         }

         if (!active) {
            onVisibility = 8;
         }
      } else {
         // With no relevant dirty bits, the check below fails and neither view is touched.
         offVisibility = 0;
      }

      if ((dirtyFlags & 7L) != 0L) {
         this.idleIndicatorA.setVisibility(onVisibility);
         this.readyIndicatorB.setVisibility(offVisibility);
      }

   }

   static {
      // Each key view id gets a fixed slot from 3 to 36; slots 0 to 2 are not listed here.
      sViewsWithIds.put(R.id.key_esc, 3);
      sViewsWithIds.put(R.id.key_f1, 4);
      sViewsWithIds.put(R.id.key_f2, 5);
      sViewsWithIds.put(R.id.key_f3, 6);
      sViewsWithIds.put(R.id.key_f4, 7);
      sViewsWithIds.put(R.id.key_f5, 8);
      sViewsWithIds.put(R.id.key_f6, 9);
      sViewsWithIds.put(R.id.key_insert, 10);
      sViewsWithIds.put(R.id.key_del, 11);
      sViewsWithIds.put(R.id.key_home, 12);
      sViewsWithIds.put(R.id.key_pgup, 13);
      sViewsWithIds.put(R.id.key_f7, 14);
      sViewsWithIds.put(R.id.key_f8, 15);
      sViewsWithIds.put(R.id.key_f9, 16);
      sViewsWithIds.put(R.id.key_f10, 17);
      sViewsWithIds.put(R.id.key_f11, 18);
      sViewsWithIds.put(R.id.key_f12, 19);
      sViewsWithIds.put(R.id.key_enter, 20);
      sViewsWithIds.put(R.id.key_up, 21);
      sViewsWithIds.put(R.id.key_end, 22);
      sViewsWithIds.put(R.id.key_pgdn, 23);
      sViewsWithIds.put(R.id.key_tab, 24);
      sViewsWithIds.put(R.id.key_shift, 25);
      sViewsWithIds.put(R.id.key_ctrl, 26);
      sViewsWithIds.put(R.id.key_win, 27);
      sViewsWithIds.put(R.id.key_alt, 28);
      sViewsWithIds.put(R.id.img_alt, 29);
      sViewsWithIds.put(R.id.img_option, 30);
      sViewsWithIds.put(R.id.key_scroll, 31);
      sViewsWithIds.put(R.id.key_ctrl_right, 32);
      sViewsWithIds.put(R.id.key_left, 33);
      sViewsWithIds.put(R.id.key_down, 34);
      sViewsWithIds.put(R.id.key_right, 35);
      sViewsWithIds.put(R.id.key_prtsc, 36);
   }
}
