/*
 * Maps the data-binding attributes android:onZoomIn and android:onZoomOut on ZoomControls to its
 * setOnZoomInClickListener and setOnZoomOutClickListener setters; the class itself has no members.
 */
package app.core;

import android.widget.ZoomControls;
import androidx.databinding.BindingMethods;
import androidx.databinding.BindingMethod;

@BindingMethods(
        {@BindingMethod(
                attribute = "android:onZoomIn"
                , type = ZoomControls.class
                , method = "setOnZoomInClickListener"
        ), @BindingMethod(
                attribute = "android:onZoomOut"
                , type = ZoomControls.class
                , method = "setOnZoomOutClickListener"
        )
        }
)
@AccessRestriction(AccessRestriction.Scope.LIBRARY)
public class ZoomControlsBindings {
}
