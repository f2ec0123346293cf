package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Lets a closing screen's views go: drops the background drawables' callbacks to their views,
 * through the whole view tree.
 */
public final class ViewUnbinder {
    private ViewUnbinder() {}

    public static void unbind(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbind(group.getChildAt(i));
            }
        }
    }
}
