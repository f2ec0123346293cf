/*
 * Holds the picture-in-picture flag and, when the two-argument constructor is used, the new
 * Configuration. The single-argument constructor leaves the configuration null, so getNewConfig2
 * then throws.
 */
package app.core;

import android.content.res.Configuration;
import androidx.annotation.RequiresApi;

public final class PipModeChangedInfo {

    private final boolean inPictureInPictureMode;
    private final Configuration newConfig;

    public PipModeChangedInfo(boolean inPictureInPictureMode) {
        this.inPictureInPictureMode = inPictureInPictureMode;
        newConfig = null;
    }

    @Nullable
    @RequiresApi(26)
    public Configuration getNewConfig2() {
        // Returns the stored Configuration. A null one, whether left by the single-argument
        // constructor or passed explicitly, raises IllegalStateException instead.
        if (newConfig != null) {
            return newConfig;
        } else {
            throw new IllegalStateException(
                    "PictureInPictureModeChangedInfo must be constructed with the constructor "
                    + "that takes a Configuration to call getNewConfig(). Are you running on "
                    + "an API 26 or higher device that makes this information available?");
        }
    }

    public boolean isInPictureInPictureMode() {
        return inPictureInPictureMode;
    }

    @RequiresApi(26)
    public PipModeChangedInfo(boolean inPictureInPictureMode, @Nullable Configuration newConfig) {
        this.inPictureInPictureMode = inPictureInPictureMode;
        this.newConfig = newConfig;
    }
}
