/*
 * Property reference that reads a TestDispatchEvent's public time field; it serves as the leading
 * key in the event's compareTo.
 */
package app.core;

final class TimeProperty extends PropertyReference1Impl {
   public static final TimeProperty INSTANCE = new TimeProperty();

   TimeProperty() {
      super(TestDispatchEvent.class, "time", "getTime()J", 0);
   }

   @Override
   public @Nullable Object get(@Nullable Object receiver) {
      return ((TestDispatchEvent)receiver).time;
   }
}
