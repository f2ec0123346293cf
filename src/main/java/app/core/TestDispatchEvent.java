/*
 * A timed task queued on a test dispatcher, carrying a payload, a background flag and a completion
 * function. compareTo passes the time key ahead of the count key to Comparisons.compareBy. The
 * node and priority fields only hold what the containing structure sets through DispatchNode.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import androidx.annotation.NonNull;
import kotlin.jvm.JvmField;

final class TestDispatchEvent<T> implements Comparable<TestDispatchEvent<?>>, DispatchNode {
   @JvmField
   public final boolean background;
   @NonNull
   @JvmField
   public final Function0<Boolean> completion;
   @NonNull
   @JvmField
   public final TestDispatcherBase dispatcher;
   @JvmField
   public final T payload;
   private int priority;
   @Nullable
   private TestNode<?> dispatcherNode;
   /**
    * The field is private, so CountProperty reads it through the static getCount.
    */
   private final long count;
   @JvmField
   public final long time;

   public TestDispatchEvent(@NonNull TestDispatcherBase dispatcher, long count, long time, T payload, boolean background, @NonNull Function0<Boolean> completion) {
      this.dispatcher = dispatcher;
      this.count = count;
      this.time = time;
      this.payload = payload;
      this.background = background;
      this.completion = completion;
   }

   public static final long getCount(TestDispatchEvent event) {
      return event.count;
   }

   @Override
   @NonNull
   public String toString() {
      String suffix = "";
      StringBuilder builder = (new StringBuilder()).append("TestDispatchEvent(time=").append(this.time).append(", dispatcher=").append(this.dispatcher);
      if (this.background) {
         suffix = ", background";
      }

      // The text shows time, dispatcher and the background marker, but not payload or count.
      return builder.append(suffix).append(')').toString();
   }

   @Override
   public int compareTo(@NonNull TestDispatchEvent<?> other) {
      // TimeProperty comes before CountProperty, so time is the leading key.
      return Comparisons.compareBy(this, other, TimeProperty.INSTANCE, CountProperty.INSTANCE);
   }

   @Override
   public void setNode(@Nullable TestNode<?> node) {
      // This class only stores and returns the node and priority; it never reads them itself.
      this.dispatcherNode = node;
   }

   @Override
   @Nullable
   public TestNode<?> getNode() {
      return this.dispatcherNode;
   }

   @Override
   public void setPriority(int priority) {
      this.priority = priority;
   }

   @Override
   public int getPriority() {
      return this.priority;
   }
}
