/*
 * Static helpers that apply tinting, theming, hotspot, alpha, mirroring and layout-direction
 * operations to a Drawable by forwarding to the framework method. Most public methods delegate to
 * one of three nested classes grouped by the API level their call needs. clearColorFilter and
 * jumpToCurrentState call the drawable directly. wrap returns its argument unchanged, and unwrap
 * removes one WrapperDrawable layer if one is present.
 */
package app.core;

import androidx.annotation.Nullable;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;

import java.io.IOException;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.DoNotInline;

public final class DrawableCompat {
   private static final String TAG = "DrawableCompat";
   private static boolean sGetLayoutDirectionFetched;
   private static Method sGetLayoutDirectionMethod;
   private static boolean sSetLayoutDirectionFetched;
   private static Method sSetLayoutDirectionMethod;

   private DrawableCompat() {
   }

   public static void applyTheme(@Nullable Drawable drawable, @Nullable Resources.Theme theme) {
      // Api21Impl is marked RequiresApi(21) and this method makes no version check, so it relies
      // on running at API 21 or higher; the same holds for the other Api21Impl forwards.
      app.core.DrawableCompat.Api21Impl.applyTheme(drawable, theme);
   }

   public static boolean canApplyTheme(@Nullable Drawable drawable) {
      return app.core.DrawableCompat.Api21Impl.canApplyTheme(drawable);
   }

   public static void clearColorFilter(@Nullable Drawable drawable) {
      drawable.clearColorFilter();
   }

   public static int getAlpha(@Nullable Drawable drawable) {
      return app.core.DrawableCompat.Api19Impl.getAlpha(drawable);
   }

   @NonNull
   public static ColorFilter getColorFilter(@Nullable Drawable drawable) {
      return app.core.DrawableCompat.Api21Impl.getColorFilter(drawable);
   }

   public static int getLayoutDirection(@Nullable Drawable drawable) {
      // Api23Impl needs API 23 and there is no version check here, so the same precondition
      // applies to setLayoutDirection.
      return app.core.DrawableCompat.Api23Impl.getLayoutDirection(drawable);
   }

   public static void inflate(
      @Nullable Drawable drawable,
      @Nullable Resources resources,
      @Nullable XmlPullParser parser,
      @Nullable AttributeSet set,
      @NonNull Resources.Theme theme
   ) throws XmlPullParserException, IOException {
      // Parser failures surface as XmlPullParserException or IOException straight from the
      // framework call.
      app.core.DrawableCompat.Api21Impl.inflate(drawable, resources, parser, set, theme);
   }

   public static boolean isAutoMirrored(@Nullable Drawable drawable) {
      return app.core.DrawableCompat.Api19Impl.isAutoMirrored(drawable);
   }

   @Deprecated
   public static void jumpToCurrentState(@Nullable Drawable drawable) {
      drawable.jumpToCurrentState();
   }

   public static void setAutoMirrored(@Nullable Drawable drawable, boolean mirrored) {
      app.core.DrawableCompat.Api19Impl.setAutoMirrored(drawable, mirrored);
   }

   public static void setHotspot(@Nullable Drawable drawable, float x, float y) {
      app.core.DrawableCompat.Api21Impl.setHotspot(drawable, x, y);
   }

   public static void setHotspotBounds(@Nullable Drawable drawable, int left, int top, int right, int bottom) {
      app.core.DrawableCompat.Api21Impl.setHotspotBounds(drawable, left, top, right, bottom);
   }

   public static boolean setLayoutDirection(@Nullable Drawable drawable, int layoutDirection) {
      // Returns the drawable's own answer on whether the direction change altered its appearance
      // and so needs a redraw.
      return app.core.DrawableCompat.Api23Impl.setLayoutDirection(drawable, layoutDirection);
   }

   public static void setTint(@Nullable Drawable drawable, @PackedColor int tint) {
      // tint is a packed color int applied to every state, unlike setTintList, which can vary by
      // state.
      app.core.DrawableCompat.Api21Impl.setTint(drawable, tint);
   }

