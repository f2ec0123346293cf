/*
 * Declares data-binding adapters for SwitchCompat: the thumb and track attributes map straight to
 * the widget's drawable setters, and switchTextAppearance goes through a static adapter method.
 */
package app.core;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.BindingMethods;
import androidx.databinding.BindingMethod;
import androidx.annotation.RestrictTo;
import androidx.databinding.BindingAdapter;

/**
 * Use {@link SwitchCompat} methods as BindingAdapter for SwitchCompat widget.
 */
@BindingMethods({
		@BindingMethod(type = SwitchCompat.class,
				attribute = "android:thumb",
				method = "setThumbDrawable"),
		@BindingMethod(type = SwitchCompat.class,
				attribute = "android:track",
				method = "setTrackDrawable")
})
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SwitchBindingAdapters {
    // Forwards the bound integer unchanged as the appearance resource, passing null for the
    // context argument.
    @BindingAdapter("android:switchTextAppearance")
    public static void applySwitchTextAppearance(SwitchCompat view,
                                                 int value) {
        view.setSwitchTextAppearance(null, value);
    }

}
