package app.core;

import android.view.ContentInfo;

/**
 * Helper for creating {@link ContentInfo.Builder} instances.
 */
public final class ContentInfoHelper {
    /**
     * The builder starts from payload's values; ContentInfo requires API 31.
     */
    public static ContentInfo.Builder toBuilder(ContentInfo payload) {
        return new ContentInfo.Builder(payload);
    }
}
