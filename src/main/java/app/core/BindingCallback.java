/*
 * Optional hooks around a ViewDataBinding; the defaults do nothing and shouldBind allows every
 * binding.
 */
package app.core;

import androidx.databinding.ViewDataBinding;

public abstract class BindingCallback<T extends ViewDataBinding> {
   public void onBind(T instance) {
   }

   public boolean shouldBind(T instance) {
      return true;
   }

   public void onUnbind(T instance) {
   }
}
