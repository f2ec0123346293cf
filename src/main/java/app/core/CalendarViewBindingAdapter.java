/*
 * Connects a CalendarView's selected date to data binding in both directions. The setter adapter
 * pushes a model value into the view, and the listener adapter reports user selections back
 * through an inverse binding listener, so binding can read the date through the inverse method
 * declared for the same attribute.
 */
package app.core;

import android.widget.CalendarView;

import androidx.annotation.RestrictTo;
import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.InverseBindingMethod;
import androidx.databinding.InverseBindingMethods;

@InverseBindingMethods({
        @InverseBindingMethod(
                type = android.widget.CalendarView.class,
                attribute = "android:date"
        )
})
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CalendarViewBindingAdapter {
    @BindingAdapter("android:date")
    public static void setCalendarDate(CalendarView view, long newVal) {
        // Writing only on a real change keeps the setter from pushing back a value the view
        // already holds.
        if (view.getDate() != newVal) {
            view.setDate(newVal);
        }
    }
    // With requireAll false, either attribute can be bound alone, and the missing one arrives as
    // null.
    @BindingAdapter(
            value = {"android:onSelectedDayChange", "android:dateAttrChanged"},
            requireAll = false)
    public static void bindDateChangeListener(CalendarView view,
                                              final CalendarView.OnDateChangeListener listener,
                                              final InverseBindingListener callback) {
        // Without an inverse callback, the caller's listener is installed directly, even when it
        // is null.
        if (callback == null) {
            view.setOnDateChangeListener(listener);
        } else {
            view.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                @Override
                public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                    if (listener != null) {
                        listener.onSelectedDayChange(view, year, month, dayOfMonth);
                    }
                    // This runs after the caller's handler, so binding is told of the change only
                    // once that handler has finished.
                    callback.onChange();
                }
            });
        }
    }
}
