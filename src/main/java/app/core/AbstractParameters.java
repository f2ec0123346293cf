/*
 * Typed put and get helpers over the untyped put and getParameter of ParamStore. Each putX stores
 * the boxed value and returns this for chaining. Each getX returns the caller's default when
 * nothing is stored, and otherwise unboxes the value by cast.
 */
package app.core;

import java.util.Set;

@Deprecated
public abstract class AbstractParameters implements ParamStore, NamedItems {
   protected AbstractParameters() {
   }

   @Override
   public ParamStore putInt(String name, int value) {
      this.put(name, value);
      return this;
   }

   @Override
   public Set<String> getNames() {
      // Listing names is not supported here, so callers get UnsupportedOperationException unless a
      // subclass overrides this.
      throw new UnsupportedOperationException();
   }

   @Override
   public int getInt(String name, int defaultValue) {
      // Absent and null-valued entries both yield defaultValue. A value stored as another type,
      // for example a Long read through getInt, makes the cast throw ClassCastException; the same
      // holds for getLong, getBoolean and getDouble.
      Object parameter = this.getParameter(name);
      if (parameter == null) {
         return defaultValue;
      }

      return (Integer)parameter;
   }

   @Override
   public long getLong(String name, long defaultValue) {
      Object parameter = this.getParameter(name);
      if (parameter == null) {
         return defaultValue;
      }

      return (Long)parameter;
   }

   @Override
   public boolean hasKey(String name) {
      // A key whose stored value is null counts as missing.
      return this.getParameter(name) != null;
   }

   @Override
   public ParamStore putBoolean(String name, boolean value) {
      Boolean boxed;
      // Uses the shared Boolean constants rather than allocating new ones.
      if (value) {
         boxed = Boolean.TRUE;
      } else {
         boxed = Boolean.FALSE;
      }

      this.put(name, boxed);
      return this;
   }

   @Override
   public ParamStore putLong(String name, long value) {
      this.put(name, value);
      return this;
   }

   @Override
   public boolean getBoolean(String name, boolean defaultValue) {
      Object parameter = this.getParameter(name);
      if (parameter == null) {
         return defaultValue;
      }

      return (Boolean)parameter;
   }

   @Override
   public ParamStore putDouble(String name, double value) {
      this.put(name, value);
      return this;
   }

   @Override
   public double getDouble(String name, double defaultValue) {
      Object parameter = this.getParameter(name);
      if (parameter == null) {
         return defaultValue;
      }

      return (Double)parameter;
   }

   @Override
   public boolean isEmpty(String name) {
      return this.getBoolean(name, false);
   }
}
