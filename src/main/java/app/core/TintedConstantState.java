/*
 * Shared state for TintedDrawable: a wrapped ConstantState, a tint list, a tint mode and a mask of
 * changing configurations. newDrawable creates a TintedDrawable that reads this state, and the
 * copy constructor starts a new state from an existing one.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

final class TintedConstantState extends Drawable.ConstantState {
    int changingConfigurations;
    Drawable.ConstantState delegate;
    ColorStateList tint = null;
    PorterDuff.Mode tintMode = TintConstants.DEFAULT_TINT_MODE;

    /**
     * Copies field references, so the copy shares the same delegate and ColorStateList objects.
     * With null, the fields keep their defaults: no delegate, no tint, DEFAULT_TINT_MODE and a
     * mask of 0.
     */
    TintedConstantState(@Nullable TintedConstantState orig) {
        if (orig != null) {
            this.changingConfigurations = orig.changingConfigurations;
            this.delegate = orig.delegate;
            this.tint = orig.tint;
            this.tintMode = orig.tintMode;
        }
    }

    boolean hasDelegate() {
        return this.delegate != null;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public int getChangingConfigurations() {
        int i = this.changingConfigurations;
        Drawable.ConstantState constantState = this.delegate;
        // ORs this state's own bits with the delegate's, using 0 when there is no delegate.
        return i | (constantState != null ? constantState.getChangingConfigurations() : 0);
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    @NonNull
    public Drawable newDrawable() {
        return newDrawable(null);
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    @NonNull
    public Drawable newDrawable(@Nullable Resources resources) {
        return new TintedDrawable(this, resources);
    }
}
