package app.core;

import android.annotation.TargetApi;
import android.widget.Switch;

/**
 * TargetApi only silences lint for newer API calls; it adds no runtime version check.
 */
@TargetApi(14)
@UsageRestriction({UsageRestriction.Scope.LIBRARY})
@SetterBindings({@SetterBinding(attribute = "android:thumb", method = "setThumbDrawable", type = Switch.class), @SetterBinding(attribute = "android:track", method = "setTrackDrawable", type = Switch.class)})
public class SwitchBindingAdapter {
    @AttributeAdapter({"android:switchTextAppearance"})
    public static void setSwitchTextAppearance(Switch switchView, int resId) {
        switchView.setSwitchTextAppearance(null, resId);
    }
}
