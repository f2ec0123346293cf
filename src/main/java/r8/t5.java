/*
 * Declares two generic registerForActivityResult overloads, one with an explicit
 * ActivityResultRegistry and one without, each returning a c6 typed by the input.
 */
package r8;

import androidx.activity.result.ActivityResultRegistry;
import androidx.annotation.NonNull;

public interface t5 {
    @NonNull
    <I, O> c6<I> registerForActivityResult(@NonNull y5<I, O> activityResultContract, @NonNull ActivityResultRegistry activityResultRegistry, @NonNull s5<O> resultCallback);

    @NonNull
    <I, O> c6<I> registerForActivityResult(@NonNull y5<I, O> activityResultContract, @NonNull s5<O> resultCallback);
}
