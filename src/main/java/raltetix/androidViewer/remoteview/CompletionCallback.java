package raltetix.androidViewer.remoteview;

/**
 * Runs once a queued action has been started.
 */
interface CompletionCallback {
    void onComplete();
}
