/*
 * Property reference that reads a TestDispatchEvent's private count through its static getCount;
 * it serves as the count key in the event's compareTo.
 */
package app.core;

final class CountProperty extends PropertyReference1Impl {
   public static final CountProperty INSTANCE = new CountProperty();

   CountProperty() {
      super(TestDispatchEvent.class, "count", "getCount()J", 0);
   }

   @Override
   public @Nullable Object get(@Nullable Object receiver) {
      return TestDispatchEvent.getCount((TestDispatchEvent)receiver);
   }
}
