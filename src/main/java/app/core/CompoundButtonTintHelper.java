package app.core;

import androidx.annotation.Nullable;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

import java.lang.reflect.Field;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * Helper for accessing features in {@link CompoundButton}.
 */
public final class CompoundButtonTintHelper {
    private static final String TAG = "CompoundButtonCompat";
    private static Field reflectedField;
    private static boolean reflectedFieldChecked;

    private CompoundButtonTintHelper() {}

    /**
     * Calls CompoundButton methods added in API level 21. The public methods call these without a
     * version check, so they need API 21 or later at run time.
     */
    @RequiresApi(21)
    static class Api21Impl {
        private Api21Impl() {}

        @PropertyAccessorMarker
        static ColorStateList getButtonTintList(CompoundButton compoundButton) {
            return compoundButton.getButtonTintList();
        }

        @PropertyAccessorMarker
        static void setButtonTintList(CompoundButton compoundButton, ColorStateList tintList) {
            compoundButton.setButtonTintList(tintList);
        }

        @PropertyAccessorMarker
        static PorterDuff.Mode getButtonTintMode(CompoundButton compoundButton) {
            return compoundButton.getButtonTintMode();
        }

        @PropertyAccessorMarker
        static void setButtonTintMode(CompoundButton compoundButton, PorterDuff.Mode tintMode) {
            compoundButton.setButtonTintMode(tintMode);
        }
    }

    /**
     * Same pattern for getButtonDrawable, which was added in API level 23.
     */
    @RequiresApi(23)
    static class Api23Impl {
        private Api23Impl() {}

        @PropertyAccessorMarker
        static Drawable getButtonDrawable(CompoundButton compoundButton) {
            return compoundButton.getButtonDrawable();
        }
    }

    /**
     * Returns the current button drawable of the compound button.
     */
    @NonNull
    public static Drawable getButtonDrawable(@Nullable CompoundButton compoundButton) {
        // Needs API 23 or later. A null button throws NullPointerException.
        return Api23Impl.getButtonDrawable(compoundButton);
    }

    /**
     * Returns the tint applied to the button drawable
     * @param compoundButton The base button
     * @return the tint applied to the button drawable.  Returns null if no tint has
     * been applied.
     */
    @NonNull
    public static ColorStateList getButtonTintList(@Nullable CompoundButton compoundButton) {
        // Needs API 21 or later. A null button throws NullPointerException.
        return Api21Impl.getButtonTintList(compoundButton);
    }

    /**
     * Specifies the tint which should be applied to the button drawable.
     * @param compoundButton The base button
     * @param tint the tint to apply, may be null to clear tint
     */
    public static void setButtonTintList(@Nullable CompoundButton compoundButton,
                                         @NonNull ColorStateList tint) {
        // The tint is passed straight to the button, and a null button throws
        // NullPointerException.
        Api21Impl.setButtonTintList(compoundButton, tint);
    }

    /**
     * Returns the blending mode used to apply the tint to the button
     * drawable.
     * @param compoundButton The base button
     * @return the blending mode used to apply the tint to the button
     *         drawable
     */
    @NonNull
    public static PorterDuff.Mode getButtonTintMode(@Nullable CompoundButton compoundButton) {
        // Needs API 21 or later. A null button throws NullPointerException.
        return Api21Impl.getButtonTintMode(compoundButton);
    }

    /**
     * Specifies the blending mode used to apply the tint specified by
     * {@link #setButtonTintList(CompoundButton, ColorStateList)} to the button drawable.
     * @param compoundButton The base button
     * @param tintMode the blending mode used to apply the tint, may be
     *                 null to clear tint
     */
    public static void setButtonTintMode(@Nullable CompoundButton compoundButton,
                                         @NonNull PorterDuff.Mode tintMode) {
        Api21Impl.setButtonTintMode(compoundButton, tintMode);
    }

}