   public static void setTintList(@Nullable Drawable drawable, @NonNull ColorStateList tint) {
      app.core.DrawableCompat.Api21Impl.setTintList(drawable, tint);
   }

   public static void setTintMode(@Nullable Drawable drawable, @NonNull PorterDuff.Mode tintMode) {
      app.core.DrawableCompat.Api21Impl.setTintMode(drawable, tintMode);
   }

   public static <T extends Drawable> T unwrap(@Nullable Drawable drawable) {
      // The cast to T is unchecked, so a wrong target type fails with ClassCastException at the
      // caller's assignment. Only one wrapping level is removed, and null is not a
      // WrapperDrawable, so it comes back as null.
      return drawable instanceof WrapperDrawable ? (T)((WrapperDrawable)drawable).getWrapped() : (T)drawable;
   }

   @Nullable
   public static Drawable wrap(@Nullable Drawable drawable) {
      // No wrapper is created, so tint calls act on the given drawable itself, and unwrap hands it
      // back as is unless it already was a WrapperDrawable.
      return drawable;
   }

   /**
    * DoNotInline keeps these bodies in this class so the API-23 framework calls are not inlined
    * into callers that may be loaded on older releases.
    */
   @RequiresApi(23)
   static class Api23Impl {
      private Api23Impl() {
      }

      @DoNotInline
      static int getLayoutDirection(Drawable drawable) {
         return drawable.getLayoutDirection();
      }

      @DoNotInline
      static boolean setLayoutDirection(Drawable drawable, int layoutDirection) {
         return drawable.setLayoutDirection(layoutDirection);
      }
   }

   /**
    * Same isolation as Api23Impl, for the theme, color filter, inflate, hotspot and tint calls
    * that need API 21.
    */
   @RequiresApi(21)
   static class Api21Impl {
      private Api21Impl() {
      }

      @DoNotInline
      static void applyTheme(Drawable drawable, Resources.Theme theme) {
         drawable.applyTheme(theme);
      }

      @DoNotInline
      static boolean canApplyTheme(Drawable drawable) {
         return drawable.canApplyTheme();
      }

      @DoNotInline
      static ColorFilter getColorFilter(Drawable drawable) {
         return drawable.getColorFilter();
      }

      @DoNotInline
      static void inflate(
         Drawable drawable, Resources resources, XmlPullParser parser, AttributeSet set, Resources.Theme theme
      ) throws XmlPullParserException, IOException {
         drawable.inflate(resources, parser, set, theme);
      }

      @DoNotInline
      static void setHotspot(Drawable drawable, float x, float y) {
         drawable.setHotspot(x, y);
      }

      @DoNotInline
      static void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
         drawable.setHotspotBounds(left, top, right, bottom);
      }

      @DoNotInline
      static void setTint(Drawable drawable, int tint) {
         drawable.setTint(tint);
      }

      @DoNotInline
      static void setTintList(Drawable drawable, ColorStateList tint) {
         drawable.setTintList(tint);
      }

      @DoNotInline
      static void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
         drawable.setTintMode(tintMode);
      }
   }

   /**
    * Alpha and auto-mirroring calls that need API 19, isolated the same way as the other nested
    * classes.
    */
   @RequiresApi(19)
   static class Api19Impl {
      private Api19Impl() {
      }

      @DoNotInline
      static int getAlpha(Drawable drawable) {
         return drawable.getAlpha();
      }

      @DoNotInline
      static Drawable getDrawableChild(DrawableContainer.DrawableContainerState state, int index) {
         return state.getChild(index);
      }

      @DoNotInline
      static Drawable getInsetDrawable(InsetDrawable drawable) {
         return drawable.getDrawable();
      }

      @DoNotInline
      static boolean isAutoMirrored(Drawable drawable) {
         return drawable.isAutoMirrored();
      }

      @DoNotInline
      static void setAutoMirrored(Drawable drawable, boolean mirrored) {
         drawable.setAutoMirrored(mirrored);
      }
   }
}
