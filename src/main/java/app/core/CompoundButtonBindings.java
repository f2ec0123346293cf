/*
 * Data-binding adapters for CompoundButton. Two attributes map straight to existing setters.
 * android:checked is written through setChecked and read back through an inverse binding. One
 * installed listener serves both the user's onCheckedChanged handler and the binding's change
 * notice.
 */
package app.core;

import android.widget.CompoundButton;
import androidx.databinding.BindingAdapter;
import androidx.databinding.BindingMethods;
import androidx.databinding.BindingMethod;
import androidx.databinding.InverseBindingMethods;
import androidx.databinding.InverseBindingMethod;
import androidx.annotation.RestrictTo;
import androidx.databinding.InverseBindingListener;

/**
 * android:checked has an inverse binding with no explicit method, so the library derives the
 * getter itself and listens on the android:checkedAttrChanged event that setOnCheckedChange
 * handles.
 */
@BindingMethods({@BindingMethod(
   attribute = "android:buttonTint",
   method = "setButtonTintList",
   type = android.widget.CompoundButton.class
), @BindingMethod(
   attribute = "android:onCheckedChanged",
   method = "setOnCheckedChangeListener",
   type = android.widget.CompoundButton.class
)})
@InverseBindingMethods({@InverseBindingMethod(
   attribute = "android:checked",
   type = android.widget.CompoundButton.class
)})
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CompoundButtonBindings {
   @BindingAdapter({"android:checked"})
   public static void setChecked(CompoundButton button, boolean checked) {
      // Skipping an unchanged value keeps a two-way binding from writing back the state it has
      // just read from the view.
      if (button.isChecked() != checked) {
         button.setChecked(checked);
      }

   }

   // requireAll = false lets either attribute be bound alone; the one that is not bound arrives as
   // null.
   @BindingAdapter(
      requireAll = false,
      value = {"android:onCheckedChanged", "android:checkedAttrChanged"}
   )
   public static void setOnCheckedChange(CompoundButton button, final CompoundButton.OnCheckedChangeListener listener, final InverseBindingListener attrChanged) {
      // Without an inverse listener, the user's listener is installed directly. It may be null,
      // which clears any earlier listener.
      if (attrChanged == null) {
         button.setOnCheckedChangeListener(listener);
      } else {
         button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               // The user's listener runs first, and only then is the binding told that the
               // checked value changed.
               CompoundButton.OnCheckedChangeListener delegate = listener;
               if (delegate != null) {
                  delegate.onCheckedChanged(buttonView, isChecked);
               }

               attrChanged.onChange();
            }
         });
      }

   }
}
