/*
 * Keeps remote-session options in two places: a RemoteOption object and a private
 * SharedPreferences file, both held in static fields shared through the INSTANCE singleton.
 * initialize must run before any getter or setter, since getPref and getRemoteOption throw
 * UninitializedPropertyAccessException until it has. Most setters write the value to both places,
 * but the quality value, the start-screen value and the per-guid flags live only in preferences,
 * and each option reader on the store reads preferences, not the object. persistRemoteOption
 * copies three of the object's fields back into preferences.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.content.Context;
import android.content.SharedPreferences;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RemoteOptionStore {
    @NonNull
    private static final String PREF_NAME = "rx_remote_option.init.";
    @NonNull
    private static final String KEY_TOUCH_MOVE_LOCK = "key_option_touch_move_lock";
    @NonNull
    private static final String KEY_MONITOR_LOCK = "key_option_monitor_lock";
    @NonNull
    public static final String KEY_CONTROL_MODE = "key_option_control_mode";
    public static final int CONTROL_MODE_1 = 1;
    public static final int CONTROL_MODE_2 = 2;
    @NonNull
    public static final String KEY_ZOOM_MODE = "key_option_zoom_mode";
    public static final int ZOOM_MODE_1 = 1;
    public static final int ZOOM_MODE_2 = 2;
    @NonNull
    public static final String KEY_SHARE_SOUND = "key_option_share_sound";
    @NonNull
    public static final String KEY_SCROLL_BUTTON = "key_option_scroll_button";
    @NonNull
    public static final String KEY_RELATIVE_MOUSE = "key_option_relative_mouse";
    @NonNull
    public static final String KEY_QUALITY_VALUE = "key_option_quality_value";
    @NonNull
    public static final String KEY_MOUSE_SENSITIVITY = "key_option_mouse_sensitivity";

    public static final String KEY_START_SCREEN_FIX = "key_option_start_screen_fix";
    /**
     * Used as a prefix: the stored key is this string followed by a guid, so each guid keeps its
     * own flag.
     */
    @NonNull
    public static final String KEY_MAC_MAP_CONTROL_TO_CMD = "key_option_mac_map_control_to_cmd";

    @NonNull
    public static final RemoteOptionStore INSTANCE = new RemoteOptionStore();
    /**
     * Assigned by initialize and public static, so every caller in the process sees the same
     * preferences and option object.
     */
    public static SharedPreferences pref;
    public static RemoteOption remoteOption;

    private RemoteOptionStore() {
    }

    @NonNull
    public final SharedPreferences getPref() {
        SharedPreferences sharedPreferences = pref;
        if (sharedPreferences != null) {
            return sharedPreferences;
        }
        // throwUninitializedPropertyAccessException always throws, so the return null is never
        // reached.
        Intrinsics.throwUninitializedPropertyAccessException("pref");
        return null;
    }

    @NonNull
    public final RemoteOption getRemoteOption() {
        RemoteOption option = remoteOption;
        if (option != null) {
            return option;
        }
        Intrinsics.throwUninitializedPropertyAccessException("remoteOption");
        return null;
    }

    /**
     * Updates the object first, then queues the preference write with apply, which returns before
     * the write reaches disk.
     */
    public final void setTouchMoveLock(boolean enabled) {
        getRemoteOption().setTouchMoveLock(enabled);
        SharedPreferences.Editor edit = getPref().edit();
        edit.putBoolean(KEY_TOUCH_MOVE_LOCK, enabled);
        edit.apply();
    }

    public final void setMonitorLock(boolean enabled) {
        getRemoteOption().setMonitorLock(enabled);
        SharedPreferences.Editor edit = getPref().edit();
        edit.putBoolean(KEY_MONITOR_LOCK, enabled);
        edit.apply();
    }

    public final void setControlMode(int mode) {
        getRemoteOption().setControlMode(mode);
        SharedPreferences.Editor edit = getPref().edit();
        edit.putInt(KEY_CONTROL_MODE, mode);
        edit.apply();
    }

    public final void setZoomMode(int mode) {
        getRemoteOption().setZoomMode(mode);
        SharedPreferences.Editor edit = getPref().edit();
        edit.putInt(KEY_ZOOM_MODE, mode);
        edit.apply();
    }

    public final void setShareSound(boolean enabled) {
        getRemoteOption().setShareSound(enabled);
        SharedPreferences.Editor edit = getPref().edit();
        edit.putBoolean(KEY_SHARE_SOUND, enabled);
        edit.apply();
    }

    public final void setScrollButton(boolean enabled) {
        // The scroll-button key is paired with the object's showScroll field.
        getRemoteOption().setShowScroll(enabled);
        SharedPreferences.Editor edit = getPref().edit();
        edit.putBoolean(KEY_SCROLL_BUTTON, enabled);
        edit.apply();
    }

    public final void setRelativeMouse(boolean enabled) {
        getRemoteOption().setUseRelativeMouse(enabled);
        SharedPreferences.Editor edit = getPref().edit();
        edit.putBoolean(KEY_RELATIVE_MOUSE, enabled);
        edit.apply();
    }

    public final boolean isRelativeMouseEnabled() {
        // Both conditions must hold. When hasExpiredFlag is false, the preference is never read
        // and the result is false, whatever setRelativeMouse stored.
        return AgentHelper.hasExpiredFlag(AppSession.getInstance().getAgentInfo()) && getPref().getBoolean(KEY_RELATIVE_MOUSE, false);
    }

    /**
     * Only preferences are updated, because RemoteOption has no quality field.
     */
    public final void setQualityValue(int value) {
        SharedPreferences.Editor edit = getPref().edit();
        edit.putInt(KEY_QUALITY_VALUE, value);
        edit.apply();
    }

    /**
     * The quick menu's screen fix: 1 paused, 2 drawing. Like quality, kept only in preferences.
     */
    public final void setStartScreenFix(int mode) {
        SharedPreferences.Editor edit = getPref().edit();
        edit.putInt(KEY_START_SCREEN_FIX, mode);
        edit.apply();
    }

    public final void setMouseSensitivity(int sensitivity) {
        getRemoteOption().setMouseSensitivity(sensitivity);
        SharedPreferences.Editor edit = getPref().edit();
        edit.putInt(KEY_MOUSE_SENSITIVITY, sensitivity);
        edit.apply();
    }

    /**
     * Reads preferences, not RemoteOption, so this returns the last stored value even if the
     * object's public setter was called directly.
     */
    public final boolean isTouchMoveLock() {
        return getPref().getBoolean(KEY_TOUCH_MOVE_LOCK, false);
    }

    public final boolean isMonitorLock() {
        return getPref().getBoolean(KEY_MONITOR_LOCK, false);
    }

    public final int getControlMode() {
        // The default of 2 matches the controlMode of the RemoteOption built in initialize.
        return getPref().getInt(KEY_CONTROL_MODE, 2);
    }

    public final int getZoomMode() {
        // The default of 2 matches the object's default zoomMode.
        return getPref().getInt(KEY_ZOOM_MODE, 2);
    }

    public final boolean isShareSound() {
        return getPref().getBoolean(KEY_SHARE_SOUND, false);
    }

    public final boolean isScrollButton() {
        // The default of true matches the object's default showScroll.
        return getPref().getBoolean(KEY_SCROLL_BUTTON, true);
    }

    public final int getQualityValue() {
        // Returns 0 when no quality has been stored yet.
        return getPref().getInt(KEY_QUALITY_VALUE, 0);
    }

    public final int getMouseSensitivity() {
        // The default of 5 matches the object's default mouseSensitivity.
        return getPref().getInt(KEY_MOUSE_SENSITIVITY, 5);
    }

    public final boolean isMacMapControlToCmd(@NonNull String guid) {

        Intrinsics.checkNotNullParameter(guid, "guid");

        // For example, guid "pc1" reads the key key_option_mac_map_control_to_cmdpc1 and defaults
        // to false; a null guid throws before preferences are touched.
        return getPref().getBoolean(KEY_MAC_MAP_CONTROL_TO_CMD + guid, false);

    }

    public final void setMacMapControlToCmd(@NonNull String guid, boolean enabled) {

        Intrinsics.checkNotNullParameter(guid, "guid");

        SharedPreferences.Editor editor = getPref().edit();

        editor.putBoolean(KEY_MAC_MAP_CONTROL_TO_CMD + guid, enabled);

        editor.apply();

    }

    @NonNull
    public static final String KEY_MAC_MAP_CONTROL_TO_CMD_TIP_SHOWN = "key_mac_map_control_to_cmd_tip_shown";

    public final boolean isMacMapControlToCmdTipShown(@NonNull String guid) {

        Intrinsics.checkNotNullParameter(guid, "guid");

        return getPref().getBoolean(KEY_MAC_MAP_CONTROL_TO_CMD_TIP_SHOWN + guid, false);

    }

    public final void markMacMapTipShown(@NonNull String guid) {

        Intrinsics.checkNotNullParameter(guid, "guid");

        SharedPreferences.Editor editor = getPref().edit();

        // Always writes true; this class has no method that clears the flag again.
        editor.putBoolean(KEY_MAC_MAP_CONTROL_TO_CMD_TIP_SHOWN + guid, true);

        editor.apply();

    }


    public final void persistRemoteOption() {
        // INSTANCE is the same object as this because the constructor is private. Only the
        // touch-move lock, scroll button and share sound are written here; the other keys keep
        // whatever their setters last stored.
        SharedPreferences.Editor edit = INSTANCE.getPref().edit();
        edit.putBoolean(KEY_TOUCH_MOVE_LOCK, INSTANCE.getRemoteOption().isTouchMoveLockEnabled());
        edit.putBoolean(KEY_SCROLL_BUTTON, INSTANCE.getRemoteOption().isShowScrollEnabled());
        edit.putBoolean(KEY_SHARE_SOUND, INSTANCE.getRemoteOption().isShareSoundEnabled());
        edit.apply();
    }

    public final void setPref(@NonNull SharedPreferences sharedPreferences) {
        // "<set-?>" is the parameter name reported in the exception if null is passed.
        Intrinsics.checkNotNullParameter(sharedPreferences, "<set-?>");
        pref = sharedPreferences;
    }

    public final void setRemoteOption(@NonNull RemoteOption option) {
        Intrinsics.checkNotNullParameter(option, "<set-?>");
        remoteOption = option;
    }

    @NonNull
    public final RemoteOptionStore initialize(@NonNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Only the first call does any work; later calls, even with another context, keep the
        // existing preferences and object and just return this.
        if (remoteOption == null) {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, 0);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
            setPref(sharedPreferences);
            // The object starts from defaults and is not loaded from stored preferences, so the
            // readers and the object can differ until each setter or persistRemoteOption runs.
            setRemoteOption(new RemoteOption(false, false, false, 0, false, 0, false, 0, 255, null));
        }
        return this;
    }

    /**
     * Mutable holder for eight options, with data-class style componentN, copy, equals, hashCode
     * and toString methods; all eight fields take part in equality and hashing.
     */
    public static final class RemoteOption {
        private boolean touchMoveLock;
        private boolean showScroll;
        private boolean shareSound;
        private int controlMode;
        private boolean monitorLock;
        private int zoomMode;
        private boolean useRelativeMouse;
        private int mouseSensitivity;

        public RemoteOption() {
            // Mask 255 sets all eight bits, so this yields false, true, false, 2, false, 2, false,
            // 5.
            this(false, false, false, 0, false, 0, false, 0, 255, null);
        }

        // Each bit set in mask keeps the value from option instead of the matching argument.
        public static RemoteOption copyDefault(RemoteOption option, boolean touchMoveLock, boolean showScroll, boolean shareSound, int controlMode, boolean monitorLock, int zoomMode, boolean useRelativeMouse, int mouseSensitivity, int mask, Object marker) {
            // For example, mask 9 (bits 1 and 8) keeps option's touchMoveLock and controlMode and
            // takes the other six from the arguments; marker is not read.
            return option.copy((mask & 1) != 0 ? option.touchMoveLock : touchMoveLock, (mask & 2) != 0 ? option.showScroll : showScroll, (mask & 4) != 0 ? option.shareSound : shareSound, (mask & 8) != 0 ? option.controlMode : controlMode, (mask & 16) != 0 ? option.monitorLock : monitorLock, (mask & 32) != 0 ? option.zoomMode : zoomMode, (mask & 64) != 0 ? option.useRelativeMouse : useRelativeMouse, (mask & 128) != 0 ? option.mouseSensitivity : mouseSensitivity);
        }

        /**
         * component1 to component8 return the fields in constructor order.
         */
        public final boolean component1() {
            return this.touchMoveLock;
        }

        public final boolean component2() {
            return this.showScroll;
        }

        public final boolean component3() {
            return this.shareSound;
        }

        public final int component4() {
            return this.controlMode;
        }

        public final boolean component5() {
            return this.monitorLock;
        }

        public final int component6() {
            return this.zoomMode;
        }

        public final boolean component7() {
            return this.useRelativeMouse;
        }

        public final int component8() {
            return this.mouseSensitivity;
        }

        @NonNull
        public final RemoteOption copy(boolean touchMoveLock, boolean showScroll, boolean shareSound, int controlMode, boolean monitorLock, int zoomMode, boolean useRelativeMouse, int mouseSensitivity) {
            // Returns a new object and leaves the receiver unchanged.
            return new RemoteOption(touchMoveLock, showScroll, shareSound, controlMode, monitorLock, zoomMode, useRelativeMouse, mouseSensitivity);
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof RemoteOption)) {
                return false;
            }
            RemoteOption remoteOption = (RemoteOption) obj;
            if (this.touchMoveLock != remoteOption.touchMoveLock) {
                return false;
            }
            if (this.showScroll != remoteOption.showScroll) {
                return false;
            }
            if (this.shareSound != remoteOption.shareSound) {
                return false;
            }
            if (this.controlMode != remoteOption.controlMode) {
                return false;
            }
            if (this.monitorLock != remoteOption.monitorLock) {
                return false;
            }
            if (this.zoomMode != remoteOption.zoomMode) {
                return false;
            }
            return this.useRelativeMouse == remoteOption.useRelativeMouse && this.mouseSensitivity == remoteOption.mouseSensitivity;
        }

        public final int getControlMode() {
            return this.controlMode;
        }

        public final int getZoomMode() {
            return this.zoomMode;
        }

        @Override
        public int hashCode() {
            // Folds the fields in constructor order as result*31 + field, counting booleans as 1
            // or 0. For the defaults, the intermediate results are 31, 29853 and 28688795, and the
            // final hash is 889352650; larger field values wrap on int overflow.
            boolean touchMoveLock = this.touchMoveLock;
            int relativeMouseHash = 1;
            int touchMoveLockHash = touchMoveLock ? 1 : 0;
            int result = touchMoveLockHash * 31;
            boolean showScroll = this.showScroll;
            int showScrollHash = showScroll ? 1 : 0;
            result = (result + showScrollHash) * 31;
            boolean shareSound = this.shareSound;
            int shareSoundHash = shareSound ? 1 : 0;
            result = (((result + shareSoundHash) * 31) + this.controlMode) * 31;
            boolean monitorLock = this.monitorLock;
            int monitorLockHash = monitorLock ? 1 : 0;
            result = (((result + monitorLockHash) * 31) + this.zoomMode) * 31;
            boolean useRelativeMouse = this.useRelativeMouse;
            // relativeMouseHash starts at 1 and becomes 0 only when the flag is false.
            if (!useRelativeMouse) {
                relativeMouseHash = useRelativeMouse ? 1 : 0;
            }
            return ((result + relativeMouseHash) * 31) + this.mouseSensitivity;
        }

        public final boolean isMonitorLock() {
            return this.monitorLock;
        }

        public final boolean isUseRelativeMouse() {
            return this.useRelativeMouse;
        }

        public final void setControlMode(int controlMode) {
            this.controlMode = controlMode;
        }

        public final void setMonitorLock(boolean monitorLock) {
            this.monitorLock = monitorLock;
        }

        public final void setMouseSensitivity(int mouseSensitivity) {
            this.mouseSensitivity = mouseSensitivity;
        }

        public final void setShareSound(boolean shareSound) {
            this.shareSound = shareSound;
        }

        public final void setShowScroll(boolean showScroll) {
            this.showScroll = showScroll;
        }

        public final void setTouchMoveLock(boolean touchMoveLock) {
            this.touchMoveLock = touchMoveLock;
        }

        public final void setUseRelativeMouse(boolean useRelativeMouse) {
            this.useRelativeMouse = useRelativeMouse;
        }

        public final void setZoomMode(int zoomMode) {
            this.zoomMode = zoomMode;
        }

        @Override
        @NonNull
        public String toString() {
            return "RemoteOption(touchMoveLock=" + this.touchMoveLock + ", showScroll=" + this.showScroll + ", shareSound=" + this.shareSound + ", controlMode=" + this.controlMode + ", monitorLock=" + this.monitorLock + ", zoomMode=" + this.zoomMode + ", useRelativeMouse=" + this.useRelativeMouse + ", mouseSensitivity=" + this.mouseSensitivity + ')';
        }

        /**
         * Returns the same value as component8.
         */
        public final int getMouseSensitivityValue() {
            return this.mouseSensitivity;
        }

        public final boolean isShareSoundEnabled() {
            return this.shareSound;
        }

        public final boolean isShowScrollEnabled() {
            return this.showScroll;
        }

        public final boolean isTouchMoveLockEnabled() {
            return this.touchMoveLock;
        }

        public RemoteOption(boolean touchMoveLock, boolean showScroll, boolean shareSound, int controlMode, boolean monitorLock, int zoomMode, boolean useRelativeMouse, int mouseSensitivity) {
            this.touchMoveLock = touchMoveLock;
            this.showScroll = showScroll;
            this.shareSound = shareSound;
            this.controlMode = controlMode;
            this.monitorLock = monitorLock;
            this.zoomMode = zoomMode;
            this.useRelativeMouse = useRelativeMouse;
            this.mouseSensitivity = mouseSensitivity;
        }

        // Each bit set in mask replaces the matching argument with its default value.
        public RemoteOption(boolean touchMoveLock, boolean showScroll, boolean shareSound, int controlMode, boolean monitorLock, int zoomMode, boolean useRelativeMouse, int mouseSensitivity, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? false : touchMoveLock, (mask & 2) != 0 ? true : showScroll, (mask & 4) != 0 ? false : shareSound, (mask & 8) != 0 ? 2 : controlMode, (mask & 16) != 0 ? false : monitorLock, (mask & 32) != 0 ? 2 : zoomMode, (mask & 64) != 0 ? false : useRelativeMouse, (mask & 128) != 0 ? 5 : mouseSensitivity);
        }
    }
}
