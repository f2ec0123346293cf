/*
 * Callback receiving a view together with its new width and height.
 */
package app.core;

import android.view.View;

public interface ViewSizeListener {
    void onSizeChanged(View view, int w, int h);
}
