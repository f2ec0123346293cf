package r8;

import androidx.activity.result.ActivityResultRegistry;

public interface t5 {
    @v52
    <I, O> c6<I> registerForActivityResult(@v52 y5<I, O> activityResultContract, @v52 ActivityResultRegistry activityResultRegistry, @v52 s5<O> resultCallback);

    /**
     * Same as the overload above but without an explicit ActivityResultRegistry argument.
     */
    @v52
    <I, O> c6<I> registerForActivityResult(@v52 y5<I, O> activityResultContract, @v52 s5<O> resultCallback);
}
