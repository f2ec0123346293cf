/*
 * Receives the outcome of an ApiCall: either a response or a failure throwable.
 */
package app.core;

public interface Callback2<T> {
    void onFailure(ApiCall<T> call, Throwable th);

    void onResponse(ApiCall<T> call, ApiResponse<T> response);
}
