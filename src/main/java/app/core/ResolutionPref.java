/*
 * Stores each item's resolution settings (mode, width and height) as ints in the "rx_resolution"
 * SharedPreferences file and rebuilds them as ResolutionData. Each entry's key is a base key from
 * one of the three key lambdas, joined by PreferenceUtils.join with a caller-supplied suffix.
 * saveResolution and getResolution both build that suffix as guid + '-' + index, so they address
 * the same entries. The key strings and the preferences object sit in LazyValue wrappers that the
 * private getters read through getValue().
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.SourceDebugExtension;
import javax.inject.Inject;

/**
 * 分辨率偏好类
 *
 * @constructor ResolutionPref Context
 *
 * @property modeKey 分辨率模式的key
 * @property widthKey 分辨率宽度的key
 * @property heightKey 分辨率高度的key
 * @property prefs 分辨率偏好
 */
@SourceDebugExtension("SMAP\nResolutionPref.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ResolutionPref.kt\ncom/raltetix/rx/remote/view/resolution/pref/ResolutionPref\n+ 2 SharedPreferences.kt\nandroidx/core/content/SharedPreferencesKt\n*L\n1#1,87:1\n43#2,8:88\n43#2,8:96\n*S KotlinDebug\n*F\n+ 1 ResolutionPref.kt\ncom/raltetix/rx/remote/view/resolution/pref/ResolutionPref\n*L\n63#1:88,8\n71#1:96,8\n*E\n")
public final class ResolutionPref {

    @NonNull
    private final Context context;

    @NonNull
    private final LazyValue modeKey;

    @NonNull
    private final LazyValue widthKey;

    @NonNull
    private final LazyValue heightKey;

    /**
     * Supplies the SharedPreferences object; its provider reaches the context through the static
     * getContext accessor.
     */
    @NonNull
    private final LazyValue prefs;

    @Inject
    public ResolutionPref(@NonNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.modeKey = LazyValues.create(ResolutionPref$ModeKey.INSTANCE);
        this.widthKey = LazyValues.create(ResolutionPref$WidthKey.INSTANCE);
        this.heightKey = LazyValues.create(ResolutionPref$HeightKey.INSTANCE);

        final class PrefsProvider extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
            PrefsProvider() {
                super(0);
            }

            @Override
            @NonNull
            public final SharedPreferences invoke() {
                return PreferenceUtils.getPreferences(ResolutionPref.getContext(ResolutionPref.this), "rx_resolution");
            }
        }

        this.prefs = LazyValues.create(new PrefsProvider());
    }

    public static final Context getContext(ResolutionPref pref) {
        return pref.context;
    }

    private final String getHeightKey() {
        return (String) this.heightKey.getValue();
    }

    private final String getModeKey() {
        return (String) this.modeKey.getValue();
    }

    private final String getWidthKey() {
        return (String) this.widthKey.getValue();
    }

    private final SharedPreferences getPrefs() {
        return (SharedPreferences) this.prefs.getValue();
    }

    /**
     * Uses the suffix exactly as given, with no index added; a missing entry yields 0.
     */
    public final int getHeight(@NonNull String guid) {
        Intrinsics.checkNotNullParameter(guid, "guid");
        return getPrefs().getInt(PreferenceUtils.join(getHeightKey(), guid), 0);
    }

    public final int getMode(@NonNull String guid) {
        Intrinsics.checkNotNullParameter(guid, "guid");
        return getPrefs().getInt(PreferenceUtils.join(getModeKey(), guid), 0);
    }

    @NonNull
    public final ResolutionData getResolution(@NonNull String guid, int index) {
        Intrinsics.checkNotNullParameter(guid, "guid");
        // All three reads share one compound suffix, e.g. guid "abc" with index 2 gives "abc-2",
        // which matches what saveResolution writes.
        int mode = getMode(guid + '-' + index);
        int width = getWidth(guid + '-' + index);
        int height = getHeight(guid + '-' + index);

        ResolutionType viewerResolution = ResolutionType.VIEWER_RESOLUTION;
        ResolutionData resolution;
        // A missing mode reads as 0, so an unsaved item gets whichever checked type has ordinal 0,
        // or NOT_USED if neither does. Reordering the ResolutionType constants changes the meaning
        // of every stored mode.
        if (mode == viewerResolution.ordinal()) {
            String label = this.context.getString(raltetix.AndroidViewer.R.string.used_viewer_resolution);
            Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.used_viewer_resolution)");
            resolution = new ResolutionData(viewerResolution, label, width, height, true);
        } else {
            ResolutionType fixedResolution = ResolutionType.FIXED_RESOLUTION;
            if (mode == fixedResolution.ordinal()) {
                // e.g. width 1920 and height 1080 give the label "1920 X 1080".
                String label = width + " X " + height;
                resolution = new ResolutionData(fixedResolution, label, width, height, true);
            } else {
                // Any mode that matches neither ordinal, including an out-of-range stored value,
                // falls back to NOT_USED but keeps the stored width and height.
                ResolutionType autoResolution = ResolutionType.NOT_USED;
                String label = this.context.getString(raltetix.AndroidViewer.R.string.not_used_auto_resolution);
                Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.stri…not_used_auto_resolution)");
                resolution = new ResolutionData(autoResolution, label, width, height, true);
            }
        }
        return resolution;
    }

    public final int getWidth(@NonNull String guid) {
        Intrinsics.checkNotNullParameter(guid, "guid");
        return getPrefs().getInt(PreferenceUtils.join(getWidthKey(), guid), 0);
    }

    /**
     * Removes every entry in the rx_resolution file, not just one item's, and commit writes
     * synchronously.
     */
    public final void clearAll() {
        getPrefs().edit().clear().commit();
    }

    /**
     * Uses key verbatim as the suffix, so getResolution finds these values only if key already has
     * the guid-index form.
     */
    public final void saveValues(int mode, int width, int height, @NonNull String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        SharedPreferences.Editor editor = getPrefs().edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt(PreferenceUtils.join(getModeKey(), key), mode);
        editor.putInt(PreferenceUtils.join(getWidthKey(), key), width);
        editor.putInt(PreferenceUtils.join(getHeightKey(), key), height);
        editor.commit();
    }

    public static /* synthetic */ void saveResolution$default(
            ResolutionPref pref,
            ResolutionData resolution,
            String guid,
            int index,
            boolean save,
            int mask,
            Object unused
    ) {
        // Bit 8 of mask marks the fourth argument as omitted, so save defaults to true; e.g. mask
        // 8 with save false still commits.
        pref.saveResolution(resolution, guid, index, (mask & 8) != 0 ? true : save);
    }

    public final void saveResolution(
            @NonNull ResolutionData resolution,
            @NonNull String guid,
            int index,
            boolean save
    ) {
        Intrinsics.checkNotNullParameter(resolution, "resolution");
        Intrinsics.checkNotNullParameter(guid, "guid");
        SharedPreferences.Editor editor = getPrefs().edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt(PreferenceUtils.join(getModeKey(), guid + '-' + index), resolution.getType().ordinal());
        editor.putInt(PreferenceUtils.join(getWidthKey(), guid + '-' + index), resolution.getWidth());
        editor.putInt(PreferenceUtils.join(getHeightKey(), guid + '-' + index), resolution.getHeight());
        // commit writes to disk before returning, while apply updates memory at once and writes in
        // the background, so save=false does not block the caller.
        if (save) {
            editor.commit();
            return;
        }
        editor.apply();
    }
}
