package raltetix.androidViewer.remoteview;

/**
 * The thread that connects to the agent.
 */
class ConnectThread extends Thread {
    ConnectThread(ScreenCanvasActivity activity) {
        super(new ConnectRunnable(activity));
    }
}
