package app.core;

import androidx.annotation.NonNull;

/**
 * A child of a [Job] that keeps a reference to its parent.
 **/
@DeprecatedApi(
        level = Severity.ERROR,
        message = "This is internal API and may be removed in the future releases")
@InternalApi
public interface ChildJob extends CoroutineElement {
    @InternalApi
    public boolean childCancelled (@NonNull Throwable cause);

    /**
     * Parent job; may be null.
     */
    @Nullable Job getParent();

    public static final class Defaults {
        /**
         * Empty body; calling it has no effect.
         */
        @InternalApi
        public static void create()
        {

        }
    }



}
