/*
 * Carries a result code and its exception from RemoteLaunchThread to the UI thread, where run
 * passes both to the handler's showConnectError.
 */
package raltetix.androidViewer.agentList;

import app.core.CodedException;

class RemoteLaunchErrorRunnable implements Runnable {

    final RemoteLaunchThread thread;
    final int errorCode;
    final CodedException error;

    RemoteLaunchErrorRunnable(RemoteLaunchThread thread, int errorCode, CodedException e) {
        this.thread = thread;
        this.errorCode = errorCode;
        this.error = e;
    }

    @Override
    public void run() {
        thread.handler.showConnectError(errorCode, error);
    }

}
