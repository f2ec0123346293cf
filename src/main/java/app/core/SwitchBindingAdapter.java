/*
 * Data-binding glue for Switch: android:thumb and android:track map straight to the matching
 * drawable setters. android:switchTextAppearance goes through a static adapter that hands the
 * resource id to Switch with a null Context argument.
 */
package app.core;

import android.annotation.TargetApi;
import android.widget.Switch;
import androidx.annotation.RestrictTo;
import androidx.databinding.BindingAdapter;
import androidx.databinding.BindingMethods;
import androidx.databinding.BindingMethod;

@TargetApi(14)
@RestrictTo({RestrictTo.Scope.LIBRARY})
@BindingMethods({@BindingMethod(attribute = "android:thumb", method = "setThumbDrawable", type = Switch.class), @BindingMethod(attribute = "android:track", method = "setTrackDrawable", type = Switch.class)})
public class SwitchBindingAdapter {
    @BindingAdapter({"android:switchTextAppearance"})
    public static void setSwitchTextAppearance(Switch switchView, int resId) {
        switchView.setSwitchTextAppearance(null, resId);
    }
}
