package raltetix.androidViewer.common;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast shown for about the given time (ms): long from 2 s up, else short.
 */
public final class CustomToast {
    private CustomToast() {
    }

    public static Toast make(Context context, String text, int durationMillis) {
        return Toast.makeText(context, text, durationMillis >= 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
