/*
 * Creates a platform ContentInfo.Builder from clip data and an int source value.
 */
package app.core;

import android.content.ClipData;
import android.view.ContentInfo;

public final class ClipDataContentInfo {
    public static ContentInfo.Builder newBuilder(ClipData clipData, int i) {
        return new ContentInfo.Builder(clipData, i);
    }
}
