/*
 * Turns a CodedException's error code into a localized string from the app's resources, returning
 * null for any code it has no entry for.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;

import raltetix.AndroidViewer.R;

public class ErrorMessages {
    public static String getErrorMessage(Context context, CodedException codedException) {
        // Resources come from the application context, not directly from the context passed in.
        Resources resources = context.getApplicationContext().getResources();
        int resourceId;
        switch (codedException.getErrorCode()) {
            case 61003:
                resourceId = R.string.error_61003;
                break;

            case 61004:
                resourceId = R.string.error_61004;
                break;

            case 61101:
                resourceId = R.string.error_61101;
                break;

            case 63002:
                resourceId = R.string.error_63002;
                break;

            case 63004:
                resourceId = R.string.error_63004;
                break;

            case 63005:
                resourceId = R.string.error_63005;
                break;

            // These three codes share one message.
            case 63006:
            case 63007:
            case 63008:
                resourceId = R.string.error_63006;
                break;

            // Unlisted codes return null before any resource lookup, so callers must supply their
            // own fallback text.
            default:
                return null;
        }

        return resources.getString(resourceId);
    }
}
