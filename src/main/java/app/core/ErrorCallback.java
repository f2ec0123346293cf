/*
 * Receives reported exceptions. Two shared instances are provided: one prints the stack trace to
 * standard error, the other ignores it.
 */
package app.core;

public interface ErrorCallback {
    void onError(Exception error);

    ErrorCallback PRINT_STACK_TRACE = new ErrorCallback() {
        @Override
        public void onError(Exception error) {
            error.printStackTrace();
        }
    };

    ErrorCallback NO_OP = new ErrorCallback() {
        @Override
        public void onError(Exception error) {
        }
    };
}
