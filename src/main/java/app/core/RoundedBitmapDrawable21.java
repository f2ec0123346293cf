/*
 * Drawable for API 21 and above that places a rounded bitmap with the platform Gravity, gives it a
 * rounded outline built from the destination rect and corner radius, and reads or sets mipmaps on
 * the bitmap itself.
 */
package app.core;

import androidx.annotation.Nullable;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.Gravity;
import androidx.annotation.RequiresApi;

@RequiresApi(21)
class RoundedBitmapDrawable21 extends RoundedDrawableBase {
   protected RoundedBitmapDrawable21(Resources res, Bitmap bitmap) {
      super(res, bitmap);
   }

   @Override
   void gravityCompatApply(int gravity, int w, int h, Rect container, Rect outRect) {
      Gravity.apply(gravity, w, h, container, outRect, 0);
   }

   @Override
   public void getOutline(@Nullable Outline outline) {
      // Bounds are updated before dstRect is read, so the outline uses the current placement.
      this.updateBounds();
      outline.setRoundRect(this.dstRect, this.getCornerRadius());
   }

   @Override
   public boolean hasMipMap() {
      Bitmap bitmap = this.bitmap;
      return bitmap != null && bitmap.hasMipMap();
   }

   @Override
   public void setMipMap(boolean mipMap) {
      Bitmap bitmap = this.bitmap;
      if (bitmap != null) {
         bitmap.setHasMipMap(mipMap);
         this.invalidateSelf();
      }
   }
}
