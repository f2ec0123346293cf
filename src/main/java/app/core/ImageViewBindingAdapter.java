/*
 * Data binding adapters for android:src on ImageView, chosen by the bound value's type: a
 * Drawable, a Uri, or a String that is parsed into a Uri. The class-level mappings send
 * android:tint and android:tintMode to the ImageView tint setters.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import androidx.databinding.BindingAdapter;
import androidx.databinding.BindingMethods;
import androidx.databinding.BindingMethod;
import androidx.annotation.RestrictTo;

@BindingMethods({ @BindingMethod(attribute = "android:tint", method = "setImageTintList", type = ImageView.class),
    @BindingMethod(attribute = "android:tintMode", method = "setImageTintMode", type = ImageView.class) })
@RestrictTo(value = RestrictTo.Scope.LIBRARY)
public class ImageViewBindingAdapter {
  @BindingAdapter("android:src")
  public static void setSrcDrawable(ImageView imageView, Drawable res) {
    imageView.setImageDrawable(res);
  }

  @BindingAdapter("android:src")
  public static void setSrcUri(ImageView imageView, Uri res) {
    imageView.setImageURI(res);
  }

  @BindingAdapter("android:src")
  public static void setSrcString(ImageView imageView, String res) {
    // A null string becomes a null Uri without reaching Uri.parse, and that null is passed on to
    // setImageURI.
    imageView.setImageURI(res == null ? null : Uri.parse(res));
  }
}
