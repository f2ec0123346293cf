/*
 * Backoff strategy that never retries any response and never backs off after any throwable.
 */
package app.core;

public class NeverBackoffStrategy implements BackoffStrategy {
    @Override
    public boolean shouldRetry(HttpResponse response) {
        return false;
    }

    @Override
    public boolean shouldBackoff(Throwable throwable) {
        return false;
    }
}
