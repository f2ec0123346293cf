/*
 * Runtime exception for a cancelled operation; when the message is null, a fixed cancellation text
 * is used instead.
 */
package app.core;

public class CancellationException2 extends RuntimeException {
    public CancellationException2() {
        this(null);
    }

    public CancellationException2(@Nullable String message) {
        super(ObjectsCompat.toString(
                message,
                "The operation has been canceled."
        ));
    }
}
