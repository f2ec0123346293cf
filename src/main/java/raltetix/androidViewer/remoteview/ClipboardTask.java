package raltetix.androidViewer.remoteview;

import android.os.Handler;

import java.util.HashMap;

/**
 * A quick flick goes on scrolling the screen, slowing down, until it ends or a new touch clears
 * its request.
 */
class ClipboardTask implements Runnable {
    private final long requestId;
    private final int deltaX;
    private final int deltaY;
    private final Handler handler;
    private final HashMap requests;

    ClipboardTask(long requestId, int deltaX, int deltaY, Handler handler, HashMap requests) {
        this.requestId = requestId;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.handler = handler;
        this.requests = requests;
    }

    @Override
    public void run() {
        for (int step = 10; step > 0 && requests.containsKey(requestId); step--) {
            handler.obtainMessage(0, deltaX * step / 40, deltaY * step / 40).sendToTarget();
            try {
                Thread.sleep(30L);
            } catch (InterruptedException e) {
                break;
            }
        }
        requests.remove(requestId);
    }
}
