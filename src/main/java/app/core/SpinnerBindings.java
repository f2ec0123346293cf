/*
 * Data-binding adapters for android:entries on spinners, from either a List or a CharSequence
 * array. A null input clears the spinner's adapter. The list version reuses an existing
 * ListSpinnerAdapter by replacing its items. The array version keeps the current adapter when it
 * already holds equal items in the same order, and otherwise installs a new ArrayAdapter.
 */
package app.core;

import android.widget.AbsSpinner;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import java.util.List;
import androidx.databinding.BindingAdapter;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SpinnerBindings {
    @BindingAdapter("android:entries")
    public static <T> void setEntries(AbsSpinner spinner, List<T> items) {
        if (items != null) {
            SpinnerAdapter adapter = spinner.getAdapter();
            // An existing list adapter is kept and given the new items; any other adapter type is
            // replaced by a new one.
            if (adapter instanceof ListSpinnerAdapter) {
                ListSpinnerAdapter listSpinnerAdapter = (ListSpinnerAdapter) adapter;
                listSpinnerAdapter.setItems(items);
                return;
            } else {
                spinner.setAdapter(new ListSpinnerAdapter(spinner.getContext(), items, android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item, 0));
                return;
            }
        }
        spinner.setAdapter(null);
    }

    @BindingAdapter("android:entries")
    public static <T extends CharSequence> void setEntries(AbsSpinner spinner, T[] items) {
        if (items != null) {
            Adapter oldAdapter = spinner.getAdapter();
            // A missing adapter or a different count forces a new adapter without comparing items,
            // for example 3 old items against a 4-element array.
            if (oldAdapter == null || oldAdapter.getCount() != items.length) {
                ArrayAdapter<T> newAdapter = new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_spinner_item, items);
                newAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(newAdapter);
                return;
            }
            for (int i = 0; i < items.length; i++) {
                if (!items[i].equals(oldAdapter.getItem(i))) {
                    ArrayAdapter<T> newAdapter2 = new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_spinner_item, items);
                    newAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(newAdapter2);
                    return;
                }
            }
            // Equal items in the same order leave the current adapter in place.
            return;
        }
        spinner.setAdapter(null);
    }
}
